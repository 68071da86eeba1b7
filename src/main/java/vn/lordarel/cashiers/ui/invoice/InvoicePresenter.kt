/*
 * Holds the date range the invoice screen filters by and passes it through filterDateFromTo to the
 * view's invoice fragment.
 */
package vn.lordarel.cashiers.ui.invoice

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashiers.util.extension.filterDateFromTo

class InvoicePresenter @Inject
constructor() : InvoiceContract.Presenter() {
    private var totalItem = 0

    private val mDisposables by lazy {
        CompositeDisposable()
    }

    var dateFrom: String = ""
    var dateTo: String = ""

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun filterOrderByDateFromTo() {
        // Does nothing when getInvoiceFragment() returns null; the dates go in as currently set,
        // empty strings included.
        getView().getInvoiceFragment()?.filter(filterDateFromTo(dateFrom, dateTo))
    }
}
