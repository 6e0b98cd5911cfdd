package app.breakin.fragment

import java.io.File

/**
 * Compares only File instances; any other type throws ClassCastException.
 */
internal class FileNameComparator<T : Comparable<T>> : Comparator<T> {
    override fun compare(p1: T, p2: T)= (p1 as File).name.compareTo((p2 as File).name)


}
