/*
 * Banknote denominations, each carrying its amount as a decimal string.
 */
package vn.lordarel.cashiers.data.model

enum class MoneyVnd(val value: String) {
    K500("500000"),
    K200("200000"),
    K100("100000"),
    K50("50000")
}
