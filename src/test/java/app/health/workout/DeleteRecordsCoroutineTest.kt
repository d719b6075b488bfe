/*
 * Drives the workout coroutine through text commands on an engine over an in-memory store, and
 * checks what it prints and stores: paging, deletes by either id, finishing a route, and the walk
 * path. Each test starts from sessions s1, s2, s3 with client ids c1, c2, c3, and run clears the
 * output so it returns only the lines of one command.
 */
package app.health.workout

import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.response.ReadRecordResponse
import io.flutter.FlutterEngine
import io.flutter.HealthConnectStandIn
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DeleteRecordsCoroutineTest {
    private val store = HealthConnectStandIn()
    private val out = ArrayList<String>()
    private val engine = FlutterEngine(store, store) { out += it }
    /**
     * Locations come latest first, so the sorting shows; s1 is the session id and run the route
     * key.
     */
    private val route = "route s1 run 2026-03-01T08:20:00Z,52.1,4.3 2026-03-01T08:10:00Z,52.0,4.2"

    private fun run(line: String, through: FlutterEngine = engine): List<String> {
        out.clear()
        through.call(line)
        return out.toList()
    }

    private fun sessions() = store.of(ExerciseSessionRecord::class).map { it as ExerciseSessionRecord }

    @Before
    fun putSessions() {
        for (n in 1..3) engine.call("session s$n c$n 2026-03-0${n}T08:00:00Z 2026-03-0${n}T09:00:00Z")
    }

    @Test
    fun pagesThroughEveryRecordInOrder() {
        // With page size 2 over three sessions, the first page hands back token 2 and the second
        // holds s3 with no token, so reading stops.
        assertEquals(listOf("page: s1 s2", "page: s3"), run("read 2"))
    }

    @Test
    fun deletesByRecordIdAndClientRecordId() {
        // s1 matches by record id and c3 by client record id, so only s2 stays.
        assertEquals(listOf("success: true"), run("delete ExerciseSession s1 c3"))
        assertEquals(listOf("s2"), sessions().map { it.metadata.id })
    }

    @Test
    fun finishesRouteWithLocationsSortedByTime() {
        val before = sessions()[0]
        // The route finishes before the engine lists open routes, so the key run is already
        // removed.
        assertEquals(listOf("success: {uuid=s1}", "open routes:"), run(route))
        val locations = listOf(
            ExerciseRoute.Location(Instant.parse("2026-03-01T08:10:00Z"), 52.0, 4.2),
            ExerciseRoute.Location(Instant.parse("2026-03-01T08:20:00Z"), 52.1, 4.3)
        )
        val after = sessions()[0]
        assertEquals(ExerciseRouteResult.Data(ExerciseRoute(locations)), after.exerciseRouteResult)
        assertEquals(listOf(before.metadata, before.startTime, before.endTime), listOf(after.metadata, after.startTime, after.endTime))
    }

    @Test
    fun walkOverNoItemsReturnsInvokeValue() {
        assertEquals(listOf("result: 7"), run("walk 7"))
    }

    @Test
    fun refusedDeleteAnswersFalseAndLogs() {
        // Steps maps to a null record type, which the store refuses; the coroutine answers false
        // rather than an error, and - gives the empty client id list that is logged as [].
        assertEquals(listOf("success: false"), run("delete Steps s1 -"))
        assertEquals(3, sessions().size)
        val logged = ShadowLog.getLogsForTag("FLUTTER_HEALTH::ERROR").map { it.msg }
        assertEquals(listOf("Error deleting record with ClientRecordId: []", "unknown record type"), logged.take(2))
    }

    @Test
    fun routeWithoutLocationsOrWithUnknownUuid() {
        val before = sessions().toList()
        assertEquals(listOf("success: {uuid=s1}", "open routes:"), run("route s1 run"))
        assertEquals(before, sessions())
        // An unknown id fails the read: ROUTE_ERROR carries the exception's message, and the key
        // run stays open.
        assertEquals(listOf("error: ROUTE_ERROR no record with id s9", "open routes: run"), run("route s9 run"))
    }

    @Test
    fun walkOverItemsThrows() {
        assertEquals(listOf("failed: java.lang.IllegalStateException"), run("walk 7 x"))
        val completion = Continuation<Any?>(EmptyCoroutineContext) {}
        assertThrows(NullPointerException::class.java) {
            // Called outside the engine's catch, the exception escapes invoke itself.
            DeleteRecordsCoroutine(listOf(null), ArrayList<Any?>(), null)(7, completion)
        }
    }

    @Test
    fun suspendedClientResumesWithValueOrFailure() {
        val pending = ArrayList<Continuation<Any?>>()
        // Everything delegates to the store except readRecord, which keeps the continuation and
        // suspends.
        val later = FlutterEngine(store, object : o0.c_2 by store {
            override fun readRecord(recordType: KClass<*>, recordId: String?, continuation: Continuation<Any?>): Any? {
                pending += continuation
                return COROUTINE_SUSPENDED
            }
        }) { out += it }
        // Suspended at the read, the coroutine has not answered, so the key run is still open.
        assertEquals(listOf("open routes: run"), run(route, later))
        pending[0].resumeWith(Result.success(ReadRecordResponse(sessions()[0])))
        // out was not cleared, and resuming completed the route before resumeWith returned.
        assertEquals(listOf("open routes: run", "success: {uuid=s1}"), out)
        assertEquals(2, (sessions()[0].exerciseRouteResult as ExerciseRouteResult.Data).exerciseRoute.route.size)
        run(route, later)
        pending[1].resumeWith(Result.failure(IllegalStateException("gone")))
        assertEquals(listOf("open routes: run", "error: ROUTE_ERROR gone"), out)
    }
}
