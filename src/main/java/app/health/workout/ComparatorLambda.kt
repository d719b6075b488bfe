package app.health.workout

import g1.Location

/** Comparator shared by several call sites, as [switchIndex] names them: 15 orders route locations by time, earliest first. */
class ComparatorLambda(@JvmField val switchIndex: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int = (first as Location).time.compareTo((second as Location).time)
}
