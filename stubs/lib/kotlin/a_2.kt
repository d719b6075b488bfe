// Stands in for Kotlin's own throwOnFailure, handed on to Result.getOrThrow.
package kotlin

object a_2 {
    /** Throws the failure that a resume handed into a coroutine body; a plain value passes. */
    fun b(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
