/*
 * Declares the contract for the screen that lists one price book's products. Its Presenter loads,
 * searches and updates the price book and its partner groups, and the View shows lists, progress
 * and the price book detail.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebooklistV2fragment

import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.PriceBookResponse
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ProductOfPriceBookContact {

    abstract class Presenter : BasePresenter<View>() {

        /**
         * Differs from the detail screen's loader in also taking the search key.
         */
        abstract fun loadListProduct(offset: Int, isFirst: Boolean, priceBookId: Int, keySearch: String)

        abstract fun reloadListProduct()

        /**
         * actionDone is a plain callback with no result value.
         */
        abstract fun updatePriceBook(priceBook: PriceBook, actionDone: () -> Unit)

        /**
         * type is nullable, so callers may pass no type at all.
         */
        abstract fun loadPartnerGroupList(type: Int?)

        abstract fun getPriceBookDetail(id: Int)

        abstract fun searchProductOfPriceBook()

    }

    interface View : MvpView {
        fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean)

        val parent: PriceBookV2Activity

        fun showProductView(productList: List<PriceBookProductResult>, isFirst: Boolean)

        fun filterwhenReload()

        fun displayProgress(isDisplay: Boolean)

        fun displayRefreshing(isDisplay: Boolean)

        fun showPartnerGroup(partnerGroupList: List<PartnerGroup>)

        fun showPriceBookDetail(priceBookResponse: PriceBookResponse)

        /**
         * Paired with filter, which takes the key to apply on the View side.
         */
        fun resetEndless()

        fun filter(keySearch: String)
    }
}
