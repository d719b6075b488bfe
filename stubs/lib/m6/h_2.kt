// Stands in for Kotlin's coroutine intrinsics: hands on its COROUTINE_SUSPENDED marker.
package m6

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object h_2 {
    fun getCOROUTINE_SUSPENDED(): Any = COROUTINE_SUSPENDED
}
