// Stands in for Kotlin's collection helpers, handed on to them.
package a

object a_2 {
    fun <T> J(item: T): List<T> = listOf(item)
}
