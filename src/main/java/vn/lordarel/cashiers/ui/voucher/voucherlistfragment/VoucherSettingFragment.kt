/*
 * Shows a paged list of vouchers with print, delete, filter and date controls, leaving data
 * loading to an injected presenter that reports back through the View contract methods. The flow
 * runs in order: createVariableStart builds a filter string from the arguments, setLayout injects
 * and attaches the presenter, createVariableView wires the list and buttons, and
 * createVariableNormal loads the first page of 20. Endless scrolling then requests further pages,
 * and the presenter pushes rows, counts and progress back. Refresh, paging and bulk printing all
 * reuse the shared mFilter, and dialogs go through the host activity cast to MoreActivity.
 */
package vn.lordarel.cashiers.ui.voucher.voucherlistfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_list_voucher.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.voucher.MoreActivity
import vn.lordarel.cashiers.ui.voucher.adapter.VoucherSettingAdapter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class VoucherSettingFragment : BaseFragment(), VoucherSettingContract.View, OnEndlessScrolling {


    /**
     * Field-injected in setLayout, so it cannot be used before setLayout has run.
     */
    @Inject
    lateinit var presenter : VoucherSettingPresenter

    @Inject
    lateinit var adapter : VoucherSettingAdapter

    @Inject lateinit var preferencesHelper: PreferencesHelper

    /**
     * Text placed before the count in the menu title built by updateCount.
     */
    private var mMenuType = ""
    /**
     * Stays null until onCreateOptionsMenu runs, so earlier updateCount calls change nothing.
     */
    private var mTextCount: MenuItem? = null

    /**
     * Filter string passed to every presenter load; it is set from the arguments and replaced by
     * filter().
     */
    private var mFilter = ""


    /**
     * When a status or date is present, the dialog filter is ignored. Example: status "A" and date
     * "B" give "A+and+B", date "B" alone gives "B", and only a dialog value gives that value.
     */
    override fun createVariableStart(bundle: Bundle) {
        bundle.run {
            val filterStatus = getString("filterStatus")
            val filterDate = getString("filterDate")
            val filterDialog = getString("filterDialog")
            if (!filterDialog.isNullOrEmpty() && filterStatus.isNullOrEmpty() && filterDate.isNullOrEmpty()) {
                mFilter = filterDialog
            } else if (filterDialog.isNullOrEmpty() && filterStatus.isNullOrEmpty() && filterDate.isNullOrEmpty()) {
                mFilter = ""
            } else {
                mFilter =
                        if (filterDate.isNullOrEmpty()) {
                            // This branch is reached only when the date is empty and at least one
                            // of status or date is non-empty, so status is non-empty here.
                            filterStatus!!
                        } else if (filterStatus.isNullOrEmpty()) {
                            filterDate
                        } else {
                            "$filterStatus+and+$filterDate"
                        }
            }
        }
    }

    override fun setLayout(inflater:LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection and attachView run before inflation, so the later setup steps can call the
        // presenter.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_list_voucher, container, false)

    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // Each item's action dialog gets three callbacks: print a cashier HTML voucher, print a
        // provisional voucher, and delete.
        requireView().recycleList.setAdapter(adapter.listener {
            parent.showDialogActionVoucher(it,{
                // Expired vouchers and those with no quantity left are not printed; the parent
                // shows its notice instead.
                if(it.isExpired  || it.quantity<=0){
                    parent.actionPrintTempWhenUsed()
                } else {
                    val html = PrintService.getHtmlPrintVoucher( preferencesHelper,it,Pos365Constants.HTML_PRINT_VOUCHER)
                    printServ.startActionPrintProvisional(baseActivity, html)
                }


            },{
                if(it.isExpired || it.quantity<=0){
                    parent.actionPrintTempWhenUsed()
                } else {
                    presenter.printTempVoucher(it)
                }
            },{
                actionDeteleteVoucher(it)
            })
        })
        requireView().recycleList.initLinearLayoutManager(0, false)
        requireView().recycleList.setOnEndlessScrolling(this)

        // A pull-to-refresh clears the list and scroll state, then reloads the first page with the
        // current filter.
        requireView().swipeContainer.setOnRefreshListener {
            resetEndless()
            filter(mFilter)
        }

        requireView().dateFromView?.setOnClickListener {
            // mIsFrom tells the parent which end of the date range the shared date dialog fills.
            parent.mIsFrom = true
            parent.showDialogDateNow()
        }
        requireView().dateToView?.setOnClickListener {
            parent.mIsFrom = false
            parent.showDialogDateNow()
        }
        requireView().addPrintActionOpen.setOnClickListener {
            // The open button hides itself and shows the print menu, and the close button reverses
            // this, so only one of the two is visible at a time.
            requireView().menuPrintOption.visibility = View.VISIBLE
            it.visibility = View.GONE
        }
        requireView().addPrintActionClose.setOnClickListener {
            requireView().menuPrintOption.visibility = View.GONE
            it.visibility = View.VISIBLE
        }
        requireView().addNewView.setOnClickListener {
            parent.showExpandedDialog()
        }
        requireView().tvPrinterTemp.setOnClickListener {

            val title  = resources.getString(R.string.thong_bao)
            val message  =String.format(resources.getString(R.string.thong_bao_in_phieu_voucher),presenter.totalItem)
            val confirm  = resources.getString(R.string.co)
            val cancel  = resources.getString(R.string.huy_bo)
            (activity as BaseActivity).showDialogBasic(title,message,false,confirm,{
                // The parameters 0, 0 and mFilter load the matching set, and the branches below
                // read presenter.mVoucher.results right after this call.
                presenter.loadVoucherListtoPrint(0,0,mFilter)
                // Nothing printable: notify; all printable: print all; otherwise print the non-expired ones
                presenter.mVoucher.results.none {
                    !(it.isExpired || it.quantity <= 0)
                }.apply {
                    if(this){
                        parent.actionPrintTempWhenUsed()
                    } else if (presenter.mVoucher.results.all {
                                !(it.isExpired || it.quantity <= 0)
                            }) {
                        presenter.mVoucher.results.forEach {
                            presenter.printTempVoucher(it)
                        }
                    } else {
                        presenter.mVoucher.results.filter {
                            !(it.isExpired || it.quantity <= 0)
                        }.apply {
                            this.forEach {
                                presenter.printTempVoucher(it)
                            }
                        }

                    }
                }

            },cancel)

        }
        requireView().tvPrinterCashier.setOnClickListener {
            val title  = resources.getString(R.string.thong_bao)
            val message  =String.format(resources.getString(R.string.thong_bao_in_phieu_voucher),presenter.totalItem)
            val confirm  = resources.getString(R.string.co)
            val cancel  = resources.getString(R.string.huy_bo)
            (activity as BaseActivity).showDialogBasic(title,message,false,confirm,{
                presenter.loadVoucherListtoPrint(0,0,mFilter)
                // Unlike the provisional print, this prints every loaded result with no expiry or
                // quantity check.
                presenter.mVoucher.results.forEach {
                    val html = PrintService.getHtmlPrintVoucher( preferencesHelper,it,Pos365Constants.HTML_PRINT_VOUCHER)
                    printServ.startActionPrintProvisional(baseActivity, html)
                }
            },cancel)
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // On a fresh start the first page of 20 is loaded from offset 0; on a restore the
        // presenter reloads its list.
        if(savedInstanceState==null){
            presenter.loadVoucherList(20, 0,true,mFilter)
        } else {
            presenter.reloadVoucherList()
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.voucher_filter, menu)
        mTextCount = menu.findItem(R.id.action_count)
        // Fills the count title as soon as the menu exists, using the presenter's current
        // counters.
        updateCount(presenter.countLoaded, presenter.totalItem)

        menu.findItem(R.id.action_filter_voucher).run {
            // In the first handler the filter item is hidden; in the second its action view opens
            // the filter dialog.
            parent.handlerMultiUIwh960({
                isVisible = false
            }, {
                actionView.setOnClickListener {
                    parent.showFilterDialog()
                }
            })
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The deletion only reaches the presenter after the user confirms the dialog.
     */
    override fun actionDeteleteVoucher(voucherResult: VoucherResult) {
        parent.showDialogBasic(voucherResult.code, resources.getString(R.string.thong_bao_xoa_ma_khuyen_mai),false,resources.getString(R.string.co),{
            presenter.deleteTempVoucher(voucherResult)
        },resources.getString(R.string.huy_bo))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_filter_voucher -> {
                parent.showFilterDialog()
                true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().progressLoading.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().swipeContainer.isRefreshing = isDisplay

    }

    /**
     * A next page is requested only when the last row is not already a LoadMore placeholder and
     * the loaded count is a multiple of 20, meaning the previous page was full. Example: 40 loaded
     * requests offset 40, while 35 loaded stops paging.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val index = adapter.itemCount
        val last = adapter.list[index - 1]
        if (last !is LoadMore && (totalItemsCount % 20 == 0)) {
            // The placeholder row also blocks duplicate requests until the presenter delivers the
            // page.
            adapter.insertItem(index, LoadMore())
            presenter.loadVoucherList(20, totalItemsCount, false,mFilter)
        }
    }

    /**
     * Clearing the adapter and the scroll listener together restarts page counting from zero.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().recycleList.resetEndlessScrolling()
    }

    override fun updateUiByResult(isNotResult: Boolean,isFirst:Boolean) {
        // The empty-result image is shown only when the first load returns nothing, not when a
        // later page comes back empty.
        requireView().imageDataNotResult.visibility  = if(isNotResult && isFirst) View.VISIBLE else View.GONE
    }

    override val parent: MoreActivity
        get() = baseActivity as MoreActivity

    override fun showVoucherList(list: List<VoucherResult>) {
        // Appends the rows to the adapter's current list.
        adapter.loadMoreItem(
                list
        )
    }

    override fun showTotalItem(total: Int?) {
        // The total is forwarded to the host activity's presenter.
        parent.presenter.setTotalItem(total)
    }

    override fun filterVoucher() {

    }

    /**
     * Replaces the stored filter and restarts from the first page, so later pages and prints use
     * the new filter.
     */
    fun filter(filter: String) {
        resetEndless()
        mFilter = filter
        presenter.loadVoucherList(20, 0, true,filter)

    }

    override fun updateCount(current: Int, total: Int) {
        // With an empty mMenuType, 20 of 57 loaded shows " 20/57".
        mTextCount?.title =  "$mMenuType $current/$total"
    }

    override fun showDialogLoading(isloading: Boolean) {
        // The progress dialog and its dismissal are both handled by the parent activity.
        if (isloading) {
            parent.showDialogProgressCircle(resources.getString(R.string.trang_thai_dang_xu_ly), resources.getString(R.string.vui_long_doi_ffEl))
        } else {
            parent.dismissDialog()
        }
    }

}
