/*
 * Defines the view and presenter contract for the inventory-edit category chooser, in which the
 * presenter rebuilds the category list and asks the view to rebuild its pager.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditChoose

import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditActivity
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryEditCContract {
    interface View : MvpView {
        fun getParent(): InventoryEditActivity
        fun getParentPresenter(): InventoryEditPresenter
        /**
         * Called again each time the presenter replaces its category list, so an implementation
         * has to read the list as it stands at call time.
         */
        fun initViewPager(pagerLimit:Int)

        fun showPageHeader(isShow: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun initCategorie(pageLimit:Int)
    }
}
