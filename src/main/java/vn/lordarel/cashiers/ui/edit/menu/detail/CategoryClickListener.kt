/*
 * Opens the category chooser at the presenter's remembered index and list, then writes the pick
 * back to the presenter, the product's categoryId and the group field.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.view.View

class CategoryClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.parent.showDialogChooseCategory(fragment.presenter.indexDefaultCategory, fragment.presenter.categorys,
                {
                    fragment.presenter.indexDefaultCategory = it.first
                    // Index 0 or an id of 0 or less clears the category, so a pick of index 0 sets
                    // categoryId to null and empties the text.
                    if (it.first > 0 && it.second.id > 0) {
                        fragment.mProductObject.categoryId = it.second.id
                        fragment.actChooseGroup.text = it.second.name
                    } else {
                        fragment.mProductObject.categoryId = null
                        fragment.actChooseGroup.text = ""
                    }
                })
    }

}
