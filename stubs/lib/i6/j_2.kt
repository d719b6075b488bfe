// Stands in for Kotlin's collection helpers, handed on to them.
package i6

object j_2 {
    fun <T> p0(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)
}
