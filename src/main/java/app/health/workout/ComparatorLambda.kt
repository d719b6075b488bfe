/*
 * Compares by each location's Instant time alone, after casting both arguments, so a null or a
 * value that is not a Location throws.
 */
package app.health.workout

import androidx.health.connect.client.records.ExerciseRoute

/** Comparator shared by several call sites, as [switchIndex] names them: 15 orders route locations by time, earliest first. */
class ComparatorLambda(@JvmField val switchIndex: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int =
        (first as ExerciseRoute.Location).time.compareTo((second as ExerciseRoute.Location).time)
}
