// Stands in for Kotlin's class references, handed on to kotlin.reflect.
package w6

import kotlin.reflect.KClass

typealias d_2 = KClass<*>

object q_2 {
    fun a(javaClass: Class<*>): d_2 = javaClass.kotlin
}
