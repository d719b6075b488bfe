// Stands in for Health Connect: a small store in memory that holds records by record type, in the
// order they were put in, and answers every call from them.
package io.flutter

import g1.s0_2
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass

class HealthConnectStandIn : o0.c_2 {
    private val records = LinkedHashMap<KClass<*>, MutableList<s0_2>>()

    fun of(recordType: KClass<*>): MutableList<s0_2> = records.getOrPut(recordType) { ArrayList() }

    override fun n(request: i1.d_2, continuation: Continuation<Any?>): Any? {
        val all = of(request.a)
        val start = request.f?.toInt() ?: 0
        val end = minOf(all.size, start + request.e)
        return j1.d_2(all.subList(start, end).toList(), if (end < all.size) "$end" else null)
    }

    override fun p(recordType: KClass<*>?, recordIds: List<*>?, clientRecordIds: List<*>?, continuation: Continuation<Any?>): Any? {
        requireNotNull(recordType) { "unknown record type" }
        of(recordType).removeAll { it.e.id in recordIds.orEmpty() || it.e.clientRecordId in clientRecordIds.orEmpty() }
        return Unit
    }

    override fun w(recordType: KClass<*>, recordId: String?, continuation: Continuation<Any?>): Any? =
        j1.c_2(of(recordType).firstOrNull { it.e.id == recordId } ?: throw NoSuchElementException("no record with id $recordId"))

    override fun A(records: List<*>, continuation: Continuation<Any?>): Any? {
        for (record in records) {
            val stored = of((record as s0_2)::class)
            stored[stored.indexOfFirst { it.e.id == record.e.id }] = record
        }
        return Unit
    }
}
