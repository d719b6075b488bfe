// Stands in for Health Connect's request to read records.
package i1

class d_2(
    val a: w6.d_2, // record type
    val b: Any?, // time range filter
    val c: Any?, // data origin filter
    val d: Boolean, // ascending order
    val e: Int, // page size
    val f: String? // page token
)
