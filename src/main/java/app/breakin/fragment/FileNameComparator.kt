/*
 * Orders File objects by name using case-sensitive string comparison; any other element type
 * throws ClassCastException.
 */
package app.breakin.fragment

import java.io.File

internal class FileNameComparator<T : Comparable<T>> : Comparator<T> {
    override fun compare(first: T, second: T)= (first as File).name.compareTo((second as File).name)


}
