package vn.lordarel.cashiers.ui.search.adapter.delegates

internal class ProductQuantityEditAction(private val lambda: ProductBindSelectAction, private val showChooseLayout: (isShowChooseLayout: Boolean) -> Unit) : () -> Unit{
    override fun invoke() {
        // This always shows the choose layout, whatever the current quantity is.
        showChooseLayout.invoke(true)
        lambda.holder.listener.invoke(lambda.thisWith)
    }
}
