/*
 * Defines how a category detail screen and its presenter talk: the presenter loads products by
 * offset and edits or deletes a category, and the view shows the results.
 */
package vn.lordarel.cashiers.ui.groupproduct.detail

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.groupproduct.CategoryActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CategoryDetailContract {
    interface View: MvpView{
        /**
         * The presenter uses parent as the hosting activity for its toasts and connectivity
         * messages.
         */
        val parent: CategoryActivity
        fun showProduct(listProduct: List<Product>)
        fun setTitleActionBarByUi()

    }
    abstract class Presenter: BasePresenter<View>(){
        abstract fun getData(categorie: Categorie,offset: Int)
        abstract fun editCategory(categorie: Categorie,actionDone: ((Categorie) -> Unit))
        abstract fun deleteCategory(categorie: Categorie,actionDone: ((Categorie) -> Unit))
    }
}
