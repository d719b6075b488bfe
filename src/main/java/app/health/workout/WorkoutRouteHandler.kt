/*
 * Keeps the client and the open routes, whose keys list in first-insertion order.
 */
package app.health.workout

/** The workout handler: the Health Connect client, and the routes still being recorded by route key. */
class WorkoutRouteHandler(@JvmField val healthConnectClient: o0.c_2?) {
    @JvmField val openRoutes = LinkedHashMap<String?, Any?>()
}
