package app.breakin.fragment

import androidx.fragment.app.Fragment
import java.util.HashMap

abstract class BaseFragment : Fragment() {

    abstract fun handleBackPress(): Boolean

    /**
     * Cleared every time J runs, so entries never outlive that call.
     */
    protected var cachedViews = HashMap<Any, Any>()

    override fun J() {
        // Marks the callback as handled, as the base implementation does
        I = true
        clearCache()
    }

    fun clearCache() {
        cachedViews.clear()
    }
}
