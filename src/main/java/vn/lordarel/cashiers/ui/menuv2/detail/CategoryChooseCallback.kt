/*
 * Applies a category picked in the chooser to the fragment's product by storing its id and showing
 * its name on the category button.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.widget.Button
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie

class CategoryChooseCallback(private val listener: CategoryClickListener) :
    (Categorie) -> Unit {

    override fun invoke(categorie: Categorie) {
        listener.fragment.mProduct.categoryId = categorie.id
        // requireView throws if the fragment currently has no view.
        val btnCategory: Button = listener.fragment.requireView().findViewById(R.id.btn_Category)
        btnCategory.text = categorie.name
    }

}
