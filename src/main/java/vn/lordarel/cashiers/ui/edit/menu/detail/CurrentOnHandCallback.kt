package vn.lordarel.cashiers.ui.edit.menu.detail

import android.widget.EditText
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * Fills the cost field and the on-hand values of the edit screen from a fetched CurrentOnHand.
 */
class CurrentOnHandCallback(val product: Product, val fragment: MenuDetailFragment) : (CurrentOnHand) -> Unit {
    override fun invoke(it: CurrentOnHand) {
        //cập nhật giá vốn theo giá nhập gần nhất, nếu không có thì lấy giá vốn hiện tại
        if (fragment.presenter.reNew) {
            (fragment.etCostPrice as EditText).setText("")
        } else {
            // A recent purchase price of zero or below counts as absent, so the current cost is
            // used instead.
            if (it.recentPurchasePrice > 0) {
                fragment.mCost = it.recentPurchasePrice
                (fragment.etCostPrice as EditText).setText(it.recentPurchasePrice.numberFormat())
            } else {
                fragment.mCost = it.cost
                (fragment.etCostPrice as EditText).setText(it.cost.numberFormat())
            }
        }

        //lấy ra số lượng tồn hiện tại
        product.onHand = it.onHand
        // Kept apart from product.onHand so the save call can compare against the fetched stock.
        fragment.mCompareOnHand = it.onHand
    }

}
