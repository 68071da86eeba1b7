/*
 * Defines the contract between the return-slip form and its presenter. The View is what the
 * presenter pushes results into: the detail lines, totals, the loading state, and the host
 * activity through getParent. The abstract Presenter loads customers, invoices and invoice
 * products, and saves the slip. It returns nothing directly; each result is delivered to the
 * action callback it is given.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultInvoice
import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.data.model.ReturnInvoiceList
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.data.model.ReturnProductUpdate
import vn.lordarel.cashiers.ui.edit.returnproductedit.ReturnProductEditActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Ties the return slip edit form to its presenter and to the hosting ReturnProductEditActivity.
 */
object ReturnProductEditDetailContract {

    /**
     * Implemented by the form fragment; the presenter calls these methods after each load or
     * recalculation.
     */
    interface View : MvpView {
        fun showResultReturnProductList(listResult: List<ResultReturnProductDetail>)
        fun showLoadingProgress(isShow: Boolean)
        /**
         * isEmpty tells the view whether the last result had no rows, so it can switch between its
         * empty and list states.
         */
        fun updateUiByResult(isEmpty: Boolean)
        fun updateDetail(returnProductDetail: ReturnProductDetail)
        /**
         * Totals are pushed separately: the number of products, the summed quantity, and the
         * amount to pay.
         */
        fun showTotalProduct(total: Int)
        fun showTotalQuantity(quantity: Double)
        fun showTotalPayment(totalPayment: Double)
        /**
         * The extension property parent below reads this value.
         */
        fun getParent(): ReturnProductEditActivity
    }

    /**
     * Takes its view from BasePresenter and works only through the View methods above.
     */
    abstract class Presenter : BasePresenter<View>() {
        /**
         * One page of customers for the search text, from the given offset.
         */
        abstract fun getPartnerList(keySearch: String, offset: Int, action: (List<Partner>) -> Unit)

        /**
         * One page of the invoices a return can be made from; keySearch is a filter clause and
         * productCode narrows them to invoices holding that product.
         */
        abstract fun getInvoiceList(keySearch: String, productCode: String?, offset: Int, action: (ReturnInvoiceList) -> Unit)

        /**
         * The products sold on the invoice.
         */
        abstract fun getProductInvoice(resultInvoice: ResultInvoice, action: (MutableList<Product>) -> Unit)

        /**
         * Saves the return slip; the action gets true once the server has stored it.
         */
        abstract fun updateReturnProduct(returnProductUpdate: ReturnProductUpdate, action: (Boolean) -> Unit)
    }
}

/**
 * The host activity as a property: the presenter (view.parent) and the listeners beside the
 * fragment (fragment.parent) read it under this name.
 */
val ReturnProductEditDetailContract.View.parent: ReturnProductEditActivity
    get() = getParent()
