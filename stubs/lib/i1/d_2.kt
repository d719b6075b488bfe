// Stands in for Health Connect's request to read records.
package i1

import kotlin.reflect.KClass

class d_2(
    val a: KClass<*>, // record type
    val b: Any?, // time range filter
    val c: Any?, // data origin filter
    val d: Boolean, // ascending order
    val e: Int, // page size
    val f: String? // page token
)
