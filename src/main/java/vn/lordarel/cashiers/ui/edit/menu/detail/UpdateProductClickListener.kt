/*
 * Follows the save flow but checks update permission and posts UpdateProduct; both listeners use
 * the same presenter call.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class UpdateProductClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!fragment.parent.updatePermission) {
            (fragment.activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            return
        }

        if (fragment.mProductObject.name.isNullOrEmpty()) {
            fragment.parent.showMessageInputProductName()
            return
        }
        fragment.handlerProductBeforeSend()
        // mCost and mCompareOnHand hold the values the on-hand callback set on the fragment, if
        // that callback has run.
        fragment.presenter.insertOrUpdateProduct(fragment.mProductObject, fragment.mCost, fragment.mCompareOnHand, {
            fragment.handlerDoneAction()
            fragment.parent.bus.post(BusEvent.UpdateProduct(fragment.mPosition, it))
        })
    }

}
