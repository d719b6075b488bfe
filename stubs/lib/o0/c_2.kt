// Stands in for Health Connect's client: each call returns its value, or COROUTINE_SUSPENDED and
// resumes the continuation later.
package o0

import kotlin.reflect.KClass
import kotlin.coroutines.Continuation

interface c_2 {
    /** Reads one page of records. */
    fun n(request: i1.d_2, continuation: Continuation<Any?>): Any?

    /** Deletes records by id and by client record id. */
    fun p(recordType: KClass<*>?, recordIds: List<*>?, clientRecordIds: List<*>?, continuation: Continuation<Any?>): Any?

    /** Reads one record by id, as a j1.c_2. */
    fun w(recordType: KClass<*>, recordId: String?, continuation: Continuation<Any?>): Any?

    /** Updates records. */
    fun A(records: List<*>, continuation: Continuation<Any?>): Any?
}
