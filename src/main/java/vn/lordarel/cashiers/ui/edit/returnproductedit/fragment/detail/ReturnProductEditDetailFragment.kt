/*
 * Edits the header of a product return: its item list, partner, account, return date, discount and
 * paid amount. The fragment loads an existing return from its arguments or starts a new one, then
 * keeps the presenter's product list and the adapter rows aligned by position. After every item
 * change it rebuilds the presenter's detail and recomputes the totals. Several MaterialDialog
 * pickers (unit, account, customer, source invoice, invoice filter, status) share this fragment's
 * state. The filter dialogs pass values through Ref holders and commit them only when the user
 * taps apply.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultInvoice
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.edit.returnproductedit.ReturnProductEditActivity
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.CustomerFilterAdapter
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.ReturnInvoiceListFilterAdapter
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.ReturnProductEditAdapter
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.filterStatus
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import java.util.Calendar
import kotlin.jvm.internal.Ref
import javax.inject.Inject

/**
 * Keeps the whole return in mResultReturnProduct. The discount-related fields write back into it
 * as the user types.
 */
class ReturnProductEditDetailFragment : BaseFragment(), ReturnProductEditDetailContract.View {

    /**
     * Set by injection in setLayout. It must not be read before that call.
     */
    @Inject
    lateinit var presenter: ReturnProductEditDetailPresenter
    @Inject
    lateinit var adapter: ReturnProductEditAdapter
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * Holds the argument key under which the caller passes the return being edited.
     */
    companion object {
        const val BUNDLE_RETURN_PRODUCT_EDIT = "bundle_return_product_edit"
    }

    /**
     * Holds the query string built by the invoice filter dialog's apply button. Load-more pages
     * reuse it so later pages keep the same filter. Opening the invoice list dialog resets it to
     * empty.
     */
    private var mFilter: String = ""

    /**
     * Starts as a default instance and is replaced from the arguments bundle. Discount and return
     * date are written straight into this object.
     */
    internal var mResultReturnProduct: ResultReturnProduct =
        ResultReturnProduct()
    /**
     * Pre-discount total, summed as price times quantity over the items. For example, 2 × 50000
     * plus 1 × 30000 gives 130000. Every discount and pay-total calculation reads this value.
     */
    private var mProvisional: Double = 0.0
    /**
     * The remove-customer button writes these two fields together. Both fall back to the partner
     * stored on the loaded return, or to null when it has none.
     */
    internal var partnerId: Int? = null
    internal var choosePartner: PartnerOnline? = null
    /**
     * Filled in initData from the session settings. The account dialog builds its options from it
     * and falls back to its first entry.
     */
    private var listAccount = emptyList<Account>()

