// Stands in for Kotlin's exception helpers, handed on to them.
package n3

object f_2 {
    fun c0(throwable: Throwable): String = throwable.stackTraceToString()
}
