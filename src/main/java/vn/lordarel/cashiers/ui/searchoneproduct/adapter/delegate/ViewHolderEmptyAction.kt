package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

// No-op action.
private object ViewHolderEmptyAction : () -> Unit {
    /**
     * Does nothing; used where an action is required but no work is needed.
     */
    override fun invoke() {
    }
}
