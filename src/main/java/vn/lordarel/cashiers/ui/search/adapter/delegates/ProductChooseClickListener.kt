package vn.lordarel.cashiers.ui.search.adapter.delegates

import android.view.View

internal class ProductChooseClickListener(private val lambda: ProductBindSelectAction, private val showChooseLayout: (isShowChooseLayout: Boolean) -> Unit) : View.OnClickListener{
    override fun onClick(v: View?) {
        val isNoneQuantity = lambda.holder.delegate.isNoneQuantity
        // When quantity isn't tracked, a second tap deselects the product. Otherwise each tap adds
        // the default choose amount.
        if (isNoneQuantity && lambda.productInlined.quantity > 0)
            lambda.productInlined.quantity = 0.0
        else
            lambda.productInlined.setQuantityWhenChooseProduct()

        lambda.holder.etCountView.setText(lambda.productInlined.quantityDisplaySearch())
        // The choose layout stays visible only while the quantity is above zero.
        showChooseLayout.invoke(lambda.productInlined.quantity > 0)
        lambda.holder.listener.invoke(lambda.thisWith)
    }
}
