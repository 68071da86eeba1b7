/*
 * Pairs each arithmetic operator or decimal point with its symbol.
 */
package vn.lordarel.cashiers.data.model

enum class Calculation(val value: String) {
    CONG("+"), TRU("-"), NHAN("x"), CHIA("/"), THAPPHAN(".")
}
