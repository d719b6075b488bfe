// Stands in for kotlinx.coroutines' coroutine scope, handed on to it.
package g7

typealias t = kotlinx.coroutines.CoroutineScope
