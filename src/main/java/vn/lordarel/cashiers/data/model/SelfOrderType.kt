/*
 * Pairs each self-order mode with a fixed integer code: PAGE is 10 and TODAY is 11.
 */
package vn.lordarel.cashiers.data.model

enum class SelfOrderType(val value: Int) {
    PAGE(10),
    TODAY(11),
}
