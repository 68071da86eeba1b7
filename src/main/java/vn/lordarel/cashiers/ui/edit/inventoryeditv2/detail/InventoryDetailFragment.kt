/*
 * Shows and edits the lines of one stock take received in the arguments bundle, then saves it or
 * balances it through the presenter. The stock take is read and copied at start, and its lines are
 * loaded by the presenter only for an existing record. The presenter then calls back into the View
 * methods here to fill the adapter, the count and the empty image. Each edit in the adapter
 * rebuilds presenter.inventoryDetail from the whole adapter list, so the two stay in step.
 * Products picked on the search screen come back on the EventBus and go to presenter.getOnHand.
 */
package vn.lordarel.cashiers.ui.edit.inventoryeditv2.detail

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.InventoryDetail
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.edit.inventoryeditv2.InventoryEditActivity
import vn.lordarel.cashiers.ui.inventoryv2.adapter.InventoryDetailAdapter
import vn.lordarel.cashiers.util.extension.convertDateTimeToString2
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToHourString
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * As InventoryDetailContract.View, this fragment gets calls from the presenter to
 * showInventoryDetail, reloadInventoryDetail, updateCount, displayProgress and updateUiByResult,
 * and it is also asked for its host through getParent.
 */
class InventoryDetailFragment : BaseFragment() , InventoryDetailContract.View {

    companion object {
        /**
         * Key of the Serializable InventoryResult in the arguments bundle, read back in
         * createVariableStart.
         */
        const val BUNDLE_INVENTORY_DETAIL = "bundle_inventory_detail"
    }

    /**
     * Rows are InventoryDetailResult items; every callback below casts adapter.list items to that
     * type, so no other type may be added.
     */
    @Inject
    lateinit var adapter: InventoryDetailAdapter

    /**
     * Registered in createVariableNormal and unregistered in onDestroy; it receives search results
     * and posts ActionReloadInventory after a save.
     */
    @Inject
    lateinit var bus: EventBus

    /**
     * Attached in setLayout and detached in onDestroy; it holds the current inventoryDetail and
     * the canRead flag used by the add link.
     */
    @Inject
    lateinit var presenter: InventoryDetailPresenter

    /**
     * Working stock take: the description watcher and the balance dialog change it, and
     * postOnServer sends it.
     */
    private lateinit var inventoryResult: InventoryResult

    /**
     * Holds the time button of the balance dialog last opened; it is only assigned in
     * showDialogBalance, so reading it before that dialog has opened throws.
     */
    lateinit var btnAdjustmentTime: Button


