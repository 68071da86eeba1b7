/*
 * Builds the invoice-management menu inside MainActivity: each row hands navigation to the host
 * activity, and three badges show counts of pending items. Counts come from DatabaseHelper (pay
 * results filtered by id lists) and DataManager (offline pay data). Each is read as an Rx stream
 * subscribed on the io scheduler and rendered on the main thread, and every subscription is held
 * in one CompositeDisposable. createVariableNormal registers the fragment on the EventBus and
 * starts the three counts. A RecountOrder event clears the disposable and restarts them, and
 * onDestroy unregisters and clears.
 */
package vn.lordarel.cashiers.ui.main.fragment.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_invoice_management.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InvoiceManagementFragment : BaseFragment() {

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var mDataBaseHelper: DatabaseHelper

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Created lazily on the first add. Clearing it with clear() rather than dispose() keeps it
     * usable, which recount relies on when it adds new subscriptions after clearing.
     */
    private val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fills the @Inject fields. Because they are lateinit, any read of them before this call
        // throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        val rootView =
            inflater.inflate(R.layout.fragment_invoice_management, container, false)
        return rootView
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {

        // Reads the host activity's preferencesHelper rather than this fragment's injected one.
        // The order-history row is hidden whenever isScreenShop() returns true.
        requireView().layout_orders_history.visibility = if (parent.preferencesHelper.isScreenShop())  View.GONE else View.VISIBLE

        requireView().layout_list_orders.setOnClickListener {
            // Opening the invoice list is gated by the presenter's read-permission check for the
            // "Order" group. When the check returns false, the tap does nothing.
            if (parent.presenter.isReadPermissionFlowGroup("Order")) {
                parent.goToInvoiceActivity()
            }
        }
        requireView().layout_cloud_orders.setOnClickListener {
            parent.goToCloudFragment("")
        }

        requireView().layout_qr_orders.setOnClickListener {
            parent.goToQRCodeActivity()
        }

        // The Payoo entry is shown only when the session has an account with id 7021
        fun payooVisible(): Boolean {
            var isVisible = false
            val listAccount: List<Account> =
                preferencesHelper.sessionSetting.accounts
            // The scan stops at the first match. An empty account list leaves isVisible false, so
            // the row is hidden.
            for (index in listAccount.indices) {
                if (listAccount[index].id == 7021) {
                    isVisible = true
                    break
                }
            }
            return isVisible
        }
        // Visibility is computed once, when the view is set up. Later changes to the session
        // accounts are not reflected until this method runs again.
        requireView().layout_payoo.visibility = if (payooVisible()) View.VISIBLE else View.GONE
        requireView().layout_payoo.setOnClickListener {
            parent.goToPayooActivity()
        }


        requireView().layout_return_history.setOnClickListener {
            parent.goToHistoryReturnProductActivity()
        }

        requireView().layout_orders_history.setOnClickListener {
            parent.goToHistoryOrderProductActivity()
        }


    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so the guard lets this method
        // run again on the same instance.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        // The three counts run independently and may finish in any order. Each one touches only
        // its own badge.
        countQR()
        countCloud()
        countPayoo()
    }

    private val parent: MainActivity
        get() {
            return activity as MainActivity
        }

    /**
     * Stops RecountOrder delivery and disposes every count subscription still held in mDisposable.
     */
    override fun onDestroy() {
        super.onDestroy()
        bus.unregister(this)
        mDisposable.clear()
    }


    private fun countQR() {
        // Counts pay results for ids 978 and 6468 together. subscribeOn(io) runs the query off the
        // main thread wherever it sits in the chain, and observeOn moves emissions to the main
        // thread for view updates. Every onNext refreshes the badge: a count of 0 hides tvCountQR,
        // while 1250 shows it with numberFormat(1250).
        mDisposable.add(mDataBaseHelper.countPayResult(listOf(978, 6468))
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("countQR onNext $it")
                    if (it <= 0) {
                        requireView().findViewById<TextView>(R.id.tvCountQR)?.visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvCountQR)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCountQR).text =
                            numberFormat(it)
                    }
                },
                onError = {
                    Timber.e("countQR onError ${it.message}")
                },
                onComplete = {
                    Timber.e("countQR onComplete")
                }
            )
        )
    }

    private fun countCloud() {
        // Maps the offline pay list to its size. An empty list yields 0 and hides tvCountCloud,
        // while three entries show the badge with numberFormat(3).
        mDisposable.add(mDataManager.getOfflinePayDataAll()
            .map { it.size }.observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("countCloud onNext $it")
                    if (it <= 0) {
                        requireView().findViewById<TextView>(R.id.tvCountCloud)?.visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvCountCloud)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCountCloud).text =
                            numberFormat(it)
                    }
                },
                onError = {
                    Timber.e("countCloud onError ${it.message}")
                },
                onComplete = {
                    Timber.e("countCloud onComplete")
                }
            )
        )
    }

    private fun countPayoo() {
        // Uses the same badge logic as countQR, but filtered to id 7021 alone, the id that also
        // decides layout_payoo visibility.
        mDisposable.add(mDataBaseHelper.countPayResult(listOf(7021))
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("countPayoo onNext $it")
                    if (it <= 0) {
                        requireView().findViewById<TextView>(R.id.tvCountPayoo)?.visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvCountPayoo)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvCountPayoo).text =
                            numberFormat(it)
                    }
                },
                onError = {
                    Timber.e("countPayoo onError ${it.message}")
                },
                onComplete = {
                    Timber.e("countPayoo onComplete")
                }
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recount(event: BusEvent.RecountOrder) {
        // The count handlers call requireView(), which throws when there is no view, so the
        // recount is skipped without one.
        if (view == null) return
        // Clearing first disposes the running count streams. Otherwise restarting them would leave
        // duplicate subscriptions updating the same badges.
        mDisposable.clear()
        countQR()
        countCloud()
        countPayoo()
    }
}
