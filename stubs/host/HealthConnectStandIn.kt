// Stands in for Health Connect: a small store in memory that holds records by record type, in the
// order they were put in, and answers every call from them.
package io.flutter

import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ReadRecordResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass

class HealthConnectStandIn : o0.c_2 {
    private val records = LinkedHashMap<KClass<*>, MutableList<Record>>()

    fun of(recordType: KClass<*>): MutableList<Record> = records.getOrPut(recordType) { ArrayList() }

    /**
     * Ignores the request's time range filter and ascending flag, pages by list position and uses
     * the next start index as the token; Health Connect filters by time and returns opaque tokens.
     */
    override fun readRecords(request: ReadRecordsRequest<*>, continuation: Continuation<Any?>): Any? {
        val all = of(request.recordType)
        val start = request.pageToken?.toInt() ?: 0
        val end = minOf(all.size, start + request.pageSize)
        return ReadRecordsResponse(all.subList(start, end).toList(), if (end < all.size) "$end" else null)
    }

    override fun deleteRecords(recordType: KClass<*>?, recordIds: List<*>?, clientRecordIds: List<*>?, continuation: Continuation<Any?>): Any? {
        requireNotNull(recordType) { "unknown record type" }
        of(recordType).removeAll { it.metadata.id in recordIds.orEmpty() || it.metadata.clientRecordId in clientRecordIds.orEmpty() }
        return Unit
    }

    override fun readRecord(recordType: KClass<*>, recordId: String?, continuation: Continuation<Any?>): Any? =
        ReadRecordResponse(of(recordType).firstOrNull { it.metadata.id == recordId } ?: throw NoSuchElementException("no record with id $recordId"))

    override fun updateRecords(records: List<*>, continuation: Continuation<Any?>): Any? {
        for (record in records) {
            val stored = of((record as Record)::class)
            stored[stored.indexOfFirst { it.metadata.id == record.metadata.id }] = record
        }
        return Unit
    }
}