    override fun createVariableStart(bundle: Bundle) {
        try {
            // Later edits go to the object returned by copy() and not to the one read from the
            // bundle.
            inventoryResult = bundle.getSerializable(BUNDLE_INVENTORY_DETAIL) as InventoryResult
            inventoryResult = inventoryResult.copy()
        }catch (e:Exception){
            // The error is only logged, so inventoryResult stays uninitialised and the first later
            // read of it throws.
            Timber.e(e)
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection has to come first, since presenter is an injected lateinit used on the next
        // line.
        getBaseActivity().activityComponent.inject(this)
        presenter.attachView(this)
        val view = inflater.inflate(R.layout.fragment_inventory_detail_v2, container, false)
        return view
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // Its result sets presenter.canRead, which the add-product click checks.
        presenter.isReadPermissionFlowGroup("Product")
        getParent().handlerMultiUIwh960 ( {
            view.findViewById<TextView>(R.id.tvAddNew).visibility = GONE
        }, { view.findViewById<TextView>(R.id.tvAddNew).visibility = VISIBLE })

        // status 1 allows balancing, status 2 is already balanced
        when(inventoryResult.status){
            1->{
                view.findViewById<Button>(R.id.btnSave).visibility = VISIBLE
                view.findViewById<Button>(R.id.btnBalance).visibility = VISIBLE
            }
            2->{
                view.findViewById<Button>(R.id.btnSave).visibility = VISIBLE
                view.findViewById<Button>(R.id.btnBalance).visibility = GONE
            }
        }

        // An empty adjustmentDate string means no date, and the parent gets null.
        getParent().setAdjustmentDate( if(inventoryResult.adjustmentDate != "")  convertTimeZoneToDateTime(inventoryResult.adjustmentDate) else null)

        // The callbacks are, in order, unit change, removal, count edit and cost edit, followed by
        // the cost view and update flags. Each one rebuilds presenter.inventoryDetail from the
        // full adapter list through convertFromSearch.
        view.findViewById<BaseRecycleView>(R.id.recycleList).setAdapter(adapter.setListener(getParent(), { position, productItem ->
            getBaseActivity().hideSoftKeyboard()
            showDialogChooseUnit(productItem) {
                // The row is replaced before the rebuild so that the presenter sees the new unit.
                adapter.list[position] = it
                val updateResultInventory = presenter.inventoryDetail.convertFromSearch(adapter.list.map { (it as InventoryDetailResult).convertToSearchProduct() })
                presenter.inventoryDetail = updateResultInventory
                adapter.updateItem(position)
            }
        }, { position, productItem ->
            getBaseActivity().hideSoftKeyboard()
            // Removal is the only edit that changes the number of lines, so only this path
            // refreshes the count label and the parent's search selection.
            adapter.removeItem(position)
            val updateResultInventory = presenter.inventoryDetail.convertFromSearch(adapter.list.map { (it as InventoryDetailResult).convertToSearchProduct() })
            presenter.inventoryDetail = updateResultInventory
            updateCount(presenter.inventoryDetail.count)
            getParent().updateCurrentStateInListSearchProduct()
        }, { position, quantityFloat, inventoryProductSale ->
            (adapter.list[position] as InventoryDetailResult).actualCount = quantityFloat
            val updateResultInventory = presenter.inventoryDetail.convertFromSearch(adapter.list.map { (it as InventoryDetailResult).convertToSearchProduct() })
            presenter.inventoryDetail = updateResultInventory
        }, { position, costFloat, inventoryProductSale ->
            (adapter.list[position] as InventoryDetailResult).cost = costFloat
            val updateResultInventory = presenter.inventoryDetail.convertFromSearch(adapter.list.map { (it as InventoryDetailResult).convertToSearchProduct() })
            presenter.inventoryDetail = updateResultInventory
        },
        getParent().canViewCost,
                getParent().canUpdateCost
        ))
        view.findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)

        // The <u> tag draws the label underlined.
        view.findViewById<TextView>(R.id.tvAddNew).text = Html.fromHtml("<u>" + getString(R.string.chon_hang_hoa) + "</u>")

        view.findViewById<TextView>(R.id.tvAddNew).setOnClickListener {
            getParent().hideSoftKeyboard()
            if(!presenter.canRead) {
                getParent().showToast(getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa), false, 4)
                return@setOnClickListener
            }
            // Passes the current lines as products so that the search screen opens with them.
            getParent().goToSearchActivity(presenter.inventoryDetail.results.map { it.convertToSearchProduct() })
        }


        // prevents submitting the same inventory twice
        var isClick = false
        view.findViewById<Button>(R.id.btnSave).setOnClickListener {
            if (!isClick) {
                isClick = true
                // With no lines the flag is reset, so the user can tap again after adding
                // products.
                if (presenter.inventoryDetail.results.isEmpty()) {
                    getParent().showToast(R.string.vui_long_chon_hang_hoa_phieu_kiem_ke, false, 4)
                    isClick = false
                    return@setOnClickListener
                }
                // A failed save resets the flag too, so the user can try again.
                presenter.postOnServer(inventoryResult, onFailure = { isClick = false }) {
                    // An id above 0 marks an existing record, which gets the update message; any
                    // other id gets the create message.
                    getParent().showToast((if (inventoryResult.id > 0) R.string.cap_nhat_du_lieu_thanh_cong else R.string.them_moi_thanh_cong), false, 2)
                    getParent().onBackPressed()
                    // Posted after leaving the screen, carrying the saved stock take so listeners
                    // can reload it.
                    bus.post(BusEvent.ActionReloadInventory(inventoryResult))
                }
            }
        }

        view.findViewById<Button>(R.id.btnBalance).setOnClickListener {
            showDialogBalance()
        }

