package vn.lordarel.cashiers.ui.search.adapter.delegates

import android.view.View

internal class ProductClearClickListener(private val lambda: ProductBindSelectAction, private val showChooseLayout: (isShowChooseLayout: Boolean) -> Unit) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The quantity is reset before the listener runs, so the listener sees zero.
        lambda.productInlined.quantity = 0.0
        lambda.holder.etCountView.setText(lambda.productInlined.quantityDisplay)
        showChooseLayout.invoke(false)
        lambda.holder.listener.invoke(lambda.thisWith)
    }
}
