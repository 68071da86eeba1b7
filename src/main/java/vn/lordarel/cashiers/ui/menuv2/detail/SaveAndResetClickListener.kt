/*
 * Validates and saves the edited product while the detail screen stays ready for another entry. It
 * first rejects changes to an existing product when the parent has no update permission. It then
 * requires a name and a price, lets the fragment apply the form through handleProductBeforePost,
 * and sends the product, cost and compare-on-hand value to the presenter. An id of 0 gets
 * InsertProductResetCallback and any other id gets UpdateProductResetCallback, and both reset the
 * form afterwards.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.view.View
import android.widget.EditText
import vn.lordarel.cashiers.R

class SaveAndResetClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {

    /**
     * The product id must be non-null here because of the !! check. For example, id 5 without
     * update permission shows the no-permission toast and stops.
     */
    override fun onClick(view: View?) {
        // làm 1 check update permission
        // neu k phai la truong hop k cho sua du lieu
        if ((fragment.mProduct.id!! > 0) && !fragment.parent.updatePermission) {
            // thi`toast lỗi và trả về luôn
            fragment.parent.showToast(fragment.getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            return
        }
        val edt_ProductName = fragment.requireView().findViewById<EditText>(R.id.edt_ProductName)
        val edt_Price = fragment.requireView().findViewById<EditText>(R.id.edt_Price)
        // validate data
        if (edt_ProductName.text.isNullOrBlank() || edt_Price.text.isNullOrBlank()) {
            fragment.parent.showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
            return
        }
        // This runs only after both checks pass, so a rejected click leaves mProduct untouched.
        fragment.handleProductBeforePost()
        if (fragment.mProduct.id == 0) {
            // product moi luu vao server
            fragment.presenter.insertOrUpdateProduct(
                fragment.mProduct,
                fragment.mCost,
                fragment.mCompareOnHand,
                InsertProductResetCallback(this)
            )
        } else {
            fragment.presenter.insertOrUpdateProduct(
                fragment.mProduct,
                fragment.mCost,
                fragment.mCompareOnHand,
                UpdateProductResetCallback(this)
            )
        }
    }
}