        view.findViewById<EditText>(R.id.etDescription).setText(inventoryResult.description)
        // Every keystroke writes to inventoryResult.description; nothing is sent until the next
        // postOnServer.
        view.findViewById<EditText>(R.id.etDescription).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inventoryResult.description = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(false)
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        // Only an existing record (id above 0) is loaded, and only on first creation, so a
        // restored fragment keeps its lines instead of fetching them again.
        if(inventoryResult.id> 0 && savedInstanceState == null) {
            presenter.loadInventoryDetail(inventoryResult)
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }


    override fun showInventoryDetail(list: List<InventoryDetailResult>) {
        // Clearing first makes this a replacement and not an append.
        adapter.clearAll()
        adapter.loadMoreItem(list)
    }

    override fun updateCount(count: Int) {
        // Counts below 10 get a leading "0", so 7 shows as "0" plus numberFormat(7) and the label;
        // 12 gets no prefix.
        requireView().findViewById<TextView>(R.id.tvCount)?.text = (if(count<10) "0" else "")+numberFormat(count) + " "+resources.getString(R.string.hang_hoa)
    }

    override fun reloadInventoryDetail(inventoryDetail: InventoryDetail) {
        adapter.clearAll()
        // toMutableList hands the adapter its own list, which the replace and remove callbacks
        // then change.
        adapter.setList(inventoryDetail.results.toMutableList())
        // An empty result list shows the no-data image.
        updateUiByResult(inventoryDetail.results.isEmpty())
        updateCount(inventoryDetail.count)
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isDisplay) VISIBLE else GONE
    }

    override fun updateUiByResult(isNotResult: Boolean) {
        // requireView throws if the view is gone, while the safe call only skips a missing image
        // view.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult)?.visibility = if (isNotResult) VISIBLE else GONE
    }

    /**
     * The cast requires the host to be an InventoryEditActivity; any other host throws
     * ClassCastException.
     */
    override fun getParent(): InventoryEditActivity = getBaseActivity() as InventoryEditActivity

    fun showDialogChooseUnit(detail: InventoryDetailResult, action: (InventoryDetailResult) -> Unit) {
        // Empty unit names are dropped. With a unit and an empty large unit the list has one entry
        // and no dialog opens, so action is never called; only two names open the picker.
        val unitList = listOf(detail.product.unit, detail.product.largeUnit).filter { it != "" }
        if (unitList.isEmpty()) return
        if (unitList.size > 1) {
            val dialog = MaterialDialog(getParent())
                    .customView(R.layout.popup_account_change, null, true, true, false, false)
                    .cornerRadius(16.0f)

            dialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.don_vi_tinh)
            dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener { dialog.dismiss() }

            dialog.view.findViewById<RadioGroup>(com.vnpt.posio365.R.id.radioGroup).apply {
                // Clears the layout's own children so the group holds only the radios added below.
                removeAllViews()
                unitList.forEachIndexed { index, string ->
                    (LayoutInflater.from(this@InventoryDetailFragment.getParent()).inflate(R.layout.radio_button_channel, dialog.view, false) as RadioButton).apply {
                        id = index
                        text = string
                        addView(this)
                        val params: RadioGroup.LayoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                        // Turns 5dp into pixels for the screen density; at density 2 that is 10px.
                        params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
                        layoutParams = params
                    }
                }
                // radio id 0 is the base unit, 1 the large unit
                check(if (detail.isLargeUnit) 1 else 0)
                setOnCheckedChangeListener { _, i ->
                    // Only the product's flag is set here: updateWhenProductChange converts the
                    // line while its own flag still differs, then syncs it.
                    detail.product.isLargeUnit = i != 0
                    detail.updateWhenProductChange()
                    action(detail)
                    dialog.dismiss()
                }
            }
            // The parent keeps a reference to this dialog.
            getParent().setMaterialDialog(dialog)
            dialog.show()
        }
    }

    /**
     * Opens the balance dialog, prefilled from adjustmentDate, and on apply marks the stock take
     * balanced, stamps its adjustment time and posts it.
     */
    private fun showDialogBalance() {

        val dialog = MaterialDialog(getParent())
                .customView(R.layout.popup_balance_inventory, null, false, true, false, false)
                .cornerRadius(16.0f)

        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener { dialog.dismiss() }

        var timeString = ""
        if(inventoryResult.adjustmentDate != ""){
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            timeString = sdf.format(convertTimeZoneToDateTime(inventoryResult.adjustmentDate))
            // Prefills both buttons when the stock take already has an adjustment date.
            dialog.findViewById<Button>(R.id.btnAdjustmentDate).setText(convertTimeZoneToDateString(inventoryResult.adjustmentDate))
            dialog.findViewById<Button>(R.id.btnAdjustmentTime).text=convertTimeZoneToHourString(inventoryResult.adjustmentDate)
        }

        dialog.findViewById<Button>(R.id.btnAdjustmentDate).setOnClickListener {
            getParent().showDialogDateV2 {
                // Only the button text changes; the date is read back from that text on apply.
                dialog.findViewById<Button>(R.id.btnAdjustmentDate).text=it.convertToStringDateFormat()

            }

        }

        btnAdjustmentTime = dialog.findViewById<Button>(R.id.btnAdjustmentTime)
        dialog.findViewById<Button>(R.id.btnAdjustmentTime).setOnClickListener {
            // No callback is given here, so the chosen time is not written by this click; the
            // picker opens at the parent's adjustment date or, if that is null, the current time.
            getParent().showDialogTime(getParent().getAdjustmentDate()?:Date())
        }

        dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnApply).setOnClickListener {
            // Balancing with no lines is refused, just as saving is.
            if (presenter.inventoryDetail.results.isEmpty()) {
                getParent().showToast(R.string.vui_long_chon_hang_hoa_phieu_kiem_ke, true, 4)
                return@setOnClickListener
            }
            // date and time must be given together or not at all
            if(dialog.findViewById<Button>(R.id.btnAdjustmentDate).text.toString().length == 0 && dialog.findViewById<Button>(R.id.btnAdjustmentTime).text.toString().length>0){
                getParent().showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
                return@setOnClickListener
            }
            if(dialog.findViewById<Button>(R.id.btnAdjustmentDate).text.toString().length > 0 && dialog.findViewById<Button>(R.id.btnAdjustmentTime).text.toString().length==0){
                getParent().showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
                return@setOnClickListener
            }
            // The old status is kept so that onFailure can restore it; status 1 becomes 2 and any
            // other status is left alone.
            val statusBefore = inventoryResult.status
            if (inventoryResult.status == 1 ) {
                inventoryResult.status = 2
            }
            val date = dialog.findViewById<Button>(R.id.btnAdjustmentDate).text.toString()
            val time = dialog.findViewById<Button>(R.id.btnAdjustmentTime).text.toString()

            // With both fields empty the current time is used; otherwise the two texts are joined
            // with a space and converted.
            inventoryResult.adjustmentDate = if(date.isEmpty() && time.isEmpty()) Date().convertToTimeZone() else "$date $time".convertDateTimeToString2()

            // A failed balance puts the status back, so a later save keeps the stock take a draft.
            presenter.postOnServer(inventoryResult, onFailure = { inventoryResult.status = statusBefore }) {
                getParent().showToast(R.string.cap_nhat_du_lieu_thanh_cong, false, 2)
                getParent().onBackPressed()
                bus.post(BusEvent.ActionReloadInventory(inventoryResult))
            }
            // The dialog closes right after the post starts, before any result, so on failure the
            // user is back on the detail screen with the status restored.
            dialog.dismiss()
        }

        getParent().setMaterialDialog(dialog)
        dialog.show()
    }

    override fun onDestroy() {
        // Detaching and unregistering come before super so that no presenter callback or bus event
        // reaches a destroyed fragment.
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    fun getCurrentMapProduct(): HashMap<Int, Product> {
        // Keyed by safeId; lines with the same safeId keep only the last one. associateBy builds a
        // LinkedHashMap, which is a HashMap, so the cast holds.
        return presenter.inventoryDetail.results.map { it.convertToSearchProduct() }.associateBy { it.safeId } as HashMap<Int, Product>
    }

    /**
     * Always returns an empty orderDetails list, whatever the lines hold.
     */
    fun getCurrentJsonContent(): JsonContent = JsonContent(orderDetails = listOf())

    /**
     * Delivered on the main thread; the products go to the presenter, which fetches their on-hand
     * stock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateProductAfterSearch(event: BusEvent.SendDataAfterSearchComplete) {
        presenter.getOnHand(event.products)
    }


}
