package vn.lordarel.cashiers.ui.pricebookV2

/**
 * Lambda that always returns true.
 */
internal object AlwaysTrue : () -> Boolean
{
    // It holds no state, so this one object serves every caller.
    override fun invoke(): Boolean = true
}
