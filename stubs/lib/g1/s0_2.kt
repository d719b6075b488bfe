// Stands in for Health Connect's exercise session record, its metadata, route and route location,
// with the values in the order of its public constructors.
package g1

import java.time.Instant
import java.time.ZoneOffset

data class s0_2(
    val a: Instant, // start time
    val b: ZoneOffset?,
    val c: Instant, // end time
    val d: ZoneOffset?,
    val e: Metadata,
    val f: Int, // exercise type
    val g: String?, // title
    val h: String?, // notes
    val i: List<*>, // segments
    val j: List<*>, // laps
    val k: l0_2?, // route
    val l: String? // planned exercise session id
)

data class Metadata(val id: String, val clientRecordId: String?)

data class l0_2(val a: List<*>)

data class Location(val time: Instant, val latitude: Double, val longitude: Double)
