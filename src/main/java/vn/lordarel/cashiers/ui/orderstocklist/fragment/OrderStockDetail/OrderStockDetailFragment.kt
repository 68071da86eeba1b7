/*
 * Shows the detail lines of one stock order in a pull-to-refresh list and lets the user delete or
 * edit that order. The order comes in through the fragment's arguments, and loading is handed to
 * an injected presenter that calls back into the display methods here. Two copies of the order
 * exist, orderstockResult here and presenter.orderstockResult, and each action uses whichever has
 * an id above zero. Delete and edit are passed on to the hosting OrderStockActivity, and the
 * presenter is detached in onDestroy.
 */
package vn.lordarel.cashiers.ui.orderstocklist.fragment.OrderStockDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.orderstock.OrderStockActivity
import vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockDetail.OrderStockDetailContract
import vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockDetail.OrderStockDetailPresenter
import vn.lordarel.cashiers.ui.orderstocklist.adapter.OrderStockDetailAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class OrderStockDetailFragment : BaseFragment(), OrderStockDetailContract.View {

    @Inject
    lateinit var presenter: OrderStockDetailPresenter
    @Inject
    lateinit var adapter: OrderStockDetailAdapter

    /**
     * Set from the arguments bundle; an id of zero or less is read as no usable order, so actions
     * fall back to the presenter's copy.
     */
    var orderstockResult = OrderStockResult()


    /**
     * Casts the host activity, so this fragment fails with a ClassCastException if placed in any
     * other activity.
     */
    override val parent: OrderStockActivity
        get() = baseActivity as OrderStockActivity

    override fun showErrorLoad() {
        parent.showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
    }

    /**
     * True shows the empty-data image and hides the action buttons; false does the reverse.
     */
    override fun updateUiByResult(isNotResult: Boolean) {
        if (isNotResult) {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutAction).visibility=View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layoutAction).visibility=View.VISIBLE
        }
    }

    /**
     * Order choice: an id of 0 here sends presenter.orderstockResult to the activity; an id of 12
     * sends this fragment's own order.
     */
    override fun actionDeteleteOrderStockProduct() {
        if(orderstockResult.id<=0){
            parent.actionDeteleteOrderStockItem(presenter.orderstockResult)
        }else{
            parent.actionDeteleteOrderStockItem(orderstockResult)
        }
    }

    /**
     * Disabling also swaps the background so the button looks inactive, not just unclickable.
     */
    override fun showDeleteButton(isDeleted:Boolean){
        if(isDeleted){
            requireView().findViewById<Button>(R.id.deleteButtonView).isEnabled = false
            requireView().findViewById<Button>(R.id.deleteButtonView).setBackgroundResource(R.drawable.abc_list_selector_disabled_holo_dark)
        }else{
            requireView().findViewById<Button>(R.id.deleteButtonView).isEnabled = true
            requireView().findViewById<Button>(R.id.deleteButtonView).setBackgroundResource(R.drawable.bg_button_normal_no_radius)
        }
    }

    /**
     * On any failure the exception is ignored and the previous orderstockResult is kept.
     */
    override fun createVariableStart(bundle: Bundle) {
        try {
            orderstockResult = bundle.getSerializable(BUNDLE_ORDERSTOCK_RESULT) as OrderStockResult
        } catch (e: java.lang.Exception) {
        }

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Injection and attachView run before inflating so the presenter and adapter exist for the
        // later hooks that use them.
        baseActivity.activityComponent!!.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_orderstock_detail, container, false)
    }


    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).adapter = adapter.listener { item ->
        }
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)

        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            resetEndless()
            filter()
        })
        // Actions start hidden on first creation and shown after a restore; updateUiByResult can
        // change this later.
        if(savedInstanceState == null){
            requireView().findViewById<LinearLayout>(R.id.layoutAction).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.layoutAction).visibility = View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.deleteButtonView).setOnClickListener {
            actionDeteleteOrderStockProduct()
        }
        requireView().findViewById<Button>(R.id.updateButtonView).setOnClickListener {
            // Uses the same id rule as delete and also passes the presenter's current detail list
            // to the edit screen.
            parent.goToOrderStockEditActivity(if (orderstockResult.id <= 0) presenter.orderstockResult else orderstockResult, presenter.listOrderStockDetail)
        }


        val activity = baseActivity

        activity.handlerMultiUIwh960({

        }, {
            // Copies the fragment's order into the presenter only when the presenter holds none,
            // so a presenter order with a positive id is kept.
            if(presenter.orderstockResult.id<=0){
                presenter.orderstockResult = orderstockResult
            }
            activity.setTitleActionBar(orderstockResult.code)
        })
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {


        // A fresh load happens only for a real id on first creation; a restored fragment or one
        // without an id asks the presenter to reload instead.
        if (orderstockResult.id > 0 && savedInstanceState == null) {
            presenter.loadOrderStockDetail(orderstockResult)

        } else {
            presenter.reloadOrderStockDetail()
        }
    }

    /**
     * Clears before adding, so each result replaces the list rather than appending.
     */
    override fun showOrderStockListDetail(list: List<OrderStockListDetailResult>) {
        adapter.clearAll()
        adapter.loadMoreItem(list)
    }

    override fun displayProgress(isDisplay: Boolean) {
        val progress = requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
        progress.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        val layout = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer)
        layout.isRefreshing = isDisplay
    }

    /**
     * Empties the list and the endless-scroll state so a refresh starts from its first page.
     */
    private fun resetEndless() {
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    /**
     * Tries this fragment's order, then the presenter's; if neither has an id above zero nothing
     * loads, so the spinner is stopped here.
     */
    private fun filter() {

        if (orderstockResult.id > 0) {
            presenter.loadOrderStockDetail(orderstockResult)
        } else {
            if(presenter.orderstockResult.id>0){
                presenter.loadOrderStockDetail(presenter.orderstockResult)
            }else{
                displayRefreshing(false)
            }
        }

    }

    override fun onDestroy() {
        // Detached before the base teardown so presenter callbacks no longer reach this fragment.
        presenter.detachView()
        super.onDestroy()
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    companion object {
        /**
         * Key that createVariableStart reads the OrderStockResult from.
         */
        const val BUNDLE_ORDERSTOCK_RESULT = "bundle_orderstock_result"
    }
}
