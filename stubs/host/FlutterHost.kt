// Stands in for the Flutter engine that loads the plugin: it reads method calls from standard input,
// one a line, and runs each through the plugin's code as the plugin does, on the Health Connect
// stand-in, under Robolectric, which is Android here.
package io.flutter

import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import app.health.workout.DeleteRecordsCoroutine
import app.health.workout.HealthConnectPlugin
import app.health.workout.WorkoutRouteHandler
import io.flutter.plugin.common.MethodChannel
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Unlike Flutter's FlutterEngine, which is built from an Android Context and has plugins added to
 * its registry, this one takes the store, a client and an output sink, and builds the plugin and
 * handler itself.
 */
class FlutterEngine(
    private val store: HealthConnectStandIn,
    client: o0.c_2,
    private val out: (String) -> Unit
) {
    private val plugin = HealthConnectPlugin(client)
    private val handler = WorkoutRouteHandler(client)
    private val scope = CoroutineScope(EmptyCoroutineContext)
    /**
     * Replies become printed lines instead of messages back to Dart, and errorDetails is dropped.
     */
    private val reply = object : MethodChannel.Result {
        override fun success(result: Any?) = out("success: $result")

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = out("error: $errorCode $errorMessage")
    }

    fun call(line: String) {
        val words = line.trim().split(" ")
        val list = { word: String -> if (word == "-") emptyList() else word.split(",") }
        when (words[0]) {
            "session" -> store.of(ExerciseSessionRecord::class).add(
                ExerciseSessionRecord(
                    Instant.parse(words[3]), null, Instant.parse(words[4]), null,
                    Metadata(Metadata.RECORDING_METHOD_MANUAL_ENTRY, words[1], clientRecordId = words[2]), 0,
                    exerciseRoute = null
                )
            )
            "read" -> start(
                DeleteRecordsCoroutine(
                    ReadRecordsRequest(ExerciseSessionRecord::class, TimeRangeFilter(), emptySet(), true, words[1].toInt(), null),
                    plugin.healthConnectClient, null
                ),
                j7.h_2 { records, _ ->
                    out("page:" + (records as List<*>).joinToString("") { session ->
                        " " + (session as ExerciseSessionRecord).metadata.id +
                            ((session.exerciseRouteResult as? ExerciseRouteResult.Data)?.exerciseRoute?.route
                                ?.joinToString(",", "(", ")") { it.time.toString() } ?: "")
                    })
                }
            )
            "delete" -> start(
                DeleteRecordsCoroutine(
                    plugin, if (words[1] == "ExerciseSession") ExerciseSessionRecord::class else null,
                    list(words[2]), list(words[3]), reply, null, 2
                ),
                scope
            )
            "route" -> {
                handler.openRoutes[words[2]] = words[1]
                val locations = words.drop(3).map { word ->
                    val (time, latitude, longitude) = word.split(",")
                    ExerciseRoute.Location(Instant.parse(time), latitude.toDouble(), longitude.toDouble())
                }
                start(DeleteRecordsCoroutine(handler, words[1], reply, locations, words[2], null, 3), scope)
                out("open routes:" + handler.openRoutes.keys.joinToString("") { " $it" })
            }
            "walk" -> start(DeleteRecordsCoroutine(words.drop(2), ArrayList<Any?>(), null), words[1])
            else -> out("unknown call: $line")
        }
    }

    /** Invokes a coroutine as its launcher does; a walk prints its result, and any job its failure. */
    private fun start(job: DeleteRecordsCoroutine, argument: Any?) {
        val completion = Continuation<Any?>(EmptyCoroutineContext) { result ->
            result.onSuccess { if (job.switchIndex == 1) out("result: $it") }.onFailure { out("failed: $it") }
        }
        try {
            val result = job(argument, completion)
            if (result !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result))
        } catch (e: Exception) {
            completion.resumeWith(Result.failure(e))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class FlutterHost {
    @Test
    fun serve() {
        ShadowLog.stream = System.out
        val store = HealthConnectStandIn()
        val engine = FlutterEngine(store, store) { println(it) }
        generateSequence(::readLine).forEach(engine::call)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(FlutterHost::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
