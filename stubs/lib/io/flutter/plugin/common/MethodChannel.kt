// Stands in for Flutter's method channel, of which the plugin answers each call through a Result;
// the Flutter engine is the host.
package io.flutter.plugin.common

class MethodChannel {
    /**
     * Lacks notImplemented(), which Flutter's MethodChannel.Result also declares.
     */
    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }
}
