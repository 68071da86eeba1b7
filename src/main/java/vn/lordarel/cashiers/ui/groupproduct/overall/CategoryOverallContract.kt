/*
 * Defines the contract between the category overview screen and its presenter. The presenter
 * loads, searches and adds categories. The view receives the resulting lists, shows or hides a
 * loading indicator and exposes its host activity.
 */
package vn.lordarel.cashiers.ui.groupproduct.overall

import androidx.appcompat.widget.SearchView

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.groupproduct.CategoryActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CategoryOverallContract {
    interface View : MvpView {
        val parent: CategoryActivity
        fun updateUiByResult(listCategory: List<Categorie>)
        fun loadCategoryList(listCategory: List<Categorie>)
        fun showProgressLoading(isLoading: Boolean)
    }

    /**
     * Concrete presenters extend BasePresenter typed to this View. The fragment attaches itself to
     * that presenter before any of these calls.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun getCategoryList(keySearch: String)
        abstract fun addNewCategory(categorie: Categorie, actionDone: (Categorie) -> Unit)
        abstract fun searchCategory(searchView: SearchView)
    }
}
