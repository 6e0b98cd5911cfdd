package app.lock.model

import android.graphics.Bitmap

/**
 * Holds the preview Bitmap in memory; date and time are kept separately.
 */
class Snapshot(
    var image: Bitmap,
    var name: String,
    var isSelected: Boolean,
    var date: String,
    var time: String
)
