/*
 * Shows a paged list of vouchers inside VoucherSettingV2Activity, filtered by a creation-date
 * range, and serves as the view side of a presenter contract. BaseFragment hooks run the setup:
 * setLayout injects dependencies and attaches the presenter, createVariableView wires the
 * recycler, swipe refresh and add button, and createVariableNormal starts the first load and
 * subscribes to the EventBus. Refresh, the filter dialog, endless scrolling and bus events all
 * reload through presenter.loadVoucherList with mFilter, and the View methods below apply results
 * and toggle indicators. onDestroy undoes the subscription and the presenter attachment.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.voucherV2.VoucherSettingV2Activity
import vn.lordarel.cashiers.ui.voucherV2.adapter.VoucherV2Adapter
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class VoucherSettingListV2Fragment : BaseFragment(), VoucherSettingListV2Contract.View,
    OnEndlessScrolling {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: VoucherSettingListV2Presenter

    @Inject
    lateinit var bus : EventBus

    @Inject
    lateinit var adapter: VoucherV2Adapter

    /**
     * Filter expression built by the filter dialog, where empty means no date restriction.
     * Refresh, paging and bus reloads all reuse it, so the last applied range stays in force.
     */
    private var mFilter : String = ""

    /**
     * The last applied range, written only when Apply passes validation. The dialog edits local
     * copies, so closing it without applying leaves these unchanged and they prefill the next
     * opening.
     */
    private var startDate : Date? = null

    private var endDate : Date? = null

    override fun createVariableStart(bundle: Bundle) {}

    override fun createVariableReload(bundle: Bundle) {}

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection has to come before attachView, because presenter is a lateinit field and
        // reading it earlier throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        val view = inflater.inflate(R.layout.fragment_voucher, container, false)
        return view
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseRecycleView>(R.id.recycleSearchVoucher).setAdapter(
            adapter.listener(preferencesHelper) {
                parent.goToVoucherDetailFragment(it)
                baseActivity.hideSoftKeyboard()
            }
        )

        requireView().findViewById<BaseRecycleView>(R.id.recycleSearchVoucher).initLinearLayoutManager(0,false)

        requireView().findViewById<BaseRecycleView>(R.id.recycleSearchVoucher).setOnEndlessScrolling(this)

        // Pull to refresh drops loaded pages and the scroll state, then reloads from offset 0 with
        // the current filter.
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            resetEndless()
            filter(mFilter)
        }

        requireView().findViewById<FloatingActionButton>(R.id.addNewViewVoucher).setOnClickListener{
            // Without create permission the user only gets a toast and the add screen is never
            // opened.
            if (!parent.getCreatePermission()) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            parent.goToAddNewFragment()
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Initial load starts at offset 0 as a first page. mFilter is still empty here, so every
        // voucher is requested.
        presenter.loadVoucherList(0,true, mFilter, "")
        // EventBus throws if an already registered subscriber registers again, so the guard keeps
        // a second run of this hook from failing.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.filter, menu)

        // Uses requireView, so this relies on the view already existing when the menu is created.
        // The search field is handed to the presenter, which runs the search from it.
        val editText = requireView().findViewById<EditText>(R.id.edtSearchVoucher)
        presenter.editText = editText
        presenter.searchVoucher()
        baseActivity.hideSoftKeyboard()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                showDialogFilter()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every filter change restarts paging: the list is cleared and the first page is requested
     * again with the given expression.
     */
    fun filter(filter:String) {
        resetEndless()
        presenter.loadVoucherList(0, true, filter, "")
    }

    private fun showDialogFilter () {
        val dialog = MaterialDialog(parent).customView(
            R.layout.dialog_filter_voucher,
            scrollable = true,
            noVerticalPadding = true
        ).cornerRadius(16f)

        dialog.view.findViewById<ImageButton>(R.id.btn_Close).setOnClickListener {
            dialog.dismiss()
        }

        val btnStartDate = dialog.view.findViewById<Button>(R.id.btn_FromDate)
        val btnRemoveStartDate = dialog.view.findViewById<ImageButton>(R.id.btnRemoveStartDate)

        val btnEndDate = dialog.view.findViewById<Button>(R.id.btn_ToDate)
        val btnRemoveEndDate = dialog.view.findViewById<ImageButton>(R.id.btnRemoveEndDate)

        val btnApply = dialog.view.findViewById<Button>(R.id.btn_Apply)

        // Working copies for this dialog only. They are copied back to startDate and endDate on a
        // valid Apply.
        var fromDate :Date? = startDate
        var toDate : Date? = endDate

        fromDate?.let {
            btnStartDate.text = it.convertToStringDateFormat()
            btnRemoveStartDate.visibility = View.VISIBLE
        }

        btnStartDate.setOnClickListener {
            // The callback's first date becomes the start date, and its second value is ignored
            // here.
            parent.showDialogDateV2(null, toDate, true) { first, second ->
                fromDate = first
                btnStartDate.text = first.convertToStringDateFormat()
                btnRemoveStartDate.visibility = View.VISIBLE
            }
        }

        btnRemoveStartDate.setOnClickListener {
            fromDate = null
            btnStartDate.text = null
            btnRemoveStartDate.visibility = View.GONE
        }


        toDate?.let {
            btnEndDate.text = it.convertToStringDateFormat()
            btnRemoveEndDate.visibility = View.VISIBLE
        }

        btnEndDate.setOnClickListener {
            parent.showDialogDateV2(fromDate, toDate, true) { first, second ->
                val calendarSecond = Calendar.getInstance().apply {
                    time = second
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                }
                toDate = calendarSecond.time
                btnEndDate.text = calendarSecond.time.convertToStringDateFormat()

                btnRemoveEndDate.visibility = View.VISIBLE
            }
        }


        btnRemoveEndDate.setOnClickListener {
            toDate = null
            btnEndDate.text = null

            btnRemoveEndDate.visibility = View.GONE
        }


        btnApply.setOnClickListener {
            var newFilter = ""

            // Exactly one date set is rejected with a toast and nothing is applied. With both
            // dates cleared, newFilter stays empty, which removes the date filter.
            if((fromDate == null && toDate != null) || (fromDate != null && toDate == null)) {
                parent.showToast(getString(R.string.vui_long_nhap_du_du_lieu), false, 4)
                return@setOnClickListener
            } else if (fromDate != null  && toDate != null)  {
                // A start after the end is rejected. Equal dates pass.
                if(fromDate!!.after(toDate)) {
                    parent.showToast(getString(R.string.quy_dinh_thoi_gian_bat_dau), false, 4)
                    return@setOnClickListener
                }

                // Matches CreatedDate at or after fromDate and before toDate. Both dates are
                // formatted by convertToTimeZone.
                newFilter = "CreatedDate+ge+'datetime''${fromDate!!.convertToTimeZone()}'''+and+" +
                        "CreatedDate+lt+'datetime''${toDate!!.convertToTimeZone()}'''"

            }

            // State is saved only after validation, so a rejected Apply keeps the previous filter.
            mFilter = newFilter

            startDate = fromDate
            endDate = toDate

            dialog.dismiss()

            filter(mFilter)

            baseActivity.hideSoftKeyboard()
        }

        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val itemCount = adapter.itemCount
        // Only request another page when the last one was full and no loading footer is shown yet
        if (adapter.list[itemCount - 1] !is LoadMore && totalItemsCount % 20 == 0) {
            // The LoadMore footer now sits last in the list, so the check above fails on further
            // scrolling and no duplicate request is made for the same offset.
            adapter.insertItem(itemCount, LoadMore())
            // The offset passed is the count of items already loaded, not the page number.
            presenter.loadVoucherList(totalItemsCount,false, mFilter, "")
        }
    }

    override fun resetEndless() {
        // Clearing the adapter together with the scroll listener's counters makes the next page
        // count start from zero again.
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleSearchVoucher).resetEndlessScrolling()
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if(isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isDisplay
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The empty-result image is shown only when a first load or a search returns nothing, not
        // when a later page comes back empty.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isNotResult && isFirst) View.VISIBLE else View.GONE
    }

    /**
     * Unlike updateUiByResult, the empty image here depends only on whether this list is empty.
     */
    override fun showVoucher(vouchers: List<Voucher>) {
        adapter.clearAll()
        adapter.insertItem(vouchers.toMutableList())

        if (vouchers.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = View.GONE
        }
    }

    /**
     * Cast fails with ClassCastException if the fragment is hosted by any other activity.
     */
    override val parent: VoucherSettingV2Activity
        get() = baseActivity as VoucherSettingV2Activity

    override fun showVoucherList(list: List<VoucherResult>, isFirst: Boolean) {
        // A first page replaces the list and a later one is appended to it.
        if (isFirst) {
            adapter.setList(list.toMutableList())
        } else {
            adapter.loadMoreItem(list)
        }
    }

    /**
     * Runs on the main thread because filter touches views. After an add, it confirms with a toast
     * and reloads using the current filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(event: BusEvent.ActionReload) {
        baseActivity.showToast(R.string.them_moi_thanh_cong, false, 2)
        filter(mFilter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateVoucher(event: BusEvent.DeleteVoucher) {
        baseActivity.showToast(R.string.xoa_du_lieu_thanh_cong, false, 2)
        filter(mFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops bus events from reaching a destroyed fragment whose view lookups
        // would fail. Detaching drops the presenter's reference to this view.
        bus.unregister(this)
        presenter.detachView()
    }
}
