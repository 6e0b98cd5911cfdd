// Stand-in for the localization library's BlankDummyActivity (library not served): a plain Activity.
package com.akexorcist.localizationactivity.ui

import android.app.Activity

class BlankDummyActivity : Activity()
