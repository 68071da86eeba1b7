/*
 * Shows pay results in an endless-scrolling list backed by an injected adapter and presenter.
 * setLayout injects and attaches the presenter, createVariableNormal loads the first page from
 * offset 0, and createVariableView wires the list and the reload button. Scrolling calls
 * loadNextPage, which appends a LoadMore row and asks for the next page of 20, and
 * showListMoreQRData appends the reply. Each full reload, and each RecountOrder bus event, asks
 * the presenter for a fresh total, which comes back through showTotalPayResult.
 */
package vn.lordarel.cashiers.ui.qrcode.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.qrcode.QRCodeActivity
import vn.lordarel.cashiers.ui.qrcode.QRCodePresenter
import vn.lordarel.cashiers.ui.qrcode.adapter.QRCodeAdapter
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class QRCodeOverallFragment : BaseFragment(), QRCodeOverallContract.View, OnEndlessScrolling {
    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {

        initRecycler()

        // Reload syncs first, then in the callback resets paging and reloads from offset 0,
        // whatever Boolean the sync reports.
        requireView().findViewById<ImageButton>(R.id.btn_Reload).setOnClickListener {
            presenter.syncPayResult {
                isLoadMore = true
                resetEndless()
                presenter.loadDataPayResult(0) { orders ->
                    showData(orders)
                }
            }
        }
    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }


    @Inject
    lateinit var adapter: QRCodeAdapter

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: QRCodeOverallPresenter

    /**
     * Stays true while the last page came back full with 20 rows, and loadNextPage asks for
     * nothing more once it is false.
     */
    var isLoadMore: Boolean = true
    /**
     * Loaded on first use in initRecycler, once the fragment has its activity.
     */
    private val layoutAnimation: LayoutAnimationController by lazy {
        AnimationUtils.loadLayoutAnimation(getParent(), R.anim.zlayout_slide_to_right)
    }

    override fun setLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Injection must come before attachView and before any lateinit field is read, or reading
        // it throws.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_qrcode_overall, container, false)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        resetEndless()
        // Loads here only on a fresh creation, not when restoring from saved state.
        if (savedInstanceState == null) presenter.loadDataPayResult(0) { orders ->
            showData(orders)
        }
        // EventBus throws when the same subscriber registers twice, so the check guards re-entry.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    override fun initRecycler() {
        requireView().findViewById<BaseRecycleView>(R.id.recyclerQRCode).layoutAnimation =
            layoutAnimation
        // setListener returns the adapter. The first listener opens details with false and the
        // second with true.
        requireView().findViewById<BaseRecycleView>(R.id.recyclerQRCode).adapter =
            adapter.setListener({ position, payResult ->
                getParent().goToQRCodeMoreDetail(payResult, position, false)
            }, { position, payResult ->
                getParent().goToQRCodeMoreDetail(payResult, position, true)
            })
        requireView().findViewById<BaseRecycleView>(R.id.recyclerQRCode)
            .initLinearLayoutManager(0, false)
        requireView().findViewById<BaseRecycleView>(R.id.recyclerQRCode).setOnEndlessScrolling(this)
    }

    override fun showData(payResults: List<PayResult>) {
        // Replaces the list rather than appending, and the total is fetched again on every call.
        adapter.clearAll()
        adapter.insertItem(payResults)
        presenter.getCountPayResults()
        requireView().findViewById<BaseRecycleView>(R.id.recyclerQRCode).scheduleLayoutAnimation()
        displayStateEmptyList(payResults.isEmpty())
    }

    override fun showTotalPayResult(total: Int) {
        // A total of 7 becomes "07". A total of 0, or of 10 and more, goes through
        // formatPriceTimeDescription.
        val countTotal = if (1 <= total && 9 >= total) "0$total" else {
            formatPriceTimeDescription(total)
        }
        requireView().findViewById<TextView>(R.id.tv_TotalOrder)?.text =
            "${getString(R.string.don_hang_hoa_don)} ($countTotal)"
    }

    override fun getParentPresenter(): QRCodePresenter {
        return getParent().presenter
    }

    override fun getParent(): QRCodeActivity {
        return baseActivity as QRCodeActivity
    }

    override fun displayStateEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            requireView().findViewById<TextView>(R.id.imageStateEmpty)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.imageStateEmpty)?.visibility = View.GONE
        }
    }

    override fun displayProgressDialog(isShow: Boolean) {
        if (isShow) baseActivity.showDialogProgressCircle(
            R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl
        )
        else baseActivity.dismissDialog()
    }

    override fun showListMoreQRData(product: List<PayResult>) {
        // A short page marks the end, so 13 rows set this to false while 20 keep it true.
        isLoadMore = product.size >= 20

        adapter.loadMoreItem(product)
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        try {
            // If the last row is already LoadMore, a request is in flight and this returns. On an
            // empty list the index -1 throws, and the catch below swallows it.
            var postion = adapter.itemCount
            if (adapter.list[postion - 1] is LoadMore) {
                return
            }
            if (isLoadMore) {
                // Only a multiple of 20 can be followed by another page, so 40 loaded rows request
                // offset 40, while 37 means the last page was partial.
                if (totalItemsCount % 20 != 0) return
                adapter.insertItem(postion, LoadMore())
                presenter.loadDataPayResult(totalItemsCount) { orders ->
                    showListMoreQRData(orders)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the rows and the list's endless-scroll state together, so page counting restarts from
     * zero.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recyclerQRCode).resetEndlessScrolling()
    }

    /**
     * Runs on the main thread because the reply updates the total label. Only the count is
     * refreshed here, not the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removePayResult(event: BusEvent.RecountOrder) {
        presenter.getCountPayResults()
    }
}
