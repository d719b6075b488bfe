package a6

/** The workout handler: the Health Connect client, and the routes still being recorded by route key. */
class d_2(@JvmField val f: o0.c_2?) {
    @JvmField val h = LinkedHashMap<String, Any?>()
}
