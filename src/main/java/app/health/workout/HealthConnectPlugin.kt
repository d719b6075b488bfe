package app.health.workout

/** The plugin: holds the Health Connect client that its calls go through. */
class HealthConnectPlugin(@JvmField val healthConnectClient: o0.c_2?)
