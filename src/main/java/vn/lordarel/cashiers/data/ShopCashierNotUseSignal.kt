/*
 * A stateless object: invoking it returns true every time, whoever calls it.
 */
package vn.lordarel.cashiers.data

/**
 * Constant predicate that always answers true; it reads no state.
 */
internal object ShopCashierNotUseSignal : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
