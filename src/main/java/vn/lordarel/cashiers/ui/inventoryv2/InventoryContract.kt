/*
 * Declares the screen contract. View lists the navigation and loading-dialog calls that
 * InventoryActivity implements, and Presenter is an empty abstract BasePresenter bound to that
 * View, which InventoryPresenter extends.
 */
package vn.lordarel.cashiers.ui.inventoryv2

import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryContract {
    interface View : ActivityView, MvpView{
        fun goToInventoryOverAllFragment()
        fun goToInventoryDetailFragment(inventoryResult:InventoryResult)
        fun goToSearchActivity(list:List<Product>)
        fun goToEditActivity(inventoryResult:InventoryResult)
        fun showDialogLoading(isLoading:Boolean)
    }
    abstract class Presenter:BasePresenter<View>(){

    }
}
