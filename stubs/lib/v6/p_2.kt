// Stands in for Kotlin's function of two arguments; a suspend lambda takes its continuation second.
package v6

interface p_2 {
    fun f(arg1: Any?, arg2: Any?): Any?
}
