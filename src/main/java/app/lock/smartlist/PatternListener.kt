/*
 * Records each completed pattern drawn on a PatternView into a shared holder, as the string
 * PatternUtils builds from it, and marks the drawing as correct. Start, clear and cell-added
 * events are ignored.
 */
package app.lock.smartlist

import com.garvedex.secure.apps.MainActivity
import kotlin.jvm.internal.Ref
import me.zhanghai.android.patternlock.PatternUtils
import me.zhanghai.android.patternlock.PatternView

class PatternListener (private val activity: MainActivity, private val mPatternView: PatternView,
                       private val newPattern: Ref.ObjectRef<String?>)
    : PatternView.OnPatternListener {

    override fun onPatternStart() {
    }

    override fun onPatternCleared() {
    }

    override fun onPatternCellAdded(pattern: List<PatternView.Cell>) {
    }

    override fun onPatternDetected(pattern: List<PatternView.Cell>) {
        mPatternView.setDisplayMode(PatternView.DisplayMode.Correct)
        // Each detection overwrites the earlier value, so the accept button always reads the most
        // recent pattern.
        newPattern.element = PatternUtils.patternToString(pattern)
    }
}
