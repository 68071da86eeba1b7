/*
 * Opens the fragment's category chooser with the product's current category and routes the pick
 * back through CategoryChooseCallback.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.view.View

class CategoryClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A null category id is passed to the chooser as 0.
        val catId = fragment.mProduct.categoryId ?: 0
        fragment.showDialogCategoryChoose(catId, CategoryChooseCallback(this))
    }

}
