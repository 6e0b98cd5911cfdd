package app.breakin.fragment

import androidx.fragment.app.Fragment
import java.util.HashMap

abstract class BaseFragment : Fragment() {

    abstract fun handleBackPress(): Boolean

    /**
     * Cleared every time onDestroyView runs, so entries never outlive that call.
     */
    protected var cachedViews = HashMap<Any, Any>()

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        cachedViews.clear()
    }
}
