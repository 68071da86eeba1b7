/*
 * Stateless singleton passed by ProductBindSelectAction to setupActionQuantityView.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

/**
 * Used where a callback is required but nothing should happen.
 */
internal object ProductEmptyAction : () -> Unit{
    override fun invoke() {
        // No-op callback
    }
}
