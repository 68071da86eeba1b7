/*
 * Shows the details of one order, which arrives serialized in the fragment's arguments, and pages
 * through its product rows in a horizontal list. createVariableStart must set mOrder before
 * createVariableView or createVariableNormal read it. setLayout injects the dependencies and
 * attaches the presenter, so the presenter's callbacks (showOrderProduct, showOrderProductEmpty,
 * updateUiByResult, displayProgress) reach this view. The first page is requested with offset 0.
 * loadNextPage then appends a LoadMore placeholder and asks for more, passing as the offset the
 * number of product rows already shown. mIsLoadMore is shared between the result callbacks and
 * loadNextPage and decides when paging stops.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.InvoiceDetail

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.data.model.ResultItem
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.invoice.InvoiceActivity
import vn.lordarel.cashiers.ui.invoice.adapter.InvoiceDetailAdapterV2
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.MvpView
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InvoiceDetailFragment : BaseFragment(), InvoiceDetailContract.View, OnEndlessScrolling {

    @Inject
    lateinit var presenter: InvoiceDetailPresenter

    @Inject
    lateinit var adapter: InvoiceDetailAdapterV2

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /*init variables*/
    private lateinit var mOrder: Result
    /**
     * Turned off when a page holds fewer than 20 product rows or a later page comes back empty.
     * Once false, loadNextPage requests nothing more.
     */
    private var mIsLoadMore = true

    companion object {
        const val BUNDLE_RESULT_OBJECT = "bundle_result_object"
    }

    override fun createVariableStart(bundle: Bundle) {
        try{
            // A missing or wrong-typed argument is swallowed here and leaves mOrder unset. Any
            // later read of mOrder then throws.
            mOrder = bundle.getSerializable(BUNDLE_RESULT_OBJECT) as Result
        }catch (e:Exception){}
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Injection has to happen before anything touches presenter, adapter or preferencesHelper.
        // attachView lets the presenter's results come back to this fragment.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)

        return inflater.inflate(R.layout.fragmnet_invoice_detail_v2, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {

        (activity as InvoiceActivity).setTileToolbar(getString(R.string.chi_tiet_don_hang))
        mOrder.convertMoreAttributesToObject()

        startCountAnimation()
        requireView().findViewById<TextView>(R.id.tvOrderCode).text = mOrder.code
        requireView().findViewById<TextView>(R.id.tvCustomer).text = if(mOrder.partner1.name.isNotEmpty()) mOrder.partner1.name.uppercase(Locale.getDefault()) else resources.getString(R.string.khach_le)

        // Status 1 and status 3 each get their own colour, text and background. Every other status
        // value falls through to the third style.
        when(mOrder.status ){
            1->{
                requireView().findViewById<TextView>(R.id.tvStatus).apply {
                    setTextColor(resources.getColor(R.color.tangerine))
                    text = getString(R.string.trang_thai_dang_xu_ly)
                    setBackground(resources.getDrawable(R.drawable.bg_btn_white_border_teriary_radius_8dp))
                }
            }
            3->{
                requireView().findViewById<TextView>(R.id.tvStatus).apply {
                    setTextColor(resources.getColor(R.color.pinkish_red))
                    text = getString(R.string.trang_thai_huy)
                    setBackground(resources.getDrawable(R.drawable.bg_gray_light_border_red_radius_10dp))
                }
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvStatus).apply {
                    setTextColor(resources.getColor(R.color.greenish_teal))
                    text = getString(R.string.trang_thai_hoan_thanh)
                    setBackground(resources.getDrawable(R.drawable.bg_very_gray_border_green_radius_8dp))
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tvCreatedDate).text = mOrder.createdDateDisplay
        requireView().findViewById<TextView>(R.id.tvPurchaseDate).text = mOrder.getPurchaseDateDisplay()

        // The presenter gets its own copy of the order's JSON content before any load or print
        // request is made.
        presenter.jsonContent = mOrder.cloneJsonContent()

        requireView().findViewById<BaseRecycleView>(R.id.recycler).setAdapter(adapter.setAdapter())
        requireView().findViewById<BaseRecycleView>(R.id.recycler).initLinearLayoutManager(RecyclerView.HORIZONTAL,false)
        requireView().findViewById<BaseRecycleView>(R.id.recycler).setOnEndlessScrolling(this)

        // debounce emits only after 300 ms with no further tap, so a burst of taps gives a single
        // print request. That emission comes on a background scheduler, which is why observeOn
        // moves it back to the main thread.
        RxView.clicks(requireView().findViewById<Button>(R.id.btnPrint)).debounce(300,TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                presenter.loadDataPrinter(activity as BaseActivity, mOrder.id)
            }
        // Only orders with status 1 can be paid, and the same status hides the print button below.
        requireView().findViewById<Button>(R.id.btnPay).visibility = if(mOrder.status == 1) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btnPay).setOnClickListener {
            getParent().goToInvoicePaymentFragment(mOrder)
        }


        // Delete needs the parent's permission flag and a status other than 3. With permission, a
        // status 3 order hides Delete, while a status 1 order shows it.
        requireView().findViewById<Button>(R.id.btnDelete).visibility = if(getParent().deletePermission) {
            if (mOrder.status != 3) View.VISIBLE else View.GONE
        }else{
            View.GONE
        }

        // Print shows only when the printAfterPay preference is on and the status is not 1. For
        // example, a status 3 order shows Print if the preference is set.
        requireView().findViewById<Button>(R.id.btnPrint).visibility = if(preferencesHelper.printAfterPay) {
            if (mOrder.status != 1) View.VISIBLE else View.GONE
        }else{
            View.GONE
        }
        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            (activity as BaseActivity).showDialogBasic(
                R.string.huy_don_hang,
                R.string.thong_bao_huy_don_hang,
                true, R.string.co, { _ ->
                    presenter.deleteOrder(mOrder)
                }, R.string.khong )
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Clears the list and the scroll listener's paging state, so the first request at offset 0
        // starts from an empty adapter.
        resetEndless()
        presenter.loadOrderProduct(isLoadFirst = true, isLoadMore = false, mOrder, 0)
    }

    private fun startCountAnimation(){

        // Only "đ" and "$" are mapped to a code. Any other unit leaves an empty suffix, so the
        // text ends in a trailing space.
        val currencyUnit = if(preferencesHelper.currencyUnit == "đ") "VND"
        else if(preferencesHelper.currencyUnit == "$") "USD"
        else ""

        val animator = ValueAnimator.ofFloat(0f, mOrder.total.toFloat())
        var durationId = 500L
        // Starts at 500 ms. The callback the parent chooses either keeps 500 or sets 300.
        getParent().handlerMultiUIwh960(W960 = {durationId = 500 }, W390 = { durationId = 300 })

        animator.setDuration(durationId)
        animator.addUpdateListener { animation ->
            view?.findViewById<TextView>(R.id.tvTotalLarge)?.apply {
                text = "${(animation.animatedValue as Float).numberFormat()} $currencyUnit"
            }
        }
        animator.start()
    }

    override fun showOrderProduct(result: List<Any>) {
        // A page holding fewer than 20 ResultItem rows is taken as the last one. Non-product rows
        // in the result are not counted toward the page size. A later page (LoadMore at the end)
        // follows the products already shown, and its totals row replaces the old one.
        val shown = if (adapter.list.lastOrNull() is LoadMore) adapter.list.filterIsInstance<ResultItem>() else emptyList()
        mIsLoadMore = result.filterIsInstance<ResultItem>().size >= 20
        // Example: 20 products plus LoadMore are shown, and the result holds 5 products and a
        // totals row. The list becomes 25 products plus the totals row, and mIsLoadMore turns
        // false.
        adapter.setList(shown + result)
    }

    override fun showOrderProductEmpty(isFirst: Boolean) {
        // An empty first load just empties the list. An empty later page also stops paging.
        if (isFirst) adapter.clearAll()
        else {
            mIsLoadMore = false
            adapter.loadMoreItem(emptyList())
        }
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        if (isFirst) {
            // The no-result image is only toggled by the first load, so later pages never show it.
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isNotResult) View.VISIBLE else View.GONE
        }
    }

    override fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {
        if (isLoadFirst) {
            displayProgressLoading(isShow)
        } else displayRefreshing(isShow)
    }

    override fun displayRefreshing(isShow: Boolean) {

    }

    override fun displayProgressLoading(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)?.apply { visibility = if (isShow) View.VISIBLE else View.GONE }
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val positionStart = adapter.itemCount
        /*if the adapter last position is LoadMore or number of ItemsCount of list < 20 (run out of items)
          -> not make Paging anymore*/
        val numberProductItems = adapter.list.filterIsInstance<ResultItem>().size

        // Skips the request while a LoadMore is already pending, after paging has stopped, or when
        // the product count is not a multiple of 20. Example: 40 products request offset 40, while
        // 35 request nothing.
        if (adapter.list[positionStart - 1] !is LoadMore && mIsLoadMore && numberProductItems % 20 == 0) {
            adapter.insertItem(positionStart, LoadMore())
            presenter.loadOrderProduct(isLoadFirst = false, isLoadMore = true, mOrder, numberProductItems)
        }
    }

    override fun resetEndless() {
        adapter.clearAll()
        view!!.findViewById<BaseRecycleView>(R.id.recycler).resetEndlessScrolling()
    }

    override fun getParent(): InvoiceActivity {
        // Assumes the hosting activity is always an InvoiceActivity.
        return baseActivity as InvoiceActivity
    }

    override fun handlerUIDeleteData() {
        getParent().handlerUIDeleteData()
    }

    override fun backToParentFragment() {
        // Puts back the list screen's toolbar title once the parent fragment returns.
        super.backToParentFragment()
        (activity as InvoiceActivity).setTileToolbar(getString(R.string.danh_sach_don_hang))
    }

    override fun createVariableReload(bundle: Bundle) {
    }
}
