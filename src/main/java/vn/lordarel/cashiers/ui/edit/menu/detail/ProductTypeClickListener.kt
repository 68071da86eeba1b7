/*
 * The product type is stored 1-based and the chooser is 0-based, so each direction shifts by one;
 * type 2 switches the type-specific checkboxes on.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.view.View

class ProductTypeClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // A stored type 1 opens the chooser at index 0, and picking index 1 stores type 2.
        fragment.parent.showDialogChooseTypeProduct(fragment.mProductObject.productType - 1, {
            fragment.mProductObject.productType = it.first + 1
            fragment.actCategory.text = it.second
            fragment.updateCheckBoxFlowTypeProduct(fragment.mProductObject.productType == 2)
        })
    }
}
