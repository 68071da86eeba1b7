/*
 * Shows the products of one price book in a paged list, with controls to pick the price book,
 * search, pull to refresh, and edit the book's name, validity dates and customer group limit in a
 * dialog. Every list load goes through presenter.loadListProduct with an offset, a first-page
 * flag, treeView.id and mKeySearch. The presenter answers through the contract callbacks, such as
 * showProductView, updateUiByResult and showPriceBookDetail. setLayout injects the fields and
 * attaches the presenter, so it has to run before the other setup hooks use them. onDestroy
 * detaches the presenter and unregisters from the event bus.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebookProductView

import android.app.TimePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_list_pricebook_v2.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.PriceBookResponse
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashiers.ui.pricebookV2.adapter.PriceBookAdapter
import vn.lordarel.cashiers.ui.pricebookV2.adapter.ProductOfPriceListAdapter
import vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebooklistV2fragment.ProductOfPriceBookContact
import vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebooklistV2fragment.ProductOfPriceBookPresenter
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToCalendar
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Acts as the presenter's view and as the list's endless-scrolling callback, so loadNextPage is
 * called as the user scrolls toward the end.
 */
class ProductOfPriceBookFragment : BaseFragment(), ProductOfPriceBookContact.View,
    OnEndlessScrolling {

    companion object {
        /**
         * Bundle key that createVariableStart reads for the initially selected TreeView.
         */
        const val BUNDLE_TREEVIEW = "bundle_treeview"
    }
    @Inject
    lateinit var adapter: ProductOfPriceListAdapter

    @Inject
    lateinit var priceListAdapter: PriceBookAdapter

    @Inject
    lateinit var presenter: ProductOfPriceBookPresenter

    @Inject
    lateinit var bus: EventBus

    /**
     * Set to false once a page comes back with fewer than 20 rows, which stops loadNextPage from
     * asking for more.
     */
    var isLoadMore = true
    /**
     * Holds only the most recent page passed to showProductView, not the whole list shown.
     */
    private var listProductOfTreeView: List<PriceBookProductResult> = emptyList()
    /**
     * Currently selected price book. Id 0 hides the edit icon and skips fetching book details.
     */
    private var treeView = TreeView(0, "", "")
    private var partnerGroupListName: List<PartnerGroup> = emptyList()
    /**
     * Current search key. It is passed to every list load so that paging and refresh keep the same
     * filter.
     */
    var mKeySearch = ""

    override fun createVariableStart(bundle: Bundle) {
        try {
            // If the key is missing or holds another type, the cast throws and the exception is
            // swallowed, so the default TreeView with id 0 is kept.
            this.treeView = bundle.getSerializable(BUNDLE_TREEVIEW) as TreeView
        } catch (ex: Exception) {
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?,  savedInstanceState: Bundle?): View {
        // Injection has to come first because attachView uses the injected presenter, and the
        // later hooks use the adapter and bus.
        this.baseActivity.activityComponent.inject(this)
        this.presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_list_pricebook_v2, container, false)
    }

    override fun createVariableView( view: View?,savedInstanceState: Bundle?) {
        this.requireView().recycleList.initLinearLayoutManager(0, false)
        // Registers this fragment so that loadNextPage receives the scroll paging events.
        this.requireView().recycleList.setOnEndlessScrolling(this@ProductOfPriceBookFragment)
        this.requireView().recycleList.adapter = adapter.listener {

        }


        // Wrapping the text in a u tag and parsing it as HTML renders it underlined.
        this.requireView().tvEditPriceBook.text =
            Html.fromHtml("<u>" + getString(R.string.chinh_sua) + "</u>")

        // A pull to refresh clears the list and reloads the first page for the current book and
        // search key.
        this.requireView().swipeContainer.setOnRefreshListener {
            resetEndless()
        }

        this.requireView().tvChoosePriceBookGroup.setOnClickListener {
            // treeView is replaced before any load, so that later pages and refreshes use the
            // newly chosen book's id.
            this.parent.showChoosePriceBook {
                this.requireView().tvChoosePriceBookGroup.text = it.text
                treeView = it
                updateUIEditButton()
                this.presenter.loadListProduct(0, true, it.id, mKeySearch)

                // Only a real book (id above 0) has details to fetch, and they arrive in
                // showPriceBookDetail. For id 0, the date and customer group rows are hidden
                // instead.
                if (it.id > 0){
                    this.presenter.getPriceBookDetail(it.id)
                }else{
                    this.requireView().tvActiveDate.visibility = View.GONE
                    this.requireView().layoutLimitCustomer.visibility = View.GONE
                }
                resetEndless()
            }
        }

        updateUIEditButton()

        this.requireView().imgEditPriceBook.setOnClickListener {

            // Without update permission, a toast is shown and the click stops here. The same check
            // guards the text edit link below.
            if (!this.parent.updatePermission) {
                (this.parent as ActivityView).showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }

            this.parent.goToPriceListDetailFragment(treeView)

        }

        this.requireView().tvEditPriceBook.setOnClickListener {
            if (!this.parent.updatePermission ) {
                (this.parent as ActivityView).showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            // Opens the edit dialog on whatever PriceBookResponse the presenter currently holds.
            showDialogEdit(presenter.priceBookResponse)
        }

        // thuc hien tim kiem
        this.presenter.editText = this.requireView().edtSearchProduct
        this.presenter.searchProductOfPriceBook()

    }

    private fun updateUIEditButton() {
        // INVISIBLE keeps the icon's layout space when no specific book (id 0) is selected.
        this.requireView().imgEditPriceBook.visibility =
            if (treeView.id== 0) View.INVISIBLE else View.VISIBLE
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        this.requireView().tvChoosePriceBookGroup.text = treeView.text


        // On a fresh start, this loads the first page for id 0 and the partner groups. After
        // recreation, the presenter reloads its current list instead.
        if (savedInstanceState == null) {
            this.presenter.loadListProduct(0, true, 0, mKeySearch)
            this.presenter.loadPartnerGroupList(1)
        } else {
            this.presenter.reloadListProduct()
        }


        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!bus.isRegistered(this))
            bus.register(this)
    }

    /**
     * Only one page request may be in flight at a time. A LoadMore row at the end marks a pending
     * request.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val index = adapter.itemCount
        if ((adapter.list[index - 1] is LoadMore) || !isLoadMore) {
            return
        }
        // The next page is requested only when every page so far was full. For example, 40 rows
        // gets a LoadMore row at index 40 and a request from offset totalItemsCount, while 35 rows
        // requests nothing.
        if (adapter.list.size % 20 == 0) {
            adapter.insertItem(index, LoadMore())
            this.presenter.loadListProduct(
                totalItemsCount,
                false, treeView.id, mKeySearch
            )
        }
    }

    /**
     * Casts the host activity, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    override val parent: PriceBookV2Activity
        get() = baseActivity as PriceBookV2Activity

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Repeats the search wiring from createVariableView each time the options menu is created.
        super.onCreateOptionsMenu(menu, inflater)
        // thuc hien tim kiem
        this.presenter.editText = this.requireView().edtSearchProduct
        this.presenter.searchProductOfPriceBook()
    }


    override fun filter(keySearch: String) {
        // resetEndless clears the list and loads page 0 with the previous key. The next load uses
        // the new key, which is stored first so that later pages keep it.
        resetEndless()
        mKeySearch = keySearch
        this.presenter.loadListProduct(0, true, treeView.id, keySearch)
    }

    /**
     * Clears the list and asks the presenter to repeat its current query rather than build a new
     * one.
     */
    override fun filterwhenReload() {
        resetEndless()
        this.presenter.reloadListProduct()
    }

    override fun showProductView(productList: List<PriceBookProductResult>, isFirst: Boolean) {
        // A short page ends paging. For example, 12 rows sets isLoadMore to false, while 20 rows
        // keeps it true.
        isLoadMore = productList.size >= 20
        // A first page replaces the adapter contents, and any later page is appended.
        if (isFirst) {
            this.adapter.setList(productList.toMutableList())
        } else {
            this.adapter.loadMoreItem(productList)
        }
        listProductOfTreeView = productList
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The empty-result image shows only for a no-result answer that is not flagged as first.
        this.requireView().imageDataNotResult.visibility =
            if (isNotResult && !isFirst) View.VISIBLE else View.GONE
    }

    override fun displayProgress(isDisplay: Boolean) {
        // The safe call leaves the progress view untouched when the layout has no progressLoading.
        this.requireView().progressLoading?.visibility =
            if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        this.requireView().swipeContainer.isRefreshing = isDisplay
    }

    /**
     * Clears the rows and resets the scroll listener's paging state before requesting page 0, so
     * the next loadNextPage counts again from the start.
     */
    override fun resetEndless() {
        this.adapter.clearAll()
        this.requireView().recycleList.resetEndlessScrolling()
        this.presenter.loadListProduct(0, true, treeView.id, mKeySearch)
    }

    override fun showPartnerGroup(partnerGroupList: List<PartnerGroup>) {
        // Stores the partner groups delivered by the presenter.
        partnerGroupListName = partnerGroupList
    }

    override fun showPriceBookDetail(priceBookResponse: PriceBookResponse) {

        val startDate = priceBookResponse.startDate.convertTimeZoneToDateString()
        val endDate = priceBookResponse.endDate.convertTimeZoneToDateString()
        // An empty string is checked first because split on it would give one empty entry and
        // report 1 group. For example, "3,7" counts as 2 groups.
        val partnerGroupIds = if( priceBookResponse.limitCustomerGroups != "" )
            priceBookResponse.limitCustomerGroups.split(",")
        else
            emptyList<String>()
        // Both detail rows are hidden for id 0 in the book picker, so they are made visible again
        // here.
        this.requireView().tvActiveDate.visibility = View.VISIBLE
        this.requireView().tvActiveDate.text =
            Html.fromHtml(getString(R.string.ap_dung_tu)+ " <b>$startDate</b> " + getString(R.string.den) + " <b>$endDate</b> ")

        this.requireView().layoutLimitCustomer.visibility = View.VISIBLE

        this.requireView().tvLimitCustomerGroup.text = Html.fromHtml(getString(R.string.nhom_khach_hang)+" <b>${partnerGroupIds.size}</b> "+
                getString(R.string.nhom).toLowerCase()
        )

    }

    /**
     * Builds and shows the edit dialog. All edits are written into priceBook and sent to the
     * presenter only when the user applies them.
     */
    private fun showDialogEdit(priceBookResponse: PriceBookResponse) {
        val materialDialog = MaterialDialog(this.parent)
            .customView(
                R.layout.fragment_add_new_pricelist,
                scrollable = true,
                noVerticalPadding = true
            )
            .cornerRadius(16f)


        val priceBook = priceBookResponse.toPriceBook()

        val messageNamePriceList = SpannableString(getText(R.string.ten_bang_gia))
        val messageStartDate = SpannableString(getText(R.string.hieu_luc_tu))
        val messageEndDate = SpannableString(getText(R.string.den_ngay_ffAs))

        // Colours the last character of each label red. The same span is applied to all three
        // labels.
        messageNamePriceList.setSpan(
            ForegroundColorSpan(Color.RED),
            messageNamePriceList.length - 1,
            messageNamePriceList.length,
            0
        )
        messageStartDate.setSpan(
            ForegroundColorSpan(Color.RED),
            messageStartDate.length - 1,
            messageStartDate.length, 0
        )
        messageEndDate.setSpan(
            ForegroundColorSpan(Color.RED),
            messageEndDate.length - 1,
            messageEndDate.length,
            0
        )

        materialDialog.findViewById<TextView>(R.id.tvPriceListName).text = messageNamePriceList

        materialDialog.findViewById<TextView>(R.id.tvValidityFrom).text = messageStartDate

        materialDialog.findViewById<TextView>(R.id.tvValidityTo).text = messageEndDate

        materialDialog.view.findViewById<TextView>(R.id.tvTitle).text =
            getString(R.string.cap_nhat_bang_gia)

        materialDialog.view.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            materialDialog.dismiss()
        }

        val edtPriceListName = materialDialog.view.findViewById<EditText>(R.id.edtPriceListName)
        val tvValidityFrom = materialDialog.view.findViewById<Button>(R.id.btnFromDate)
        val tvValidityTo = materialDialog.view.findViewById<Button>(R.id.btnDateTo)
        val tvLimitCustomerGroup = materialDialog.view.findViewById<Button>(R.id.btnLimitCustomer)


        val btnContinue = materialDialog.view.findViewById<Button>(R.id.btnContinue)

        btnContinue.text = getString(R.string.ap_dung)

        edtPriceListName.setText(  priceBook.priceBookResult.name  )

        tvValidityFrom.text =
            priceBook.priceBookResult.startDate.convertTimeZoneToString()

        tvValidityTo.text = priceBook.priceBookResult.endDate.convertTimeZoneToString()


        // positions of the selected groups in the partner group list
        var itemsSelected: MutableList<Int> = mutableListOf()
        // ids of the selected groups
        var partnerGroupIds: MutableList<Int> = mutableListOf()

        // Parses the comma-separated ids after trimming spaces. Any entry that is not numeric
        // makes toInt throw.
        if (priceBook.priceBookResult.limitCustomerGroups != "") {
            partnerGroupIds = priceBook.priceBookResult.limitCustomerGroups
                .split(',')
                .map { it.trim() }.map { it.toInt() }.toMutableList()
        }

        var customerGroup = ""
        val customerGroupList: List<PartnerGroup?> = presenter.listPartnerGroup

         // itemsSelected holds positions in listPartnerGroup for preselection. An id missing from
         // that list is not preselected and is shown by its id.
         partnerGroupIds.forEachIndexed { index , id  ->
           val position = customerGroupList.indexOfFirst {group -> id == group?.id }
           if (position >= 0) itemsSelected.add(position)

            // For example, with ids [3, 9] where only 3 is found and named VIP, the text becomes
            // "VIP, 9". A separator is added after every entry except the last.
            customerGroup += "${customerGroupList.getOrNull(position)?.name ?: id}${if (index != partnerGroupIds.lastIndex) ", " else "" }"
        }

        tvLimitCustomerGroup.text = customerGroup

        edtPriceListName.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {

                // The name is stored trimmed on each keystroke, while the field keeps what was
                // typed.
                priceBook.priceBookResult.name = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        tvValidityFrom.setOnClickListener {
            // A date is picked first, then a time picker opens preset to the hour and minute of
            // the current start date.
            this.parent.showDialogDateV2(date = true){ startDate ->
                val mTime = Calendar.getInstance()
                TimePickerDialog(
                    this.parent, { view, hourOfDay, minute ->
                        mTime.time = startDate
                        mTime[Calendar.HOUR_OF_DAY] = hourOfDay
                        mTime[Calendar.MINUTE] = minute
                        // Writes the combined date and time back into the picked Date object, then
                        // stores it in timezone form on priceBook and shows it.
                        startDate.time = mTime.time.time

                        priceBook.priceBookResult.startDate =
                            startDate.convertToTimeZone()
                        tvValidityFrom.text = startDate.convertToStringDateTime()
                    },
                    priceBook.priceBookResult.startDate.convertTimeZoneToDateTime()
                        .convertToCalendar().time.hours,
                    priceBook.priceBookResult.startDate.convertTimeZoneToDateTime()
                        .convertToCalendar().time.minutes,
                    true
                ).show()
            }
        }

        tvValidityTo.setOnClickListener {
            // Same date-then-time flow as the start date, applied to the end date.
            this.parent.showDialogDateV2(null) { endDate->
                val mTime = Calendar.getInstance()
                TimePickerDialog(
                    this.parent, { view, hourOfDay, minute ->
                        mTime.time = endDate
                        mTime[Calendar.HOUR_OF_DAY] = hourOfDay
                        mTime[Calendar.MINUTE] = minute
                        endDate.time = mTime.time.time

                        priceBook.priceBookResult.endDate =
                            endDate.convertToTimeZone()
                        tvValidityTo.text = endDate.convertToStringDateTime()
                    },
                    priceBook.priceBookResult.endDate.convertTimeZoneToDateTime()
                        .convertToCalendar().time.hours,
                    priceBook.priceBookResult.endDate.convertTimeZoneToDateTime()
                        .convertToCalendar().time.minutes,
                    true
                ).show()
            }
        }

        tvLimitCustomerGroup.setOnClickListener {
            // Starts the multi-choice list with the current positions preselected. A new choice
            // replaces both the positions and the ids.
            this.parent.showDialogMultiChoice(
                R.string.nhom_khach_hang,
                presenter.listPartnerGroup.map {
                    it.name ?: ""
                }.toList(),
                itemsSelected,
                positiveText = R.string.ap_dung,
                action = { position, strText ->

                    itemsSelected = position.toMutableList()
                    partnerGroupIds = mutableListOf()
                    if (itemsSelected.isNotEmpty()) {
                        // A null group becomes id 0. The id list text "[3, 9]" loses its brackets
                        // to become "3, 9", which the trim at parse time reads back correctly.
                        itemsSelected.forEach { index ->
                            partnerGroupIds.add(presenter.listPartnerGroup[index]?.id ?: 0)
                        }
                    }

                    priceBook.priceBookResult.limitCustomerGroups =
                        if (!partnerGroupIds.isNullOrEmpty()) partnerGroupIds.toString().substring(
                            1,
                            partnerGroupIds.toString().length - 1
                        ) else ""
                    materialDialog.findViewById<Button>(R.id.btnLimitCustomer).text =
                        strText.replace("\n", "")

                }
            )
        }


        btnContinue.setOnClickListener {
            // Requires a non-blank name and both dates. A start date after the end date is
            // rejected, but equal dates pass.
            if (!edtPriceListName.text.isNullOrBlank()
                && priceBook.priceBookResult.startDate != ""
                && priceBook.priceBookResult.endDate != ""
            ) {

                if (priceBook.priceBookResult.startDate.convertTimeZoneToDateTime()
                        .after(
                            priceBook.priceBookResult.endDate.convertTimeZoneToDateTime()
                        )
                ) {
                    (this.parent as ActivityView).showToast(R.string.quy_dinh_thoi_gian_bat_dau, false, 4)
                    return@setOnClickListener
                }

                // On success, this shows a toast, refetches the book details, updates the picker
                // label to the new name and closes the dialog.
                presenter.updatePriceBook(priceBook) {

                    (this.parent as ActivityView).showToast(
                        R.string.cap_nhat_du_lieu_thanh_cong,
                        false,
                        2
                    )
                    this@ProductOfPriceBookFragment.presenter.getPriceBookDetail(priceBook.priceBookResult.id)
                    this.requireView().tvChoosePriceBookGroup.text = priceBook.priceBookResult.name
                    materialDialog.dismiss()
                }

            } else {
                (this.parent as ActivityView).showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
            }

        }


        this.parent.setMaterialDialog(materialDialog)

        materialDialog.show()

    }

    override fun onDestroy() {
        super.onDestroy()
        this.presenter.detachView()
        // Unregisters so that events no longer reach a destroyed fragment.
        bus.unregister(this)
    }


    /**
     * A reload event clears the search key and reloads the first page, and it is delivered on the
     * main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun actionReload(event: BusEvent.ActionReload) {
        filter("")
    }

    /**
     * No reload setup is needed for this screen.
     */
    override fun createVariableReload(bundle: Bundle) {
    }
}
