/*
 * Pairs a View interface with an abstract Presenter bound to that View through BasePresenter. The
 * presenter's abstract methods fetch, reorder and save lists, and the view receives the results
 * through showListMenu and showCategoryList.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CashierSettingContract {
    interface View: ActivityView, MvpView{
        fun setToolBar()
        fun showListMenu(productList:List<Product>,isFirst:Boolean = false)
        fun showCategoryList(categoryList: List<Categorie>)
    }
    abstract class Presenter : BasePresenter<View>(){
        abstract fun getListMenu(offset:Int)
        abstract fun getCategory()
        abstract fun getListPosition()
        /**
         * Reports the outcome through the callback's Boolean rather than a return value.
         */
        abstract fun saveListPosition(actionDone: (isChangeData:Boolean) -> Unit)
        /**
         * The list is in-projected, so elements read back from it are typed only as Any?.
         */
        abstract fun changePositionProduct(products:MutableList<in Any>,fromPos:Int,toPos:Int)
    }
}
