/*
 * Defines the presenter and view pair for the invoice detail screen. The presenter loads an
 * order's product lines, fetches them for printing and deletes orders, and it reports back through
 * the view's list, empty-state and progress callbacks.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.InvoiceDetail

import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.invoice.InvoiceActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InvoiceDetailContract {


    abstract class Presenter : BasePresenter<View>() {

        /**
         * By default this is a first, non-paged load starting at offset zero; paging calls pass
         * isLoadMore and a larger offset.
         */
        abstract fun loadOrderProduct(isLoadFirst: Boolean = true, isLoadMore: Boolean = false, result: Result,offset: Int = 0)

        abstract fun loadDataPrinter(activity: BaseActivity,orderId: Int)
        abstract fun deleteOrder(result: Result)
    }

    interface View : MvpView, FragmentView {

        fun showOrderProductEmpty(isFirst: Boolean)
        fun showOrderProduct(result: List<Any>)
        fun getParent(): InvoiceActivity

        fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)

        fun handlerUIDeleteData()

        fun displayProgressLoading(isShow: Boolean = true)

        fun displayRefreshing(isShow: Boolean = false)
        fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)
    }
}
