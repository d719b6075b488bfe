package p5

/** The plugin: holds the Health Connect client that its calls go through. */
class g0_2(@JvmField val f: o0.c_2?)
