// Stands in for Health Connect's responses: one page of records, and one record.
package j1

/** One page: [a] its records, [b] the next page's token, null on the last page. */
class d_2(val a: List<*>, val b: String?)

class c_2(val a: Any?)
