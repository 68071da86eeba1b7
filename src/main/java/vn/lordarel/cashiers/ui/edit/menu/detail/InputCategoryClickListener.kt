/*
 * Lets the user type a new category, then appends it to the presenter's list and selects it.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.view.View

class InputCategoryClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.parent.showDialogInputCategory(fragment.presenter.categorys,
                {
                    // This uses the size before the add, so with 3 items the index is 3, the new
                    // item's slot.
                    fragment.presenter.indexDefaultCategory = fragment.presenter.categorys.size
                    fragment.presenter.categorys.add(it)
                    fragment.mProductObject.categoryId = it.id
                    fragment.actChooseGroup.text = it.name
                })
    }

}
