/*
 * Defines the contract for adding a price list: the view exposes its host PriceBookV2Activity, and
 * the presenter saves a PriceBook with a completion callback and loads partner groups.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.addnewpricelist

import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object AddNewPriceListContact {
    interface View : MvpView {
        val parent: PriceBookV2Activity
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun addPriceBook(priceBook: PriceBook, actionDone: () -> Unit)
        abstract fun getPartnerGroup()
    }
}
