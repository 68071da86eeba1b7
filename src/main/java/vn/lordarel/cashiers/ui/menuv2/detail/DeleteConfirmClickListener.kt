/*
 * Asks the presenter to delete the fragment's current product, passing DeleteProductAction as the
 * callback, and then dismisses the confirmation dialog.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

class DeleteConfirmClickListener(val fragment: MenuDetailFragment, private val dialog: MaterialDialog) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.presenter.deleteProduct(
                fragment.mProduct, DeleteProductAction(this)
            )
        dialog.dismiss()
    }
}
