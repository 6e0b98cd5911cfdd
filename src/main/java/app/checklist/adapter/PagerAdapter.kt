package app.checklist.adapter

import app.breakin.fragment.BaseFragment
import g.l.a.j_2
import g.l.a.q

class PagerAdapter(fragmentManager: j_2, val titles: List<String>) : q(fragmentManager, 1) {
    private val fragments: MutableList<BaseFragment>

    init {
        fragments = ArrayList()
    }

    /**
     * Pages are served in addFragment order. A position past the last added page throws.
     */
    override fun a(position: Int): BaseFragment {
        return fragments[position]
    }

    fun addFragment(fragment: BaseFragment) {
        fragments.add(fragment)
    }

    override fun a(): Int {
        return fragments.size
    }
}
