/*
 * Always returns two as the category span count.
 */
package vn.lordarel.cashiers.ui.shop

internal object CategorySpanCount : () -> Int {
    override fun invoke(): Int {
        return 2
    }
}
