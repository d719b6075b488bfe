// Stands in for Kotlin's suspend-lambda base, a continuation that runs its body on each resume.
package n6

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class h_2(arity: Int, @JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion!!.context

    /** Builds a fresh instance for one run of the lambda. */
    abstract fun i(value: Any?, completion: Continuation<*>): Continuation<Unit>

    /** Runs the body to its next suspension; a failure arrives as a Result that kotlin.a_2.b throws. */
    abstract fun m(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = m(if (result.isFailure) result else result.getOrNull())
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}
