/*
 * Handles saving a new product. It checks create permission, requires a name, prepares the
 * product, then passes it with mCost and mCompareOnHand to the presenter. Its callback finishes
 * the action and posts InsertProduct with the presenter's result.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SaveProductClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!fragment.parent.createPermission) {
            (fragment.activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            return
        }
        // A null or empty name stops here with a prompt, and nothing is sent.
        if (fragment.mProductObject.name.isNullOrEmpty()) {
            fragment.parent.showMessageInputProductName()
            return
        }
        // This must run before the presenter call so that the prepared fields go out with the
        // product.
        fragment.handlerProductBeforeSend()
        fragment.presenter.insertOrUpdateProduct(fragment.mProductObject, fragment.mCost, fragment.mCompareOnHand, {
            fragment.handlerDoneAction()
            fragment.parent.bus.post(BusEvent.InsertProduct(fragment.mPosition, it))
        })
    }

}
