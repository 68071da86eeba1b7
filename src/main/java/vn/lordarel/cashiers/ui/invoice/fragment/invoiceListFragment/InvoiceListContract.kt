/*
 * Declares the invoice list screen's contract: a View that shows progress, a total count,
 * date-grouped invoices or an empty state, and an abstract Presenter bound to that View through
 * BasePresenter. The presenter loads pages and turns SearchView input into filtered reloads. It
 * reports back only through these View calls.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.invoiceListFragment

import androidx.appcompat.widget.SearchView
import vn.lordarel.cashiers.ui.invoice.InvoiceActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InvoiceListContract {
  interface View : MvpView {
    fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)
    fun showTotalItem(total: Int?)
    fun showInvoice(result: List<Any>, isFirst: Boolean)
    fun showInvoiceEmpty(isFirst: Boolean)
    fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)
    fun filter(filter: String, isLoadFirst: Boolean = true)
    fun displayProgressLoading(isShow: Boolean = true)
    fun displayRefreshing(isShow: Boolean = false)
    fun getParent(): InvoiceActivity
  }

  abstract class Presenter : BasePresenter<View>() {
    /**
     * currentList is only read, to find the last date header already shown. offset picks the page
     * and filter narrows the request.
     */
    abstract fun loadInvoice(
      currentList: MutableList<in Any>,
      isLoadFirst: Boolean = true,
      isLoadMore: Boolean = false,
      offset: Int = 0,
      filter: String = ""
    )

    abstract fun searchInvoice(searchView: SearchView)

  }

}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val InvoiceListContract.View.parent: InvoiceActivity get() = getParent()
