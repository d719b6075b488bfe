/*
 * Runs four asynchronous tasks for a Flutter plugin as one coroutine state machine: switchIndex
 * picks the body and label records where that body resumes after a suspending call. Each invoke
 * goes through create to copy the captured fields into a fresh instance, then calls invokeSuspend.
 * invokeSuspend either finishes or returns COROUTINE_SUSPENDED, and it is later called again with
 * the callee's result. Before each suspending call a body writes what it still needs into the five
 * generic fields and sets label, because locals do not survive suspension. The fields mean
 * different things for each switchIndex, so the casts in create and invokeSuspend must stay in
 * step.
 */
package app.health.workout

import android.util.Log
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ReadRecordResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda shared by several call sites; [switchIndex] selects which body runs:
 * 0 pages through Health Connect records, 1 walks a list of inputs,
 * 2 deletes records and 3 finishes a workout route.
 */
@Suppress("UNCHECKED_CAST", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
class DeleteRecordsCoroutine(
    source: Any?,
    request: Any?,
    records: Any?,
    items: List<*>?,
    target: Any?,
    completion: Continuation<Any?>?,
    @JvmField val switchIndex: Int
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * Resume point of the state machine: 0 before the first run, then set just before each
     * suspending call so the next invokeSuspend goes straight to handling that call's result. A
     * value outside a body's known labels raises IllegalStateException.
     */
    @JvmField var label: Int = 0
    /**
     * Meaning depends on switchIndex: the read request for 0, the invoke argument and later the
     * results list for 1, the record KClass for 2 and the session uuid for 3.
     */
    @JvmField var request: Any? = request
    /**
     * Fixed after construction: the object whose readRecords is called for 0, the results list for
     * 1, the MethodChannel.Result for 2 and the route key for 3.
     */
    @JvmField val target: Any? = target
    /**
     * Holds the plugin for 2 and the route handler for 3; body 0 uses it to carry the current page
     * request across suspensions, and body 1 uses it for the list iterator.
     */
    @JvmField var source: Any? = source
    /**
     * Record ids to delete for 2, the Result callback for 3, the input list for 1 and, in body 0,
     * the last response while emit is pending.
     */
    @JvmField var records: Any? = records
    /**
     * The invoke argument for 0 (the emit target), the saved outcome for 1, and the client record
     * id list for 2 or the location list for 3.
     */
    @JvmField var items: Any? = items

    /**
     * Entry point for switchIndex 0. The flow collector is supplied later, as the invoke argument
     * in create.
     */
    constructor(request: ReadRecordsRequest<*>?, client: o0.c_2?, completion: Continuation<Any?>?) :
        this(null, request, null, null, client, completion, 0)

    /**
     * Entry point for switchIndex 1: records is the list to walk and results the list appended to,
     * while create stores the invoke argument into request.
     */
    constructor(records: List<*>?, results: ArrayList<*>?, completion: Continuation<Any?>?) :
        this(null, null, records, null, results, completion, 1)

    /**
     * Two-argument entry of the suspend lambda; arg2 is the caller's continuation, and the return
     * value is either the body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (this.switchIndex) {
            // Every call goes through create to get a fresh instance with label 0, then starts it
            // with invokeSuspend.
            0 -> return (create(arg1 as j7.h_2?, arg2 as Continuation<*>) as DeleteRecordsCoroutine).invokeSuspend(Result.success(Unit))
            1 -> return (create(arg1, arg2 as Continuation<*>) as DeleteRecordsCoroutine).invokeSuspend(Result.success(Unit))
            2 -> return (create(arg1 as CoroutineScope?, arg2 as Continuation<*>) as DeleteRecordsCoroutine).invokeSuspend(Result.success(Unit))
            else -> return (create(arg1 as CoroutineScope?, arg2 as Continuation<*>) as DeleteRecordsCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Builds the instance that actually runs by copying this object's captured fields; only bodies
     * 0 and 1 keep value, so the CoroutineScope passed to bodies 2 and 3 is dropped.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        when (this.switchIndex) {
            0 -> {
                val coroutine = DeleteRecordsCoroutine(this.request as ReadRecordsRequest<*>?, this.target as o0.c_2?, continuation)
                coroutine.items = value
                return coroutine as Continuation<Unit>
            }
            1 -> {
                val coroutine = DeleteRecordsCoroutine(this.records as List<*>?, this.target as ArrayList<*>?, continuation)
                coroutine.request = value
                return coroutine as Continuation<Unit>
            }
            2 -> return DeleteRecordsCoroutine(
                this.source as HealthConnectPlugin?, this.request as KClass<*>?, this.records as List<*>?,
                this.items as List<*>?, this.target as MethodChannel.Result?, continuation, 2
            ) as Continuation<Unit>
            else -> return DeleteRecordsCoroutine(
                this.source as WorkoutRouteHandler?, this.request as String?, this.records as MethodChannel.Result?,
                this.items as List<*>?, this.target as String?, continuation, 3
            ) as Continuation<Unit>
        }
    }

    /**
     * Runs or resumes the body chosen by switchIndex; result is the outcome of the suspending call
     * recorded by label, and throwOnFailure rethrows its failure before work continues.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.switchIndex) {
            0 -> {
                var request: ReadRecordsRequest<*>
                val collector: j7.h_2
                var response: ReadRecordsResponse<*>
                // Label 2 means emit has finished, so the response is restored from records and
                // control drops into the page-token loop.
                if (this.label == 2) {
                    response = this.records as ReadRecordsResponse<*>
                    request = this.source as ReadRecordsRequest<*>
                    collector = this.items as j7.h_2
                    result.throwOnFailure()
                } else {
                    val page: Any?
                    if (this.label == 1) {
                        // Label 1 means readRecords has finished; the request and collector come
                        // back from fields, and result holds the fetched page.
                        request = this.source as ReadRecordsRequest<*>
                        collector = this.items as j7.h_2
                        result.throwOnFailure()
                        page = result.getOrNull()
                    } else if (this.label == 0) {
                        // Label 0 is the first run, where the collector is the argument that
                        // create put in items.
                        result.throwOnFailure()
                        collector = this.items as j7.h_2
                        request = this.request as ReadRecordsRequest<*>
                        val client = this.target as o0.c_2
                        // State is written to fields before calling readRecords, because locals are lost if
                        // the call suspends. Label 1 makes the resume treat result as the fetched
                        // page.
                        this.items = collector
                        this.source = request
                        this.records = null
                        this.label = 1
                        page = client.readRecords(request, this)
                        if (page === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The first call and a resumed label 1 both reach here with a page; label 2 is
                    // set before emit so that a suspended emit resumes into the loop below.
                    response = page as ReadRecordsResponse<*>
                    this.items = collector
                    this.source = request
                    this.records = response
                    this.label = 2
                    if (collector.emit(response.records, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Follow the page token until the last page has been emitted
                while (true) {
                    val pageToken = response.pageToken
                    // Each next request copies the record type, time range, origin filter, order
                    // and page size, and swaps in the new token. Example: a first response with
                    // token T leads to one more readRecords with T; if that response has no token,
                    // the loop returns Unit after two emits.
                    request = ReadRecordsRequest(
                        request.recordType, request.timeRangeFilter, request.dataOriginFilter,
                        request.ascendingOrder, request.pageSize, pageToken
                    )
                    // A null token marks the last page, and the request just rebuilt is discarded.
                    if (pageToken == null) {
                        return Unit
                    }
                    val client = this.target as o0.c_2
                    this.items = collector
                    this.source = request
                    this.records = null
                    this.label = 1
                    // Same save-then-suspend pattern as the first read, so a suspended read
                    // resumes in the label 1 branch above.
                    val page = client.readRecords(request, this)
                    if (page === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    response = page as ReadRecordsResponse<*>
                    this.items = collector
                    this.source = request
                    this.records = response
                    this.label = 2
                    if (collector.emit(response.records, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
            }
            1 -> {
                val results: MutableList<Any?>
                val iterator: Iterator<*>
                val outcome: Any?
                when (this.label) {
                    // On the first run outcome starts as the invoke argument and results is the
                    // list held in target.
                    0 -> {
                        result.throwOnFailure()
                        outcome = this.request
                        iterator = (this.records as List<*>).iterator()
                        results = this.target as ArrayList<Any?>
                    }
                    1 -> {
                        outcome = this.items
                        iterator = this.source as Iterator<*>
                        results = this.request as MutableList<Any?>
                        result.throwOnFailure()
                        if (result.getOrNull() as Boolean) {
                            results.add(g0.f_2(1, null))
                            this.request = results
                            this.source = iterator
                            this.items = null
                            this.label = 2
                            throw NullPointerException()
                        }
                    }
                    // Label 2 takes outcome from the resumed result rather than from the saved
                    // field.
                    2 -> {
                        iterator = this.source as Iterator<*>
                        results = this.request as MutableList<Any?>
                        result.throwOnFailure()
                        outcome = result.getOrNull()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // An exhausted iterator returns outcome; for an empty records list that is exactly
                // the value passed to invoke.
                if (!iterator.hasNext()) {
                    return outcome
                }
                if (iterator.next() == null) {
                    this.request = results
                    this.source = iterator
                    this.items = outcome
                    this.label = 1
                    throw NullPointerException()
                }
                io.flutter.plugin.platform.j_2.n()
                return null
            }
            2 -> {
                val resultCallback = this.target as MethodChannel.Result
                // The client record ids come from items; they go to deleteRecords beside the ids
                // in records and are named in the error log.
                val clientRecordIds = this.items as List<*>?
                val startLabel = this.label
                // Only labels 0 and 1 are valid here, and 1 means deleteRecords already ran.
                if (startLabel == 0) {
                    result.throwOnFailure()
                } else if (startLabel != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The call to deleteRecords and its resume both sit inside the try, so any Exception from
                // either ends in the logging path below.
                val ex: Exception = try {
                    if (startLabel == 0) {
                        // The client is read from the plugin's healthConnectClient on each run
                        // rather than captured when the coroutine was built.
                        val client = (this.source as HealthConnectPlugin).healthConnectClient as o0.c_2
                        val recordType = this.request as KClass<*>?
                        val recordIds = this.records as List<*>?
                        this.label = 1
                        // Label is already 1, so a suspended delete resumes in the else branch,
                        // where a failed result is rethrown and caught below.
                        if (client.deleteRecords(recordType, recordIds, clientRecordIds, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        result.throwOnFailure()
                    }
                    // The callback gets true only after deleteRecords finishes without throwing.
                    resultCallback.success(true)
                    return Unit
                } catch (e: Exception) {
                    e
                }
                // The error path logs the ids, the message and the stack trace, then reports
                // success(false) instead of a channel error.
                Log.e("FLUTTER_HEALTH::ERROR", "Error deleting record with ClientRecordId: $clientRecordIds")
                Log.e("FLUTTER_HEALTH::ERROR", ex.message ?: "unknown error")
                Log.e("FLUTTER_HEALTH::ERROR", ex.stackTraceToString())
                resultCallback.success(false)
                return Unit
            }
            else -> {
                val routeKey = this.target as String?
                val locations = this.items as List<*>
                val resultCallback = this.records as MethodChannel.Result
                val uuid = this.request as String?
                val handler = this.source as WorkoutRouteHandler
                // Label 0 starts the run, 1 resumes after readRecord and 2 resumes after
                // updateRecords.
                val startLabel = this.label
                if (startLabel == 0) {
                    result.throwOnFailure()
                } else if (startLabel != 1 && startLabel != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val ex: Exception = try {
                    // Label 2 skips the read and the rebuild because updateRecords has already
                    // been called.
                    if (startLabel != 2) {
                        val fetched: Any?
                        if (startLabel == 0) {
                            val client = handler.healthConnectClient as o0.c_2
                            this.label = 1
                            // readRecord fetches the existing session by uuid. Label 1 makes the resume use
                            // result as that fetched value.
                            fetched = client.readRecord(ExerciseSessionRecord::class, uuid, this)
                            if (fetched === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else {
                            result.throwOnFailure()
                            fetched = result.getOrNull()
                        }
                        // The fetched response wraps the existing session, whose fields are reused
                        // for the rebuilt record.
                        val session = (fetched as ReadRecordResponse<*>).record as ExerciseSessionRecord
                        // With no locations the session is not updated, yet the route key is still
                        // removed and the uuid returned, as on success.
                        if (locations.isEmpty()) {
                            handler.openRoutes.remove(routeKey)
                            resultCallback.success(Collections.singletonMap("uuid", uuid))
                            return Unit
                        }
                        // Rebuild the session with its route points in sorted order
                        val sorted = locations.sortedWith(ComparatorLambda(15))
                        val route = ExerciseRoute(sorted as List<ExerciseRoute.Location>)
                        // Every field of the fetched session is copied and only the route is
                        // replaced; passing session.metadata keeps the record's id, so
                        // updateRecords replaces that same session.
                        val updated = ExerciseSessionRecord(
                            session.startTime, session.startZoneOffset, session.endTime, session.endZoneOffset,
                            session.metadata, session.exerciseType, session.title, session.notes, session.segments,
                            session.laps, route, session.plannedExerciseSessionId
                        )
                        val client = handler.healthConnectClient as o0.c_2
                        // Label 2 is set before updateRecords, so a suspended update resumes in
                        // the else branch below.
                        this.label = 2
                        if (client.updateRecords(listOf(updated), this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        result.throwOnFailure()
                    }
                    // The route key leaves openRoutes only on these success paths; the error path
                    // below leaves it registered.
                    handler.openRoutes.remove(routeKey)
                    resultCallback.success(Collections.singletonMap("uuid", uuid))
                    return Unit
                } catch (e: Exception) {
                    e
                }
                // Any Exception from readRecord, the casts, the rebuild or updateRecords ends
                // here, but a failure rethrown for label 0 before the try does not.
                Log.e("FLUTTER_HEALTH::ERROR", "Error finishing workout route: " + ex.message)
                // Failures go to error with the "ROUTE_ERROR" code rather than through success.
                resultCallback.error("ROUTE_ERROR", ex.message, null)
                return Unit
            }
        }
    }
}
