/*
 * Shows and edits one order-stock document: header fields, product lines and the money totals
 * (provisional, discount, VAT, total, payment). The document's state is held in mOrderStockResult,
 * while the product lines are held in presenter.listProduct and presenter.orderStockListDetail.
 * Each line edit writes back to the presenter lists, rebuilds orderStockListDetail with
 * convertFromSearch and calls updateDetail, which recomputes every total and redraws it. setLayout
 * must inject and attach the presenter before createVariableView reads it. createVariableNormal
 * loads the detail and registers on the EventBus so search results arrive in
 * updateProductAfterSearch, and onDestroy undoes both.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Date
import java.util.LinkedHashMap

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.OrderStockListDetail
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.OrderStockEditActivity
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.adapter.SupplierFilterAdapter
import vn.lordarel.cashiers.ui.orderstockv2.adapter.OrderStockDetailAdapter
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * The presenter calls back into this view through showProductList, showLoadingProgress,
 * updateUiByResult and updateDetail. The parent property casts the hosting activity, so the
 * fragment only works inside OrderStockEditActivity.
 */
class OrderStockDetailFragment: BaseFragment(),OrderStockDetailContract.View {

    /**
     * Injected in setLayout, so nothing may touch it before setLayout has run.
     */
    @Inject
    lateinit var presenter: OrderStockDetailPresenter

    @Inject
    lateinit var bus: EventBus

    /**
     * Row positions here are kept in step with presenter.listProduct, and the row callbacks index
     * both lists with the same position.
     */
    @Inject
    lateinit var adapter: OrderStockDetailAdapter

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * updateDetail sets this to the sum of quantity times price. It is the base for a percent
     * discount and for VAT.
     */
    private var mProvisional = 0.0 // Tổng tạm tính khi show lên chi tiết phiếu giữ hàng

    /**
     * Starts as an empty result and is replaced in createVariableStart. The text watchers and
     * click handlers write their edits straight into it.
     */
    internal var mOrderStockResult = OrderStockResult()

    /**
     * Filled from the session settings in createVariableView. It gives the account button its
     * label and supplies the options in the account dialog.
     */
    private var listAccount: List<vn.lordarel.cashiers.data.model.Account> = listOf()

    companion object{
        const val BUNDLE_ORDER_STOCK_RESULT = "bundle_order_stock_result"
    }

