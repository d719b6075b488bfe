// Stands in for the helper that throws on a coroutine state that cannot be reached.
package io.flutter.plugin.platform

object j_2 {
    fun n(): Unit = throw IllegalStateException()
}