    /**
     * Reads the return passed by the caller. The exception is swallowed, so a missing or mistyped
     * argument leaves the default, empty return, which initData then treats as a new one.
     */
    override fun createVariableStart(bundle: Bundle) {
        try {
            mResultReturnProduct =
                bundle.getSerializable(BUNDLE_RETURN_PRODUCT_EDIT) as ResultReturnProduct
        } catch (e: Exception) {

        }
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    /**
     * The isRegistered check keeps a second call from registering the fragment twice. onDestroy
     * unregisters it.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        if (bus.isRegistered(this).not()) {
            bus.register(this)
        }
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection has to run before attachView, because the presenter is a lateinit field filled
        // by this call.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_return_product_edit, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // initData fills the fields before any watcher or listener below exists, so the text it
        // sets triggers no recalculation.
        initData()

        requireView().findViewById<TextView>(R.id.tv_ReturnProductOrder).text =
            Html.fromHtml("<u>${getString(R.string.tra_theo_don_hang)}</u>")

        requireView().findViewById<TextView>(R.id.tv_ReturnProductOrder).setOnClickListener(InvoiceButtonClickListener(this))

        // The adapter receives six callbacks. Each one writes the changed product into
        // presenter.listProduct and then recomputes totals through updateReturnProductDetail. That
        // only works while presenter.listProduct and adapter.list stay aligned by position.
        requireView().findViewById<BaseRecycleView>(R.id.rcView).setAdapter(
            adapter.listener(
                { position, _ ->
                    baseActivity.hideSoftKeyboard()
                    // The presenter list is updated before the adapter row is removed. That way
                    // the totals are recomputed from a list that already lacks the item, and the
                    // position still refers to the same entry in both lists.
                    presenter.listProduct.removeAt(position)
                    updateReturnProductDetail()
                    adapter.removeItem(position)
                    // Lets the parent activity bring its product search state in line after a
                    // removal or unit change.
                    getParent().updateCurrentStateInListSearchProduct()
                },
                UnitChooseCallback(this),
                { position, item ->
                    presenter.listProduct[position] = item.product
                    updateReturnProductDetail()
                    adapter.list[position] = item
                    getParent().updateCurrentStateInListSearchProduct()
                },
                { position, item ->
                    presenter.listProduct[position] = item.product
                    updateReturnProductDetail()
                    adapter.list[position] = item
                },
                { position, item ->
                    presenter.listProduct[position] = item.product
                    updateReturnProductDetail()
                    adapter.list[position] = item
                },
                { position, item ->
                    presenter.listProduct[position] = item.product
                    updateReturnProductDetail()
                    adapter.list[position] = item
                }
            )
        )

        requireView().findViewById<BaseRecycleView>(R.id.rcView).initLinearLayoutManager(
            RecyclerView.HORIZONTAL,
            false
        )

        requireView().findViewById<ConstraintLayout>(R.id.btn_Customer)
            .setOnClickListener(CustomerButtonClickListener(this))

        // This does not clear the partner to none. It restores the partner stored on the loaded
        // return, or the walk-in label when the return has no partnerId. It then hides itself.
        requireView().findViewById<ImageButton>(R.id.btnRemoveCustomer)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    choosePartner =
                        if (mResultReturnProduct.partnerId != null) mResultReturnProduct.partner!! else null
                    partnerId =
                        if (mResultReturnProduct.partnerId != null) mResultReturnProduct.partnerId!! else null
                    requireView().findViewById<TextView>(R.id.tvCustomer).text =
                        if (mResultReturnProduct.partnerId != null) mResultReturnProduct.partner!!.name else getString(
                            R.string.khach_le
                        )
                    val btnAction =
                        requireView().findViewById<ImageButton>(R.id.btnRemoveCustomer)
                    btnAction.visibility = View.GONE
                }
            })

        requireView().findViewById<TextView>(R.id.btn_Account).setOnClickListener(AccountButtonClickListener(this))


        requireView().findViewById<TextView>(R.id.tv_TotalProvisional).text =
            mProvisional.formatPriceTimeDescription()

        requireView().findViewById<Button>(R.id.btn_Save).setOnClickListener(UpdateButtonClickListener(this))

        requireView().findViewById<Button>(R.id.btn_ReturnDate)
            .setOnClickListener(ReturnDateClickListener(this))

        // Reinterprets the same discount field when the mode changes. With the field at 10 and
        // mProvisional at 200000, percent mode gives a discount of 20000 and a pay total of
        // 180000. Amount mode gives a discount of 10 and a pay total of 199990.
        requireView().findViewById<RadioButton>(R.id.radioPercent).setOnCheckedChangeListener { _, isChecked ->
            val imgTypeReducePrice = requireView().findViewById<ImageView>(R.id.imgTypeReducePrice)
            imgTypeReducePrice?.setImageResource(if (isChecked) R.drawable.ic_percent_blue_22dp else R.drawable.ic_money_blue_24dp)
            if (isChecked) {
                val percent = requireView().findViewById<EditText>(R.id.edt_Discount)
                    .text.toString().convertTextDecimalToDouble()
                mResultReturnProduct.discount = (percent * mProvisional) / 100
            } else {
                mResultReturnProduct.discount =
                    requireView().findViewById<EditText>(R.id.edt_Discount)
                        .text.toString().convertTextDecimalToDouble()
            }
            requireView().findViewById<TextView>(R.id.tvPayTotal).text =
                (mProvisional - mResultReturnProduct.discount).numberFormat()
            requireView().findViewById<EditText>(R.id.edt_PaymentValue)
                .setText((mProvisional - mResultReturnProduct.discount).numberFormat())
        }

        // Overwrites the raw discount text that initData set, using the formatted value instead.
        requireView().findViewById<EditText>(R.id.edt_Discount)
            .setText(mResultReturnProduct.discount.formatPriceTimeDescription())

        // Runs on every edit of the discount field. It stores the discount as a percentage of
        // mProvisional or as a plain amount, depending on radioPercent. It then refreshes the pay
        // total and copies the same value into the payment field.
        val twDiscount = TextWatcherDecimal(
            requireView().findViewById<EditText>(R.id.edt_Discount),
            25
        ) {
            mResultReturnProduct.discount =
                if (requireView().findViewById<RadioButton>(R.id.radioPercent).isChecked) {
                    (it * mProvisional) / 100
                } else {
                    it
                }
            requireView().findViewById<TextView>(R.id.tvPayTotal).text =
                (mProvisional - mResultReturnProduct.discount).numberFormat()
            requireView().findViewById<EditText>(R.id.edt_PaymentValue)
                .setText((mProvisional - mResultReturnProduct.discount).numberFormat())
        }

        // The discount watcher is attached only while the field has focus. Text set from code
        // while the field is unfocused, as in showTotalPayment, therefore does not fire it.
        requireView().findViewById<EditText>(R.id.edt_Discount)
            .onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    requireView().findViewById<EditText>(R.id.edt_Discount)
                        .addTextChangedListener(twDiscount)
                } else {
                    requireView().findViewById<EditText>(R.id.edt_Discount)
                        .removeTextChangedListener(twDiscount)
                }
            }
        }

        // Same focus rule as the discount field. TotalPaymentCallback receives the parsed value of
        // each edit.
        val twTotalPayment = TextWatcherDecimal(
            requireView().findViewById<EditText>(R.id.edt_PaymentValue),
            25,
            TotalPaymentCallback
        )

        requireView().findViewById<EditText>(R.id.edt_PaymentValue)
            .onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    requireView().findViewById<EditText>(R.id.edt_PaymentValue)
                        .addTextChangedListener(twTotalPayment)
                } else {
                    requireView().findViewById<EditText>(R.id.edt_PaymentValue)
                        .removeTextChangedListener(twTotalPayment)
                }
            }
        }
    }

    /**
     * Replaces the adapter rows and rebuilds presenter.listProduct from the same details, so both
     * lists line up by position. Each detail's quantity is copied onto its product object, so the
     * presenter list carries the row quantities.
     */
    override fun showResultReturnProductList(listResult: List<ResultReturnProductDetail>) {
        adapter.setList(listResult.toMutableList())
        updateUiByResult(listResult.isEmpty())

        val listProduct = mutableListOf<Product>()
        listResult.forEach { detail ->
            detail.product.quantity = detail.quantity
            listProduct.add(detail.product)
        }
        presenter.listProduct = listProduct
    }

    override fun showLoadingProgress(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    override fun updateUiByResult(isEmpty: Boolean) {
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility =
            if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Recomputes all totals from the detail results. It resets mProvisional first so repeated
     * calls do not accumulate.
     */
    override fun updateDetail(returnProductDetail: ReturnProductDetail) {
        var totalQuantity = 0.0
        mProvisional = 0.0
        returnProductDetail.results.forEach { resultReturnProductDetail: ResultReturnProductDetail ->
            totalQuantity += resultReturnProductDetail.quantity
            mProvisional += (resultReturnProductDetail.price * resultReturnProductDetail.quantity)
        }
        showTotalQuantity(totalQuantity)
        showTotalPayment(mProvisional)
        showTotalProduct(returnProductDetail.results.size)
    }

    /**
     * Pads counts from 1 to 9 with a leading zero, so 5 becomes "05". Zero and counts above 9 go
     * through formatPriceTimeDescription. The parent activity receives two lambdas, one for the
     * list title and one for the item count label, and decides which to run.
     */
    override fun showTotalProduct(total: Int) {
        val index =
            if (total <= 9 && total > 0) "0$total" else total.formatPriceTimeDescription()

        getParent().handlerMultiUIwh960({
            requireView().findViewById<TextView>(R.id.tv_TitleListProduct).text =
                "${getString(R.string.danh_sach_hang_hoa)} ($index)"
        }, {
            requireView().findViewById<TextView>(R.id.tv_TotalProduct).text =
                "$index ${getString(R.string.hang_hoa)}"
        })
    }

    override fun showTotalQuantity(quantity: Double) {
        requireView().findViewById<TextView>(R.id.tv_Quantity).text =
            quantity.formatPriceTimeDescription()
    }

    /**
     * The discount is derived from mProvisional, not from the totalPayment argument. The payment
     * field is overwritten with the discounted total each time, which replaces whatever the user
     * had typed there.
     */
    override fun showTotalPayment(totalPayment: Double) {
        requireView().findViewById<TextView>(R.id.tv_TotalProvisional).text = totalPayment.numberFormat()

        val percent =
            requireView().findViewById<EditText>(R.id.edt_Discount).text.toString()
                .convertTextDecimalToDouble()

        mResultReturnProduct.discount =
            if (requireView().findViewById<RadioButton>(R.id.radioPercent).isChecked) {
                (percent * mProvisional) / 100
            } else {
                percent
            }

        requireView().findViewById<TextView>(R.id.tvPayTotal).text =
            (mProvisional - mResultReturnProduct.discount).numberFormat()
        requireView().findViewById<EditText>(R.id.edt_PaymentValue)
            .setText((mProvisional - mResultReturnProduct.discount).numberFormat())
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    override fun getParent(): ReturnProductEditActivity {
        return activity as ReturnProductEditActivity
    }

    /**
     * Unregisters from the bus and detaches the presenter to undo createVariableNormal and
     * setLayout.
     */
    override fun onDestroy() {
        super.onDestroy()
        bus.unregister(this)
        presenter.detachView()
    }

    /**
     * A positive id means an existing return is being edited. Its items, code, date, note,
     * partner, discount and stored totals are loaded, and the "return by order" link is hidden.
     * Otherwise the return is treated as new: the count shows zero, the customer shows the walk-in
     * label, and the return date is set to now. In both cases the account label shows the matching
     * account name, or the cash label if no account id matches.
     */
    private fun initData() {
        if (mResultReturnProduct.id > 0) {
            requireView().findViewById<TextView>(R.id.tv_ReturnProductOrder).visibility = View.GONE
            mResultReturnProduct.apply {
                returnDetails.forEach {
                    it.product.quantity = it.quantity
                    // These adds append to whatever presenter.listProduct already holds.
                    // showResultReturnProductList below replaces that list with one rebuilt from
                    // the same details.
                    presenter.listProduct.add(it.product)
                }
                val returnProductDetail = presenter.returnProductDetail
                presenter.returnProductDetail = returnProductDetail.convertFromSearch(presenter.listProduct)
                showTotalProduct(returnDetails.size)
                requireView().findViewById<EditText>(R.id.edt_Code).setText(code)
                requireView().findViewById<Button>(R.id.btn_ReturnDate)
                    .setText(convertTimeZoneToString(returnDate))
                requireView().findViewById<EditText>(R.id.edt_Description).setText(description)
                requireView().findViewById<TextView>(R.id.tvCustomer).text =
                    if (partnerId != null) partner!!.name else getParent().getString(R.string.khach_le)
                requireView().findViewById<EditText>(R.id.edt_Discount)
                    .setText(discount.toString())

                showResultReturnProductList(returnDetails.toList())
                showTotalQuantity(returnDetails.sumOf { it.quantity })
                mProvisional = returnDetails.sumOf { it.quantity * it.price }
                requireView().findViewById<TextView>(R.id.tv_TotalProvisional).text =
                    mProvisional.formatPriceTimeDescription()
                // On an existing return, the stored totalPayment and total are shown as they are
                // rather than recomputed. The discount watchers are not attached yet at this
                // point.
                requireView().findViewById<EditText>(R.id.edt_PaymentValue)
                    .setText(totalPayment.numberFormat())
                requireView().findViewById<TextView>(R.id.tvPayTotal).text =
                    total.numberFormat()

            }

        } else {
            showTotalProduct(0)
            requireView().findViewById<TextView>(R.id.tvCustomer).text =
                getParent().getString(R.string.khach_le)
            val dateTime = Calendar.getInstance().time
            requireView().findViewById<Button>(R.id.btn_ReturnDate)
                .setText(dateTime.convertToStringDateTime())
            // The button shows the local date-time text, while the model stores the converted
            // time-zone value.
            mResultReturnProduct.returnDate = dateTime.convertToTimeZone()
        }
        listAccount = mPreferencesHelper.getSessionSetting().accounts
        requireView().findViewById<TextView>(R.id.btn_Account).text =
            listAccount.find { it.id == mResultReturnProduct.accountId }?.name
                ?: getString(R.string.tien_mat)
    }

    /**
     * Rebuilds the presenter's detail from presenter.listProduct through convertFromSearch, then
     * refreshes the totals from the result. Every item change must go through here for the totals
     * to stay current.
     */
    internal fun updateReturnProductDetail() {
        val returnProductDetail = presenter.returnProductDetail
        presenter.returnProductDetail = returnProductDetail.convertFromSearch(presenter.listProduct)
        updateDetail(presenter.returnProductDetail)
    }

    /**
     * Turns plain products into fresh return rows carrying each product's price, unit flag and
     * quantity. The !! on id means every product must have a non-null id.
     */
    internal fun handleProductList(list: List<Product>) {
        val products = list.map {
            ResultReturnProductDetail().copy(
                isLargeUnit = it.isLargeUnit,
                price = it.price,
                product = it,
                productId = it.id!!,
                quantity = it.quantity
            )
        }

        showResultReturnProductList(products)
    }

    /**
     * The choices are the product's unit and large unit with blank names dropped. The dialog opens
     * only when both names are present. With one name or none, nothing is shown and the action
     * never runs.
     */
    internal fun showDialogChooseUnit(
        detail: ResultReturnProductDetail,
        action: (ResultReturnProductDetail) -> Unit
    ) {
        val listUnit = listOf(
            detail.product.unit,
            detail.product.largeUnit
        ).filter { it.isNotBlank() }

        if (listUnit.isNotEmpty() && listUnit.size > 1) {
            val materialDialog = MaterialDialog(getParent())
                .customView(
                    viewRes = R.layout.popup_account_change,
                    scrollable = true,
                    noVerticalPadding = true
                )
                .cornerRadius(16f)

            materialDialog.findViewById<TextView>(R.id.tvTitle).text =
                "${getString(R.string.don_vi_tinh)}"

            materialDialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener(ChooseUnitDismissListener(materialDialog))

            val radioGroup =
                materialDialog.view.findViewById<RadioGroup>(com.vnpt.posio365.R.id.radioGroup)
            radioGroup.removeAllViews()
            listUnit.forEachIndexed { index, name ->
                val radioButton = LayoutInflater.from(getParent()).inflate(
                    R.layout.radio_button_channel,
                    materialDialog.view as ViewGroup, false
                ) as RadioButton
                // The radio ids are the list indexes, so id 0 is the base unit and id 1 is the
                // large unit. The preselection check below and the apply listener rely on that
                // mapping.
                radioButton.id = index
                radioButton.text = name
                radioGroup.addView(radioButton)
                // Tạo layoutParams mới
                val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                // Đổi 5dp sang pixel cho margin bottom
                val margin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
                        .toInt()
                layoutParams.bottomMargin = margin

                // Áp dụng layoutParams cho radio button
                radioButton.layoutParams = layoutParams
            }

            radioGroup.check(if (detail.isLargeUnit) 1 else 0)

            materialDialog.findViewById<Button>(R.id.btnApply).setOnClickListener(UnitSelectListener(detail, radioGroup, action, materialDialog))
            // The dialog is handed to the parent activity before it is shown.
            getParent().setMaterialDialog(materialDialog)
            materialDialog.show()
        }
    }

    /**
     * Builds one radio button per entry in listAccount, using the account id as the button id. A
     * null id becomes 0. currentId must be non-null because of the !! when preselecting.
     */
    internal fun showDialogChooseAccount(currentId: Int?, action: (Account) -> Unit) {
        val materialDialog = MaterialDialog(getParent())
            .customView(
                viewRes = R.layout.popup_choose_one_touch,
                scrollable = true,
                noVerticalPadding = true
            )
            .cornerRadius(16f)

        materialDialog.findViewById<ImageButton>(R.id.btnCloseDialog)
            .setOnClickListener(ChooseAccountDismissListener(materialDialog))

        materialDialog.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        listAccount.forEach { account ->
            val radioButton = LayoutInflater.from(getParent()).inflate(
                R.layout.radio_button_channel,
                materialDialog.view as ViewGroup, false
            ) as RadioButton
            radioButton.text = account.name
            radioButton.id = account.id ?: 0
            materialDialog.findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)
            // Tạo layoutParams mới
            val layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            // Đổi 5dp sang pixel cho margin bottom
            val margin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
                    .toInt()
            layoutParams.bottomMargin = margin

            // Áp dụng layoutParams cho radio button
            radioButton.layoutParams = layoutParams
        }

        // Any change of checked button passes the matching account to the action, or the first
        // account if no id matches, and then closes the dialog.
        materialDialog.findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener { _, i ->
                action.invoke(listAccount.find { it.id == i } ?: listAccount[0])
                materialDialog.dismiss()
            }

        materialDialog.findViewById<RadioGroup>(R.id.radioGroup).check(currentId!!)
        getParent().setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    /**
     * The customer list starts with an empty keyword at offset 0. The keyword is kept in a Ref
     * holder shared by the scroll listener and the search watcher, so paging continues with the
     * latest search text.
     */
    internal fun showDialogChooseCustomer(action: (Partner) -> Unit) {

        val materialDialog = MaterialDialog(getParent())
            .customView(
                viewRes = R.layout.popup_search_customer_filter,
                noVerticalPadding = true
            )
            .cornerRadius(16f)

        val edtSearch = materialDialog.findViewById<EditText>(R.id.edtSearch)
        val rcList = materialDialog.view.findViewById<BaseRecycleView>(R.id.recycleList)
        // This local adapter shadows the fragment's injected item adapter for the rest of the
        // method.
        val adapter = CustomerFilterAdapter(getParent() as Activity).setAdapter(CustomerSelectListener(action, materialDialog))
        val search = Ref.ObjectRef<String>().apply { element = "" }
        rcList.setAdapter(adapter)
        rcList.initLinearLayoutManager(
            RecyclerView.HORIZONTAL,
            false
        )

        presenter.getPartnerList("", 0, CustomerListUpdater(adapter))

        rcList.setOnEndlessScrolling(CustomerEndlessScrollListener(this, adapter, search))

        materialDialog.findViewById<ImageButton>(R.id.btnClose)
            .setOnClickListener(ChooseCustomerDismissListener(materialDialog))

        // The search watcher is not attached directly. It is handed to the focus listener together
        // with the search field.
        edtSearch.onFocusChangeListener = ChooseCustomerFocusListener(edtSearch, ChooseCustomerSearchWatcher(this, search, adapter))

        getParent().setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    /**
     * Clears every invoice filter field before building the dialog, so a new dialog starts
     * unfiltered and the first page loads without a query.
     */
    internal fun showDialogChooseInvoiceList(action: (ResultInvoice) -> Unit) {

        listStatusFilter = mutableListOf()
        customerFilter = null
        documentCodeFilter = ""
        productCodeFilter = ""
        mFilter = ""

        val materialDialog = MaterialDialog(getParent())
            .customView(
                viewRes = R.layout.popup_search_invoice_list_filter,
                noVerticalPadding = true
            )
            .cornerRadius(16f)

        val rcList =
            materialDialog.view.findViewById<BaseRecycleView>(R.id.recycleList)

        val btnFilter =
            materialDialog.view.findViewById<Button>(R.id.btnFilterInvoiceList)

        adapterInvoice = ReturnInvoiceListFilterAdapter(getParent() as Activity)
            .listener(InvoiceSelectListener(action, materialDialog))

        rcList.setAdapter(adapterInvoice)
        rcList.initLinearLayoutManager(
            RecyclerView.HORIZONTAL,
            false
        )

        getInvoiceList()

        // Two guards run before loading another page. The first stops a second LoadMore
        // placeholder from being appended while a page is still loading. The second counts only
        // ResultInvoice rows: with 16 invoices (16 % 8 == 0) the next page is requested at offset
        // totalItemsCount, while with 13 nothing more is loaded.
        rcList.setOnEndlessScrolling(object : OnEndlessScrolling {
            override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
                val size = adapterInvoice.itemCount
                if (adapterInvoice.list[size - 1] is LoadMore) return
                // Chỉ tải thêm khi trang cuối đủ 8 hóa đơn
                if (adapterInvoice.list.filter { it is ResultInvoice }.size % 8 != 0) return
                adapterInvoice.insertItem(size, LoadMore())
                getInvoiceList(mFilter, totalItemsCount, true)
            }

            override fun resetEndless() {

            }

        })

        materialDialog.findViewById<ImageButton>(R.id.btnClose)
            .setOnClickListener(ChooseInvoiceDismissListener(materialDialog))

        btnFilter.setOnClickListener {
            showDialogFilter()
        }
        getParent().setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    private lateinit var adapterInvoice: ReturnInvoiceListFilterAdapter

    /**
     * Sends the built filter string as the keyword and passes the product code separately. A
     * normal load clears the invoice adapter and replaces its rows. A load-more appends through
     * loadMoreItem.
     */
    private fun getInvoiceList(
        keySearch: String = "",
        offset: Int = 0,
        isLoadMore: Boolean = false
    ) {
        presenter.getInvoiceList(
            keySearch,
            productCodeFilter,
            offset
        ) {
            if (isLoadMore.not()) {
                adapterInvoice.clearAll()
                adapterInvoice.setList(it.results.toMutableList())
            } else adapterInvoice.loadMoreItem(it.results)
        }
    }

    /**
     * These fields keep the invoice filter dialog's last applied values between openings.
     * showDialogChooseInvoiceList resets them all.
     */
    private var listStatusFilter: MutableList<Pair<Int, String>> = mutableListOf()
    private var customerFilter: Pair<Int, String>? = null
    private var documentCodeFilter: String = ""
    private var productCodeFilter: String = ""


    /**
     * Edits the filter through local holders: status in listCheck and customer in customer. The
     * stored fields change only when the user taps apply, so closing the dialog leaves them as
     * they were.
     */
    private fun showDialogFilter() {

        val materialDialog = MaterialDialog(getParent())
            .customView(
                viewRes = R.layout.popup_filter_return_product,
                noVerticalPadding = true
            )
            .cornerRadius(16f)

        val buttonChooseStatus =
            materialDialog.findViewById<Button>(R.id.btn_ChooseState)

        val buttonChooseCustomer =
            materialDialog.findViewById<ConstraintLayout>(R.id.btn_ChooseCustomer)

        val btnRemoveCustomer =
            materialDialog.findViewById<ImageButton>(R.id.btnRemoveCustomer)

        val tvNameChooseCustomer =
            materialDialog.findViewById<TextView>(R.id.tvCustomer)
        val edtReturnProductCode =
            materialDialog.findViewById<EditText>(R.id.edt_ReturnProductCode)
        val edtProductCode =
            materialDialog.findViewById<EditText>(R.id.edt_ProductCode)

        val containerDateFilter =
            materialDialog.findViewById<ConstraintLayout>(R.id.container_date)
        val titleFilterCode =
            materialDialog.findViewById<TextView>(R.id.tvTitleCode)
        containerDateFilter.visibility = View.GONE
        titleFilterCode.text = getString(R.string.ma_chung_tu)

        materialDialog.findViewById<ImageButton>(R.id.btn_Close)
            .setOnClickListener(FilterDismissListener(materialDialog))

        // The holder starts out pointing at the same list object as listStatusFilter. It is copied
        // into that field only on apply.
        val listCheck = Ref.ObjectRef<List<Pair<Int, String>>>().apply { element = listStatusFilter }

        // The status button shows a label only when exactly one status is chosen. Zero or two
        // statuses leave it blank.
        if (listCheck.element.size != 1) buttonChooseStatus.text = null else
            buttonChooseStatus.text = listCheck.element[0].second

        buttonChooseStatus.setOnClickListener(StatusFilterClickListener(this, listCheck, buttonChooseStatus))
        val customer = Ref.ObjectRef<Pair<Int, String>?>().apply { element = customerFilter }
        customer.element?.let {
            tvNameChooseCustomer.text = it.second
            btnRemoveCustomer.visibility = View.VISIBLE
        }
        buttonChooseCustomer.setOnClickListener(CustomerPickClickListener(this, tvNameChooseCustomer, customer, btnRemoveCustomer))

        btnRemoveCustomer.setOnClickListener(ClearCustomerClickListener(customer, tvNameChooseCustomer, btnRemoveCustomer))

        edtReturnProductCode.setText(documentCodeFilter)
        edtProductCode.setText(productCodeFilter)

        // Builds mFilter from the filled-in parts and joins them with "+and+". A document code of
        // ABC with customer 5 gives "(substringof(%27ABC%27,Code))+and+PartnerId+eq+5". A status
        // clause is added only when exactly one status is chosen. The first page is then reloaded
        // with the filter.
        materialDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mFilter = ""
                    productCodeFilter = edtProductCode.text.toString()
                    documentCodeFilter = edtReturnProductCode.text.toString()
                    val fDocumentCode =
                        if (documentCodeFilter.isEmpty()) null else "(substringof(%27$documentCodeFilter%27,Code))"
                    listStatusFilter = listCheck.element.toMutableList()
                    val fStatus =
                        if (listStatusFilter.size != 1) null else listStatusFilter[0].first.filterStatus()
                    customerFilter = customer.element
                    val fCustomer =
                        if (customerFilter != null) "PartnerId+eq+${customerFilter!!.first}" else null
                    val filterList = mutableListOf(fDocumentCode, fStatus, fCustomer).filterNotNull()
                    filterList.forEachIndexed { index, s ->
                        mFilter += if (index != filterList.lastIndex) "$s+and+" else "$s"
                    }

                    getInvoiceList(mFilter)
                    materialDialog.dismiss()
                }
            }
        )

        getParent().setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    /**
     * Works on a fresh listCheck that is prefilled from the given list. The checkboxes are ticked
     * before their listeners are attached, so prefilled statuses are not added a second time.
     */
    internal fun showDialogStatus(
        list: List<Pair<Int, String>>,
        actionDone: (List<Pair<Int, String>>) -> Unit
    ) {
        val materialDialog = MaterialDialog(getParent())
            .customView(
                viewRes = R.layout.popup_choose_status_return_product,
                scrollable = true,
                noVerticalPadding = true
            )
            .cornerRadius(16f)

        val listCheck = mutableListOf<Pair<Int, String>>()

        list.forEach { status ->
            if (status.first == 1) {
                materialDialog.findViewById<CheckBox>(R.id.cbx_Order).isChecked = true
                listCheck.add(Pair(1, getString(R.string.trang_thai_dat_hang)))
            }

            if (status.first == 2) {
                listCheck.add(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
                materialDialog.findViewById<CheckBox>(R.id.cbx_Done).isChecked = true
            }
        }

        materialDialog.findViewById<ImageButton>(R.id.btn_CloseDialog)
            .setOnClickListener(StatusDismissListener(materialDialog))

        // Removing a status relies on Pair equality, so the label built here must equal the one
        // added earlier, which it does because it comes from the same string resource.
        materialDialog.findViewById<CheckBox>(R.id.cbx_Order)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) listCheck.add(
                    Pair(
                        1,
                        getString(R.string.trang_thai_dat_hang)
                    )
                ) else listCheck.remove(
                    Pair(
                        1,
                        getString(R.string.trang_thai_dat_hang)
                    )
                )
            }

        materialDialog.findViewById<CheckBox>(R.id.cbx_Done)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) listCheck.add(
                    Pair(
                        2,
                        getString(R.string.trang_thai_hoan_thanh)
                    )
                ) else listCheck.remove(
                    Pair(
                        2,
                        getString(R.string.trang_thai_hoan_thanh)
                    )
                )
            }

        // The chosen statuses, the callback and the dialog are handed to the apply button's
        // listener.
        materialDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply).setOnClickListener(StatusDoneClickListener(actionDone, listCheck, materialDialog))

        getParent().setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    /**
     * The list must be non-null, and every entry must be a ResultReturnProductDetail. Any other
     * entry throws on the cast. The presenter list is rebuilt from the rows in the same order, so
     * positions stay aligned.
     */
    fun updateAfterSelectProduct(list: List<Any>?) {
        adapter.list = list!!.toMutableList()
        val listProduct = mutableListOf<Product>()
        adapter.list.forEach {
            it as ResultReturnProductDetail
            listProduct.add(it.product)
        }
        presenter.listProduct = listProduct.toMutableList()
        updateReturnProductDetail()
    }

    /**
     * Keys each product by safeId. If two products share an id, associateBy keeps the last one.
     * The cast works because associateBy builds a LinkedHashMap, which is a HashMap subclass.
     */
    fun getCurrentMapProduct(): HashMap<Int, Product> {

        val products = presenter.returnProductDetail.results.map {
            it.convertToProductSearch()
        }

        return products.associateBy({ it.safeId }, { it }) as HashMap<Int, Product>
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateProductAfterSearch(event: BusEvent.SendDataAfterSearchComplete) {
        presenter.listProduct = event.products.toMutableList()
        updateReturnProductDetail()
        showTotalProduct(event.products.size)
        handleProductList(event.products)
    }

}
