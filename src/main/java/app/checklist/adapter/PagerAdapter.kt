/*
 * Serves pages from a list filled by addFragment and returns the stored instances. titles is
 * indexed by the same position, so it needs an entry for each fragment.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page reaches onResume.
 */
package app.checklist.adapter

import app.breakin.fragment.BaseFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(fragmentManager: FragmentManager, val titles: List<String>) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val fragments: MutableList<BaseFragment>

    init {
        fragments = ArrayList()
    }

    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    fun addFragment(fragment: BaseFragment) {
        fragments.add(fragment)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
