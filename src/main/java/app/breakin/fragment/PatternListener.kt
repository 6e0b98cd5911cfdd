/*
 * Stores the string form of each completed lock pattern in a shared holder and marks every drawn
 * pattern as correct.
 */
package app.breakin.fragment

import kotlin.jvm.internal.Ref
import me.zhanghai.android.patternlock.PatternUtils
import me.zhanghai.android.patternlock.PatternView

class PatternListener(
        private val fragment: SettingFragment,
        private val patternView: PatternView,
        private val pattern: Ref.ObjectRef<String?>
        ) : PatternView.OnPatternListener {

    override fun onPatternStart() {}

    override fun onPatternDetected(list: List<PatternView.Cell>) {
        patternView.displayMode = PatternView.DisplayMode.Correct
        // Each new pattern overwrites the last one; clearing leaves the holder unchanged, and it
        // stays null until a pattern is drawn.
        pattern.element = PatternUtils.patternToString(list)
    }

    override fun onPatternCellAdded(list: List<PatternView.Cell>) {}

    override fun onPatternCleared() {}

}
