// Stands in for Health Connect's client as the coroutine calls it, with the continuation as the last
// argument, which the library's suspend methods don't take from Kotlin source: each call returns its
// value, or COROUTINE_SUSPENDED and resumes the continuation later.
package o0

import androidx.health.connect.client.request.ReadRecordsRequest
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass

interface c_2 {
    /** Reads one page of records. */
    fun readRecords(request: ReadRecordsRequest<*>, continuation: Continuation<Any?>): Any?

    /** Deletes records by id and by client record id. */
    fun deleteRecords(recordType: KClass<*>?, recordIds: List<*>?, clientRecordIds: List<*>?, continuation: Continuation<Any?>): Any?

    /** Reads one record by id, as a ReadRecordResponse. */
    fun readRecord(recordType: KClass<*>, recordId: String?, continuation: Continuation<Any?>): Any?

    /** Updates records. */
    fun updateRecords(records: List<*>, continuation: Continuation<Any?>): Any?
}
