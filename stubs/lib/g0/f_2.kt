// Stands in for a plain holder of two values.
package g0

class f_2(@JvmField val a: Int, @JvmField val b: Any?)
