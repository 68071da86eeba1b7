/*
 * Pairs the return-product detail view with its presenter: the presenter loads pages of return
 * lines by offset and cancels or deletes a return, then reports through the view's progress,
 * total, list and empty-state callbacks.
 */
package vn.lordarel.cashiers.ui.returnproduct.fragment.detail

import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.ui.returnproduct.ReturnProductActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ReturnProductDetailContract{
    interface View: MvpView {
        fun showTotalItem(total: Int)
        fun showReturnProductDetail(returnProductDetail: ReturnProductDetail, isFirst: Boolean)
        fun displayProgress(isDisplay: Boolean)
        fun getParent(): ReturnProductActivity
        fun actionDeleteCompletely()
        /**
         * Defaults to false, so a call without an argument leaves the screen in its has-results
         * state; the presenter passes true only for an empty first page.
         */
        fun updateUiByResult(isNotResult: Boolean = false)
    }
    abstract class Presenter: BasePresenter<View>(){
        abstract fun getListReturnProductDetail(resultReturnProduct: ResultReturnProduct, offset: Int, isFirst: Boolean)
        abstract fun cancelReturnProduct(resultReturnProduct: ResultReturnProduct, action : (status: Boolean) -> Unit)
        abstract fun deleteReturnProduct(resultReturnProduct: ResultReturnProduct, action : (status: Boolean) -> Unit)
    }
}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val ReturnProductDetailContract.View.parent: ReturnProductActivity get() = getParent()
