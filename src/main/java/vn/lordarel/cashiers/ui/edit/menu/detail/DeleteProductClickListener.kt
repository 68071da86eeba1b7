/*
 * Handles the delete button. Without delete permission it shows a toast and stops. Otherwise it
 * asks for confirmation, has the presenter delete the product, and on success finishes the screen
 * action and posts a DeleteProduct event on the parent's bus.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class DeleteProductClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!fragment.parent.deletePermission) {
            (fragment.activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            return
        }
        fragment.parent.showDialogConfirmDelete(
            {
                // The id is read before the presenter call, and a null id is posted as -1.
                val id = fragment.mProductObject.id
                fragment.presenter.deleteProduct(fragment.mProductObject, {
                    // When the presenter reports false, nothing is finished or posted.
                    if (it) {
                        fragment.handlerDoneAction()
                        fragment.parent.bus.post(BusEvent.DeleteProduct(fragment.mPosition, id ?: -1))
                    }
                })
            });
    }

}
