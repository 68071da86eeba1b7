/*
 * Fixed set of four positions, and each title equals its constant's name.
 */
package vn.lordarel.cashiers.data.model

/** The positions (orders) a table can hold at once; title is the Position of its ServerEvents. */
enum class Detail(val title: String) {
    A("A"),
    B("B"),
    C("C"),
    D("D")
}
