// Stands in for kotlinx.coroutines' flow collector as the coroutine calls it, with the continuation
// as the last argument.
package j7

import kotlin.coroutines.Continuation

/**
 * Not generic, unlike kotlinx.coroutines' FlowCollector<T>, so every value arrives as Any?.
 */
fun interface h_2 {
    /** Emits one value; returns a result or COROUTINE_SUSPENDED. */
    fun emit(value: Any?, continuation: Continuation<Any?>): Any?
}
