// Stands in for Flutter's reply to one method call; the Flutter engine is the host.
package a6

interface o_2 {
    /** Answers success. */
    fun c(result: Any?)

    /** Answers an error. */
    fun b(code: String, message: String?, details: Any?)
}
