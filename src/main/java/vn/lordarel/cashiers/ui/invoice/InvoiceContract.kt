/*
 * Defines the contract between the invoice screen and its presenter. InvoiceActivity implements
 * View, which covers navigation, toolbar and list refresh. The presenter is typed on that View.
 */
package vn.lordarel.cashiers.ui.invoice

import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.invoice.fragment.invoiceListFragment.InvoiceListFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InvoiceContract {
    interface View : MvpView, ActivityView{
        fun goToInvoiceListFragment()
        fun goToInvoicePaymentFragment(invoiceResult: Result)
        fun showInvoiceDetail(invoiceResult: Result)
        fun setTileToolbar(tilte : String)
        fun getInvoiceFragment() : InvoiceListFragment?
        fun showDialogLoading(isLoading: Boolean)
        fun handlerUIDeleteData()
    }
    /**
     * Adds date-range filtering on top of BasePresenter; the view calls it after each date pick.
     */
    abstract class Presenter : BasePresenter<View>(){
        abstract fun filterOrderByDateFromTo()
    }
}