    /**
     * Reads the document passed in the arguments and stores the result of copy(). If the key is
     * absent, getSerializable returns null, the cast to a non-null type throws, the exception is
     * logged, and the empty default is kept.
     */
    override fun createVariableStart(bundle: Bundle) {
        try {
            val order = bundle.getSerializable(BUNDLE_ORDER_STOCK_RESULT) as OrderStockResult
            mOrderStockResult = order.copy()
        } catch (e: Exception){
            Timber.e(e)
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }


    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come first, because attachView uses the lateinit presenter.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_order_stock_detail,container,false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // Check quyền Product
        presenter.isReadPermissionFlowGroup("Product")
        // Get danh sách tài khoản
        listAccount = mPreferencesHelper.getSessionSetting().accounts

        // Ẩn đi nếu màn hình nhỏ hơn 960
        parent.handlerMultiUIwh960({
            requireView().findViewById<TextView>(R.id.tv_ChooseProduct).visibility = View.GONE
        },{
            requireView().findViewById<TextView>(R.id.tv_ChooseProduct).visibility = View.VISIBLE
        })


        // Lấy tổng tạm tính ở Local
        mProvisional = mOrderStockResult.totalProvisional

        // Ẩn ButtonComplete theo trạng thái phiếu
        if(mOrderStockResult.status == 3 || mOrderStockResult.status == 2) {
            requireView().findViewById<Button>(R.id.btn_Complete).visibility = View.GONE
        }

        // A document that has no id yet gets today's date, so the import date button has a value
        // to show.
        if(mOrderStockResult.id <= 0) {
            mOrderStockResult.documentDate = Date().convertToTimeZone()
        }

        /*
            - RecycleView List OrderStockDetail
         */

        requireView().findViewById<BaseRecycleView>(R.id.rcView).setAdapter(
            adapter.setListener(
                ChooseUnitHandler(this),
                {position,item ->
                    baseActivity.hideSoftKeyboard()
                    // The order matters. The product is removed from the presenter list first, the
                    // detail is rebuilt from that list, the totals are recomputed, and only then
                    // is the row removed from the adapter. The parent is told last so its search
                    // screen state matches the shortened list.
                    presenter.listProduct.removeAt(position)
                    presenter.orderStockListDetail = presenter.orderStockListDetail.convertFromSearch(presenter.listProduct)
                    updateDetail(presenter.orderStockListDetail)
                    adapter.removeItem(position)
                    parent.updateCurrentStateInListSearchProduct()
                },
                {position,item ->
                    presenter.listProduct[position] = item.product
                    presenter.orderStockListDetail = presenter.orderStockListDetail.convertFromSearch(presenter.listProduct)
                    updateDetail(presenter.orderStockListDetail)
                    adapter.updateItem(position)
                },
                {position,item ->
                    presenter.listProduct[position] = item.product
                    presenter.orderStockListDetail = presenter.orderStockListDetail.convertFromSearch(presenter.listProduct)
                    updateDetail(presenter.orderStockListDetail)
                    // This callback stores the item in the adapter list directly and makes no
                    // update call, so the row is left as it is drawn.
                    adapter.list[position] = item
                },
                parent.canViewCost,
                parent.canUpdateCost
            ) as RecyclerView.Adapter<RecycleContract.ViewHolder>?)
        requireView().findViewById<BaseRecycleView>(R.id.rcView).initLinearLayoutManager(0,false)

        /*
            - Nút ChooseProduct
         */

        requireView().findViewById<TextView>(R.id.tv_ChooseProduct).text = Html.fromHtml("<u>"+getString(R.string.chon_hang_hoa)+"</u>")
        requireView().findViewById<TextView>(R.id.tv_ChooseProduct).setOnClickListener {
            // canRead comes from the presenter's permission check made for "Product" at the start
            // of this method.
            if(!presenter.canRead) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa),false,4)
                return@setOnClickListener
            }
            // The current lines go to the search screen, and its result comes back as a
            // SendDataAfterSearchComplete event.
            parent.goToSearchActivity(presenter.listProduct)
        }

        /*
            - Trường nhập mã phiếu
         */

        requireView().findViewById<EditText>(R.id.edt_Code).setText(if(mOrderStockResult.code != "") mOrderStockResult.code else null)
        requireView().findViewById<EditText>(R.id.edt_Code).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Each keystroke stores the trimmed text, so typing "  AB " leaves code as "AB".
                mOrderStockResult.code = p0.toString().trim()
            }
            override fun afterTextChanged(p0: Editable?) {}
        })

        /*
            - Nút chọn Nhà cung cấp
         */

        if(mOrderStockResult.partner.name != ""){
            requireView().findViewById<TextView>(R.id.tvSupplier).text = mOrderStockResult.partner.name
            requireView().findViewById<ImageButton>(R.id.btnRemoveSupplier).visibility = View.VISIBLE
        }
        requireView().findViewById<ConstraintLayout>(R.id.btn_Supplier).setOnClickListener(SupplierClickListener(this))
        requireView().findViewById<ImageButton>(R.id.btnRemoveSupplier).setOnClickListener {
            // Clearing resets the id to 0 and replaces the partner with an empty SupplierResult,
            // then blanks the label.
            mOrderStockResult.partnerId = 0
            mOrderStockResult.partner = SupplierResult()
            requireView().findViewById<TextView>(R.id.tvSupplier).text = null
            requireView().findViewById<ImageButton>(R.id.btnRemoveSupplier).visibility = View.GONE
        }

        /*
            - Nút chọn ngày nhập
         */

        requireView().findViewById<Button>(R.id.btn_ImportDate).text = if(mOrderStockResult.documentDate.length > 0 ) mOrderStockResult.documentDate.convertTimeZoneToString() else null
        requireView().findViewById<Button>(R.id.btn_ImportDate).setOnClickListener(ImportDateClickListener(this))

        /*
            - Nút chọn ngày hẹn giao
         */

        requireView().findViewById<Button>(R.id.btn_DeliveryDate).text = if(mOrderStockResult.deliveryDate != "") mOrderStockResult.deliveryDate.convertTimeZoneToString() else null
        requireView().findViewById<Button>(R.id.btn_DeliveryDate).setOnClickListener(DeliveryDateClickListener(this))

        /*
            - Trường nhập Ghi chú
         */

        requireView().findViewById<EditText>(R.id.edt_Description).setText(mOrderStockResult.description)
        requireView().findViewById<EditText>(R.id.edt_Description).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                mOrderStockResult.description = p0.toString().trim()
            }
            override fun afterTextChanged(p0: Editable?) {}
        })

        /*
            - Tổng tạm tính
         */

        requireView().findViewById<TextView>(R.id.tv_TotalProvisional).text = mProvisional.formatPriceTimeDescription()

        /*
            - Trường nhập Giảm giá
         */
        requireView().findViewById<RadioButton>(R.id.radioPercent).setOnCheckedChangeListener { _, isCheckedRadio ->
            requireView().findViewById<ImageView>(R.id.imgTypeReducePrice)?.setImageResource(
                if(isCheckedRadio) R.drawable.ic_percent_blue_22dp else R.drawable.ic_money_blue_24dp)
            // Switching to percent reinterprets the field as a rate. For example, 10 with a
            // provisional of 500000 gives a discount of 50000. Switching back stores the field
            // value itself as the discount amount.
            if (isCheckedRadio) {
                val discount = requireView().findViewById<EditText>(R.id.edt_Discount).text.toString()
                    .convertTextDecimalToDouble()
                mOrderStockResult.discount = ((discount * mProvisional) / 100.0)
                updateDetail(presenter.orderStockListDetail)
            } else {
                mOrderStockResult.discount =
                    requireView().findViewById<EditText>(R.id.edt_Discount).text.toString()
                        .convertTextDecimalToDouble()
                updateDetail(presenter.orderStockListDetail)
            }
        }
        // The saved discount amount is filled in before any watcher is attached, so this setText
        // triggers no recalculation.
        requireView().findViewById<EditText>(R.id.edt_Discount).setText(mOrderStockResult.discount.formatPriceTimeDescription())
        // The callback gets the parsed decimal value and converts it to an amount when percent
        // mode is on.
        val twDiscount = TextWatcherDecimal(requireView().findViewById<EditText>(R.id.edt_Discount),25) {
            mOrderStockResult.discount = if(requireView().findViewById<RadioButton>(R.id.radioPercent).isChecked) (it * mProvisional)/100 else it
            updateDetail(presenter.orderStockListDetail)
        }
        // The watcher is attached only while the field has focus, so text set while it lacks focus
        // never runs the discount callback.
        requireView().findViewById<EditText>(R.id.edt_Discount).setOnFocusChangeListener { _, isOnFocus ->
            if(isOnFocus){
                requireView().findViewById<EditText>(R.id.edt_Discount).addTextChangedListener(twDiscount)
            } else {
                requireView().findViewById<EditText>(R.id.edt_Discount).removeTextChangedListener(twDiscount)
            }
        }

        /*
            - Trường nhập VAT
         */

        requireView().findViewById<TextView>(R.id.tvVAT).text = getString(R.string.vat)+" (%)"

        // VAT is a rate applied after the discount. A rate of 10 on 500000 minus 50000 gives
        // 45000. The field is not prefilled from the stored vAT.
        requireView().findViewById<EditText>(R.id.edt_VAT).addTextChangedListener(TextWatcherDecimal(
            requireView().findViewById(R.id.edt_VAT),3) { value ->
            mOrderStockResult.vAT = (value * (mProvisional - mOrderStockResult.discount)) / 100.0
            updateDetail(presenter.orderStockListDetail)
        })

        /*
            - Tổng tiền phiếu giữ hàng
         */

        requireView().findViewById<TextView>(R.id.tv_Total).text = mOrderStockResult.total.formatPriceTimeDescription()

        /*
            - Trường nhập số tiền thanh toán
         */

        requireView().findViewById<EditText>(R.id.edt_PaymentValue).setText(mOrderStockResult.totalPayment.formatPriceTimeDescription())
        // The watcher is added after the setText above, so the prefilled value does not fire it.
        // Later edits store the parsed amount in totalPayment.
        requireView().findViewById<EditText>(R.id.edt_PaymentValue).addTextChangedListener(
            TextWatcherDecimal(requireView().findViewById(R.id.edt_PaymentValue),17) {
                mOrderStockResult.totalPayment = it
            })

        requireView().findViewById<Button>(R.id.btn_Maximum).setOnClickListener {
            // Setting the text fires the payment watcher, which copies the current total into
            // totalPayment.
            requireView().findViewById<EditText>(R.id.edt_PaymentValue).setText(mOrderStockResult.total.formatPriceTimeDescription())
        }

        /*
            - Nút tài khoản
         */

        requireView().findViewById<TextView>(R.id.btn_Account).text = listAccount.find {
            // The label shows the account matching accountId. If no account matches, including
            // when the list is empty, it shows the cash string.
            it.id == mOrderStockResult.accountId
        }?.name ?: getString(R.string.tien_mat)
        requireView().findViewById<TextView>(R.id.btn_Account).setOnClickListener(AccountClickListener(this))

        /*
            - Nút lưu
         */

        // Cờ dùng chung với listener của nút lưu
        val saveFlag = Ref.BooleanRef()
        // A single Ref object is handed to the save listener so its flag value carries over from
        // one click to the next.
        saveFlag.element = false
        requireView().findViewById<Button>(R.id.btn_Save).setOnClickListener(SaveClickListener(this, saveFlag))

        /*
            - Nút hoàn thành
         */

        requireView().findViewById<Button>(R.id.btn_Complete).setOnClickListener {
            // Completing only opens the confirmation dialog, and its confirm button carries out
            // the action.
            showDialogConfirm()
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The detail is requested only on a fresh start, not when the state is being restored.
        if(savedInstanceState == null) {
            presenter.getOrderStockDetail(mOrderStockResult)
        }
        // The guard stops a second register call, which EventBus rejects for a subscriber that is
        // already registered.
        if(!bus.isRegistered(this)){
            bus.register(this)
        }
    }

    override fun showProductList(listProduct: List<OrderStockListDetailResult>) {
        // The adapter gets a mutable copy so it can remove and replace rows.
        adapter.setList(listProduct.toMutableList())
    }

    override fun showLoadingProgress(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun updateUiByResult(isEmpty: Boolean) {
        // The safe call skips the update when the layout has no such image view.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult)?.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }


    /*
        Hàm tính lại giá tổng sau khi render cho mỗi lần có sự thay đổi về số lượng hoặc add hang
        - Giá tổng tạm tính
        - Giá tổng phiếu giữ hàng
     */

    override fun updateDetail(orderStockListDetail: OrderStockListDetail) {
        // Example: lines of 2 × 100000 and 3 × 100000 give a quantity of 5 and a provisional total
        // of 500000.
        var total = 0.0
        var quantity = 0.0
        orderStockListDetail.results.forEach {
            quantity += it.quantity
            total += it.quantity * it.price
        }
        mProvisional = total
        // A percent discount is recomputed from the field on every change of lines, so it follows
        // the new provisional total. An amount discount is left as stored.
        if(requireView().findViewById<RadioButton>(R.id.radioPercent).isChecked) {
            mOrderStockResult.discount = (requireView().findViewById<EditText>(R.id.edt_Discount).text.toString()
                .convertTextDecimalToDouble() * mProvisional) / 100.0
        }
        val vatText = requireView().findViewById<EditText>(R.id.edt_VAT).text.toString()
        // When the VAT field is blank, the stored vAT is kept unchanged rather than reset.
        if(vatText.isNotBlank()) {
            mOrderStockResult.vAT = (vatText.convertTextDecimalToDouble() * (mProvisional - mOrderStockResult.discount)) / 100.0
        }
        // The product count comes from the detail's count, while the quantity is the summed
        // quantity.
        showTotalProduct(orderStockListDetail.count)
        showQuantityProduct(quantity)

        requireView().findViewById<TextView>(R.id.tv_TotalProvisional).text = mProvisional.formatPriceTimeDescription()
        // The total is provisional minus discount plus VAT. With the numbers above that is 500000
        // - 50000 + 45000 = 495000. A percent discount and an entered VAT rate are recomputed
        // above against the new mProvisional.
        mOrderStockResult.total = (mProvisional - mOrderStockResult.discount) + mOrderStockResult.vAT
        requireView().findViewById<TextView>(R.id.tv_Total).text = mOrderStockResult.total.formatPriceTimeDescription()
    }

    override fun showTotalProduct(total: Int) {
        // Counts from 1 to 9 get a leading zero, so 5 shows as "05". Zero and counts of 10 or more
        // go through the price formatter.
        requireView().findViewById<TextView>(R.id.tv_TotalProduct).text =
            if( total in 1..9) "0$total ${getString(R.string.hang_hoa)}"
            else "${total.formatPriceTimeDescription()} ${getString(R.string.hang_hoa)}"
    }

    override fun showQuantityProduct(quantity: Double) {
        requireView().findViewById<TextView>(R.id.tv_Quantity).text =
            quantity.formatPriceTimeDescription()
    }

    override val parent: OrderStockEditActivity get() = baseActivity as OrderStockEditActivity

    /**
     * The presenter is detached and the bus unregistered here, which pairs with attachView in
     * setLayout and register in createVariableNormal.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        bus.unregister(this)
    }

    /*
        Hàm show dialog để chọn đơn vị
     */

    fun showDialogChooseUnit(detail: OrderStockListDetailResult,action: (OrderStockListDetailResult) -> Unit){
        // The options are the unit and the large unit with blanks dropped. With fewer than two
        // options there is nothing to choose, so no dialog opens.
        val list = listOf(detail.product.unit,detail.product.largeUnit).filter { it.isNotBlank() }
        if(list.isEmpty() || list.size <= 1) return
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_account_change,
                scrollable = true, noVerticalPadding = true)
            .cornerRadius(16f)
        dialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.don_vi_tinh)
        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener(UnitDialogDismissListener(dialog))
        val radioGroup = dialog.view.findViewById<RadioGroup>(R.id.radioGroup)
        // The layout's placeholder radios are removed before the units are added.
        radioGroup.removeAllViews()
        list.forEachIndexed { index, s ->
            val radioButton = LayoutInflater.from(parent).inflate(R.layout.radio_button_channel,dialog.view,false) as RadioButton
            // The radio ids are the list indexes 0 and 1, which lets check() below select the
            // large unit by passing 1.
            radioButton.id = index
            radioButton.text = s
            radioGroup.addView(radioButton)
            val marginLayout = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            // A 5dp bottom gap is converted to pixels for the current screen density.
            marginLayout.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5f,resources.displayMetrics).toInt()
            radioButton.layoutParams = marginLayout
        }
        radioGroup.check((if(detail.isLargeUnit) 1 else 0))
        // The apply listener receives the group, so it can read which unit is selected when the
        // button is pressed.
        dialog.findViewById<Button>(R.id.btnApply).setOnClickListener(UnitConfirmListener(detail,radioGroup,action, dialog))
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Each account becomes a radio whose id is the account id, with a null id mapped to 0.
     * Choosing one calls action at once and closes the dialog. An id that matches no account falls
     * back to the first account.
     */
    fun showDialogChooseAccount(currentId: Int,action: (vn.lordarel.cashiers.data.model.Account) -> Unit){
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_choose_one_touch,
                scrollable = true, noVerticalPadding = true)
        dialog.cornerRadius(16f)
        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener(ChooseAccountDismissListener(dialog))
        dialog.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        listAccount.forEach { acc ->
            val radioButton = LayoutInflater.from(parent).inflate(R.layout.radio_button_channel,dialog.view,false) as RadioButton
            radioButton.text = acc.name
            radioButton.id = acc.id ?: 0
            dialog.findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)
            val marginLayout = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            marginLayout.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5f,resources.displayMetrics).toInt()
            radioButton.layoutParams = marginLayout
        }
        // The preselection is made before the change listener is attached, so marking the current
        // account does not fire action.
        dialog.findViewById<RadioGroup>(R.id.radioGroup).check(currentId)
        dialog.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { radioGroup, id ->
            action((listAccount.find { it.id == id } ?: listAccount[0]))
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Lists suppliers with paging and search inside a dialog. The first load uses an empty keyword
     * at page 0. The endless-scroll handler and the search watcher share textSearch, so loading
     * more uses whatever keyword was last typed.
     */
    fun showDialogChooseSupplier(action: (SupplierResult) -> Unit){
        val dialog = MaterialDialog(parent)
        .customView(R.layout.popup_search_supplier_filter, noVerticalPadding = true)
        dialog.cornerRadius(16f)
        // Từ khóa tìm kiếm dùng chung giữa load more và ô tìm kiếm
        val textSearch = Ref.ObjectRef<String>()
        textSearch.element = ""
        val edtSearch = dialog.findViewById<EditText>(R.id.edtSearch)
        val btnAddNewSupplier = dialog.findViewById<FloatingActionButton>(R.id.addNewPartner)
        // Adding a new partner is hidden in this picker.
        btnAddNewSupplier.visibility = View.GONE
        val recycleList = dialog.view.findViewById<BaseRecycleView>(R.id.recycleList)
        val supplierAdapter = SupplierFilterAdapter(parent).setAdapter(SupplierPickedHandler(action,dialog))
        recycleList.setAdapter(supplierAdapter as RecyclerView.Adapter<RecycleContract.ViewHolder>?)
        recycleList.initLinearLayoutManager(0,false)
        presenter.getSupplierList("",0, SupplierListCallback(supplierAdapter))
        recycleList.setOnEndlessScrolling(SupplierEndlessScrolling(this,supplierAdapter,textSearch))
        dialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener(ChooseSupplierDismissListener(dialog))
        val tw = SupplierSearchWatcher(this,textSearch,supplierAdapter)
        // The search watcher is handed to a focus listener instead of being attached directly.
        edtSearch.setOnFocusChangeListener(SupplierSearchFocusListener(edtSearch,tw))
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    private fun showDialogConfirm(){
        // The close, ignore and confirm buttons each get their own listener, and only confirm
        // receives the fragment.
        val dialog = MaterialDialog(parent).customView(R.layout.popup_confirm_order_stock, noVerticalPadding = true).cornerRadius(16f)
        dialog.findViewById<ImageButton>(R.id.btn_CloseDialog).setOnClickListener(ConfirmCloseListener(dialog))
        dialog.findViewById<Button>(R.id.btn_Ignore).setOnClickListener(ConfirmCancelListener(dialog))
        dialog.findViewById<Button>(R.id.btn_Confirm).setOnClickListener(ConfirmSaveListener(this, dialog))
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * The map is keyed by safeId. LinkedHashMap keeps the detail order, and a repeated safeId
     * replaces the earlier value while keeping its position.
     */
    fun getCurrentMapProduct(): HashMap<Int, Product> {
        return LinkedHashMap<Int,Product>().apply {
            presenter.orderStockListDetail.results.map {
                it.convertToProductSearch()
            }.forEach {
                this[it.safeId] = it
            }
        }
    }

    fun getCurrentJsonContent(): JsonContent {
        // Returns an empty detail list whatever lines are currently loaded.
        return JsonContent(orderDetails = emptyList())
    }

    /*
        Hàm update detail phiếu giữ hàng sau khi search product Complete
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateProductAfterSearch(event: BusEvent.SendDataAfterSearchComplete){
        // Runs on the main thread because of ThreadMode.MAIN. The list is cleared first, then each
        // searched product is sent to the parent presenter's on-hand lookup together with the
        // fragment and the whole event.
        presenter.listProduct.clear()
        event.products.forEach {
            parent.presenter.getCurrentOnHand(it, UpdateProductAfterSearchLambda(it,this,event))
        }
    }
}
