/*
 * Lets the user edit or delete one product promotion: a condition product and quantity, a
 * promotion product with its quantity and price, an optional large-unit choice for the condition
 * product, and begin and end date-times. createVariableStart picks one of two modes from the
 * bundle and loads the products or the existing promotion. createVariableView wires the date
 * pickers, unit dialog, decimal watchers and buttons, and createVariableNormal copies the loaded
 * data into the views. Each user edit sets a matching checkUpdate flag, and saving sends only the
 * flagged fields as PromotionUpdate entries, together with a copied promotion, through the
 * presenter.
 */
package vn.lordarel.cashiers.ui.promotion.fragment.edit

import android.app.TimePickerDialog
import android.os.Bundle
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
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.PromotionUpdate
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.promotion.PromotionActivity
import vn.lordarel.cashiers.ui.promotion.PromotionPresenter
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.formatQuantityNegative
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Implements the view side of PromotionEditContract. The presenter is injected and attached in
 * setLayout and detached in onDestroy, so presenter calls belong between those two lifecycle
 * points.
 */
class PromotionEditFragment : BaseFragment(), PromotionEditContract.View {
    /**
     * Change flags, one per editable field. Each is set when the user touches that field and is
     * read only by updateValuePromotion to choose which PromotionUpdate entries to build. Nothing
     * resets them, so a retry after a failed save sends the same fields again.
     */
    private var checkUpdateBeginDate = false
    private var checkUpdateEndDate = false
    private var checkUpdateQuantityCondition = false
    private var checkUpdateQuantityPromotion = false
    private var checkUpdatePricePromotion = false
    private var checkUpdateIsLargeUnit = false
    @Inject
    lateinit var presenter: PromotionEditPresenter
    @Inject
    lateinit var bus: EventBus
    // Type Update
    private var mType: Int = -1
    /**
     * Starts as an empty ProductPromotion. updateValuePromotion compares it with a fresh
     * ProductPromotion() and returns while it is still that default, so in mode 205 saving has no
     * effect until showFirstPromotion has run.
     */
    private var mPromotion = ProductPromotion()
    /**
     * The product whose unit the unit dialog edits. In mode 205 it is the same object as
     * mProductCondition, and in mode 206 it is the promotion's own product.
     */
    private var mProduct = Product()
    private var mProductCondition = Product()
    private var mProductPromotion = Product()
    /**
     * Date-times kept as strings made by convertToTimeZone. updateValuePromotion orders them by
     * string comparison, so the validity check relies on that format sorting chronologically.
     */
    private var mBeginDate = ""
    private var mEndDate = ""
    /**
     * Working copies of the values finally saved. In mode 206 they are seeded from the promotion
     * in createVariableNormal, and on save the quantities and the price are re-read from the text
     * fields before the update is built.
     */
    private var mQuantityCondition: Double = 1.0
    private var mQuantityPromotion: Double = 1.0
    private var mUnitCondition: Boolean = false
    /**
     * Kept as text with commas removed and turned into a Double only when the copied promotion is
     * built.
     */
    private var mPricePromotion = ""


    /**
     * Field keys. Each is paired with the promotion id and the new value in one PromotionUpdate.
     */
    private val FIELD_QUANTITY_CONDITION = "QuantityCondition"
    private val FIELD_QUANTITY_PROMOTION = "QuantityPromotion"
    private val FIELD_PRICE_PROMOTION = "PricePromotion"
    private val FIELD_IS_LARGE_UNIT = "Unit"
    private val FIELD_BEGIN_DATE = "BeginDate"
    private val FIELD_END_DATE = "EndDate"

    /**
     * Reads the mode and the objects it needs from the bundle. In mode 205, mProduct and
     * mProductCondition refer to one object, so a unit choice in the dialog changes the condition
     * product directly. In mode 206, the product's isLargeUnit is overwritten with the promotion's
     * flag so that the dialog preselects the saved unit. A missing or wrongly typed extra is
     * caught, and the empty defaults stay in place.
     */
    override fun createVariableStart(bundle: Bundle) {
        mType = bundle.getInt(BUNDLE_TYPE_PROMOTION_EDIT)
        // 205: promotion built from a condition product and a promotion product, 206: existing promotion
        when (mType) {
            205 -> {
                try {
                    mProductCondition = bundle.getSerializable(BUNDLE_OBJECT_PRODUCT_CONDITION) as Product
                    mProductPromotion = bundle.getSerializable(BUNDLE_OBJECT_PRODUCT_PROMOTION) as Product
                    mProduct = mProductCondition
                } catch (e: Exception) {}
            }
            206 -> {
                try {
                    mPromotion = bundle.getSerializable(BUNDLE_OBJECT_PROMOTION_EDIT) as ProductPromotion
                    mProduct = mPromotion.product
                    mProduct.isLargeUnit = mPromotion.isLargeUnit
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Injection must run first, because presenter and bus are lateinit. attachView links the
     * presenter to this view before the layout is returned.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_promotion_edit, container, false)
    }

    /**
     * Wires every interactive control once the layout exists. In mode 205 the presenter is asked
     * for the promotion, which comes back through showFirstPromotion. In mode 206 the promotion is
     * already held, so this step only reveals the overall product layout.
     */
    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        parent.handlerMultiUIwh960({}){
            parent.setTitleActionBar(getString(R.string.cap_nhat_khuyen_mai))
        }
        when (mType) {
            205 -> presenter.loadFirstPromotion()
            206 -> requireView().findViewById<ConstraintLayout>(R.id.layoutProductOverall).visibility = View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.btn_BeginDate).setOnClickListener {
            // Opens a date dialog first, then a 24-hour time picker that starts at 00:00. The
            // chosen hour and minute are merged into the picked date, stored as the begin string
            // and shown on the button. Example: day D at midnight plus 14:30 gives day D 14:30.
            parent.showDialogDateV2(true){ selectedTime ->
                TimePickerDialog(parent, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                    val timeCalendar = Calendar.getInstance()
                    timeCalendar.time = selectedTime
                    timeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    timeCalendar.set(Calendar.MINUTE, minute)
                    val time = timeCalendar.time
                    // Writes the merged time back into the Date handed over by the date dialog, so
                    // the stored string and the label both use that same instant.
                    selectedTime.time = time.time
                    mBeginDate = selectedTime.convertToTimeZone()
                    requireView().findViewById<Button>(R.id.btn_BeginDate).text = selectedTime.convertToStringDateTime()
                    checkUpdateBeginDate = true
                }, 0, 0, true).show()
            }
        }
        requireView().findViewById<Button>(R.id.btn_EndDate).setOnClickListener {
            // Uses the same two-step pick as the begin date, feeding mEndDate and
            // checkUpdateEndDate.
            parent.showDialogDateV2(true){ selectedTime ->
                TimePickerDialog(parent, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                    val timeCalendar = Calendar.getInstance()
                    timeCalendar.time = selectedTime
                    timeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    timeCalendar.set(Calendar.MINUTE, minute)
                    val time = timeCalendar.time
                    selectedTime.time = time.time
                    mEndDate = selectedTime.convertToTimeZone()
                    requireView().findViewById<Button>(R.id.btn_EndDate).text = selectedTime.convertToStringDateTime()
                    checkUpdateEndDate = true
                }, 0, 0, true).show()
            }
        }
        // Asks for the unit choice on mProduct. The dialog appears only when the product has a
        // non-blank large unit and two usable names.
        requireView().findViewById<TextView>(R.id.tvProductUnit).setOnClickListener {
            showDialogChooseUnit(mProduct)
        }
        // Installs the focus rules and watchers for the three numeric fields and the step buttons.
        // Delete and save act only when pressed.
        updateValueEditText()
        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener { showDialogDelete() }
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener { updateValuePromotion() }
    }

    /**
     * Fills the views from the loaded data. Mode 205 shows a fresh form with quantities 1, price
     * 0, the condition product's current unit and default dates. Mode 206 shows the stored
     * promotion and seeds the working fields from it, so values the user leaves alone go back
     * unchanged in the copy.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        baseActivity.handlerMultiUIwh960({
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = View.INVISIBLE
        }){}
        when (mType) {
            205 -> {
                mProductCondition.apply {
                    requireView().findViewById<TextView>(R.id.tvNameProduct).text = this.name
                    requireView().findViewById<TextView>(R.id.tvCodeProduct).text = this.code
                    requireView().findViewById<EditText>(R.id.etQuantityCondition).setText("1")
                    // The unit row is hidden, keeping its space, when the product has no base
                    // unit. The drop-down arrow is shown only when a non-blank large unit exists,
                    // which is also the only case in which the chooser opens.
                    requireView().findViewById<TextView>(R.id.tvTitleUnit).visibility = if (this.unit.isEmpty()) View.INVISIBLE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvProductUnit).visibility = if (this.unit.isEmpty()) View.INVISIBLE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvProductUnit).text = if (this.isLargeUnit) this.largeUnit else this.unit
                    if (this.largeUnit.isNotEmpty() && this.largeUnit.trim() != "")
                        requireView().findViewById<TextView>(R.id.tvProductUnit).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_primary_24dp, 0)
                    else
                        requireView().findViewById<TextView>(R.id.tvProductUnit).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                mProductPromotion.apply {
                    requireView().findViewById<TextView>(R.id.tvNameProductPromotion).text = this.name
                    requireView().findViewById<TextView>(R.id.tvCodeProductPromotion).text = this.code
                    requireView().findViewById<EditText>(R.id.etQuantityPromotion).setText("1")
                    requireView().findViewById<EditText>(R.id.etPricePromotion).setText("0")
                    // The promotion product's unit is display-only and uses GONE, so the row
                    // collapses when that unit is empty.
                    requireView().findViewById<TextView>(R.id.tvTitleUnitPromotion).visibility = if (this.unit.isEmpty()) View.GONE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvProductUnitPromotion).visibility = if (this.unit.isEmpty()) View.GONE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvProductUnitPromotion).text = this.unit
                    // Sets mBeginDate and mEndDate without raising their change flags. These
                    // defaults therefore reach the copied promotion on save but are not sent as
                    // date updates unless the user picks a date.
                    setDateInstant()
                }
            }
            206 -> {
                mPromotion.apply {
                    requireView().findViewById<TextView>(R.id.tvNameProduct).text = this.product.name
                    requireView().findViewById<TextView>(R.id.tvCodeProduct).text = this.product.code
                    requireView().findViewById<EditText>(R.id.etQuantityCondition).setText(this.quantityCondition.numberFormat())
                    requireView().findViewById<TextView>(R.id.tvNameProductPromotion).text = this.promotion.name
                    requireView().findViewById<TextView>(R.id.tvCodeProductPromotion).text = this.promotion.code
                    requireView().findViewById<EditText>(R.id.etQuantityPromotion).setText(this.quantityPromotion.numberFormat())
                    requireView().findViewById<EditText>(R.id.etPricePromotion).setText(this.pricePromotion.numberFormat())
                    requireView().findViewById<Button>(R.id.btn_BeginDate).text = this.beginDate.convertTimeZoneToString()
                    requireView().findViewById<Button>(R.id.btn_EndDate).text = this.endDate.convertTimeZoneToString()
                    requireView().findViewById<TextView>(R.id.tvTitleUnit).visibility = if (this.product.unit.isEmpty()) View.INVISIBLE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvProductUnit).visibility = if (this.product.unit.isEmpty()) View.INVISIBLE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvProductUnit).text = if (this.isLargeUnit) this.product.largeUnit else this.product.unit
                    if (this.product.largeUnit.isNotEmpty() && this.product.largeUnit.trim() != "")
                        requireView().findViewById<TextView>(R.id.tvProductUnit).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_primary_24dp, 0)
                    else
                        requireView().findViewById<TextView>(R.id.tvProductUnit).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    requireView().findViewById<TextView>(R.id.tvTitleUnitPromotion).visibility = if (this.promotion.unit.isEmpty()) View.GONE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvProductUnitPromotion).visibility = if (this.promotion.unit.isEmpty()) View.GONE else View.VISIBLE
                    // A saved large-unit choice whose product has a blank large unit has no text
                    // to show, so the unit row is hidden in that case.
                    if (mPromotion.isLargeUnit && mPromotion.product.largeUnit.trim() == ""){
                        requireView().findViewById<TextView>(R.id.tvTitleUnit).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tvProductUnit).visibility = View.INVISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvProductUnitPromotion).text = this.promotion.unit
                    // Seeding here means a save that touches one field still builds a copy that
                    // carries every other stored value.
                    mBeginDate = this.beginDate
                    mEndDate = this.endDate
                    mQuantityCondition = this.quantityCondition
                    mQuantityPromotion = this.quantityPromotion
                    mUnitCondition = this.isLargeUnit
                    mPricePromotion = this.pricePromotion.toString()
                }
            }
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override val parent: PromotionActivity
        get() = baseActivity as PromotionActivity

    override val parentPresenter: PromotionPresenter
        get() = parent.presenter

    /**
     * Presenter callback for mode 205. Until it runs, mPromotion is the default and
     * updateValuePromotion returns at once.
     */
    override fun showFirstPromotion(promotion: ProductPromotion) {
        mPromotion = promotion
    }

    /**
     * Defaults a new promotion to start now and end one year later, both shown as dd/MM/yyyy
     * HH:mm. Date.year counts years since 1900, and incrementing it shifts the same Date object
     * forward. The begin label and string must therefore be taken before the increment.
     * SimpleDateFormat.format also accepts the millisecond Long used for the end label. Example:
     * 09:15 on day D of year Y ends at 09:15 on day D of year Y+1.
     */
    private fun setDateInstant() {
        val toDayCalendar = Calendar.getInstance()
        val toDayTime = toDayCalendar.time
        val dayTimeFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
        view!!.findViewById<Button>(R.id.btn_BeginDate).text = dayTimeFormat.format(toDayTime)
        mBeginDate = toDayTime.convertToTimeZone()

        // the end date defaults to one year after now
        toDayTime.year++
        view!!.findViewById<Button>(R.id.btn_EndDate).text = dayTimeFormat.format(toDayTime.time)
        // Converts the end string from the already-advanced Date.
        mEndDate = toDayTime.convertToTimeZone()
    }

    /**
     * Builds one TextWatcherDecimal per numeric field, using the limits passed to it. Each watcher
     * is added when its field gains focus.
     */
    private fun updateValueEditText() {
        val twPrice = TextWatcherDecimal(view!!.findViewById(R.id.etPricePromotion), 11) { _ -> }
        val twCondition = TextWatcherDecimal(view!!.findViewById(R.id.etQuantityCondition), 6) { _ -> }
        val twPromotion = TextWatcherDecimal(view!!.findViewById(R.id.etQuantityPromotion), 6) { _ -> }
        view!!.findViewById<EditText>(R.id.etQuantityCondition).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            v as EditText
            // Set on both gaining and losing focus, so tapping into the field without typing still
            // puts it in the update.
            checkUpdateQuantityCondition = true
            // On leaving the field, an empty or "0" quantity reverts to "1". A user who clears the
            // field and moves away sees 1 again.
            if (!hasFocus) {
                if (view!!.findViewById<EditText>(R.id.etQuantityCondition).text.toString()
                                .isEmpty() || view!!.findViewById<EditText>(R.id.etQuantityCondition).text.toString() == "0")
                    view!!.findViewById<EditText>(R.id.etQuantityCondition).setText("1")
                return@OnFocusChangeListener
            }
            v.addTextChangedListener(twCondition)
        })
        view!!.findViewById<EditText>(R.id.etQuantityPromotion).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            v as EditText
            checkUpdateQuantityPromotion = true
            if (!hasFocus) {
                if (view!!.findViewById<EditText>(R.id.etQuantityPromotion).text.toString()
                                .isEmpty() || view!!.findViewById<EditText>(R.id.etQuantityPromotion).text.toString() == "0")
                    view!!.findViewById<EditText>(R.id.etQuantityPromotion).setText("1")
                return@OnFocusChangeListener
            }
            v.addTextChangedListener(twPromotion)
        })
        view!!.findViewById<EditText>(R.id.etPricePromotion).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            v as EditText
            // The price gets the same touch rule, but an empty price reverts to "0", because a
            // zero price is allowed where a zero quantity is not.
            checkUpdatePricePromotion = true
            if (!hasFocus) {
                if (view!!.findViewById<EditText>(R.id.etPricePromotion).text.toString().isEmpty())
                    view!!.findViewById<EditText>(R.id.etPricePromotion).setText("0")
                return@OnFocusChangeListener
            }
            v.addTextChangedListener(twPrice)
        })
        // Step buttons call getActualCountChange with (increase, isCondition): minus and plus for
        // the condition quantity, then for the promotion quantity.
        baseActivity.handlerMultiUIwh960({
            view!!.findViewById<ImageButton>(R.id.btnDescendingCondition).setOnClickListener { getActualCountChange(false, true) }
            view!!.findViewById<ImageButton>(R.id.btnAscendingCondition).setOnClickListener { getActualCountChange(true, true) }
            view!!.findViewById<ImageButton>(R.id.btnDescendingPromotion).setOnClickListener { getActualCountChange(false, false) }
            view!!.findViewById<ImageButton>(R.id.btnAscendingPromotion).setOnClickListener { getActualCountChange(true, false) }
        }){}
    }

    /**
     * Validates the form and then saves only the touched fields. The checks run in a fixed order:
     * the unloaded-promotion guard, the two quantity checks, then the date order. Each returns
     * with a toast before any working value changes.
     */
    private fun updateValuePromotion() {
        if (mPromotion == ProductPromotion()) return

        if (view!!.findViewById<EditText>(R.id.etQuantityCondition).text.toString() == "0" || view!!.findViewById<EditText>(R.id.etQuantityCondition).text.isNullOrEmpty()) {
            parent.showToast(R.string.thong_bao_loi_so_luong_dieu_kien, false, 4)
            return
        }
        if (view!!.findViewById<EditText>(R.id.etQuantityPromotion).text.toString() == "0" || view!!.findViewById<EditText>(R.id.etQuantityPromotion).text.isNullOrEmpty()) {
            parent.showToast(R.string.thong_bao_loi_so_luong_khuyen_mai, false, 4)
            return
        }
        // Compares the two strings directly. Equal begin and end pass, and only a begin later than
        // the end is rejected.
        val compareDate = mBeginDate.compareTo(mEndDate)
        if (compareDate > 0) {
            parent.showToast(R.string.thong_bao_loi_thoi_gian_khuyen_mai, false, 4)
            return
        }

        // Values are parsed after removing commas, so "1,500" becomes 1500.0. The price falls back
        // to "0" when empty, and the quantities were already checked to be non-empty above.
        mQuantityCondition = view!!.findViewById<EditText>(R.id.etQuantityCondition).text.toString().replace(",","").toDouble()
        mPricePromotion = view!!.findViewById<EditText>(R.id.etPricePromotion).text.toString().replace(",","").ifEmpty { "0" }
        mQuantityPromotion = view!!.findViewById<EditText>(R.id.etQuantityPromotion).text.toString().replace(",","").toDouble()
        // only the fields the user touched are sent
        val listPromotionUpdate = arrayListOf<PromotionUpdate>()
        if (checkUpdateQuantityCondition)
            listPromotionUpdate.add(PromotionUpdate(FIELD_QUANTITY_CONDITION, mPromotion.id, mQuantityCondition))
        if (checkUpdateQuantityPromotion)
            listPromotionUpdate.add(PromotionUpdate(FIELD_QUANTITY_PROMOTION, mPromotion.id, mQuantityPromotion))
        if (checkUpdatePricePromotion)
            listPromotionUpdate.add(PromotionUpdate(FIELD_PRICE_PROMOTION, mPromotion.id, mPricePromotion))
        if(checkUpdateIsLargeUnit)
            listPromotionUpdate.add(PromotionUpdate(FIELD_IS_LARGE_UNIT, mPromotion.id, mUnitCondition))
        // Round-trips the stored string through a Date and back, so the value sent is exactly what
        // convertToTimeZone produces.
        if (checkUpdateBeginDate){
            val cal = Calendar.getInstance()
            cal.time = mBeginDate.convertTimeZoneToDateTime()
            val time = cal.time
            mBeginDate = time.convertToTimeZone()
            listPromotionUpdate.add(PromotionUpdate(FIELD_BEGIN_DATE, mPromotion.id, mBeginDate))
        }
        if (checkUpdateEndDate){
            val cal = Calendar.getInstance()
            cal.time = mEndDate.convertTimeZoneToDateTime()
            val time = cal.time
            mEndDate = time.convertToTimeZone()
            listPromotionUpdate.add(PromotionUpdate(FIELD_END_DATE, mPromotion.id, mEndDate))
        }
        // When nothing was touched, the fragment leaves without calling the presenter.
        if (listPromotionUpdate.size == 0) parent.handlerMultiUIwh960({ backToParentFragment() }){ parent.onBackPressed() }
        else{
            // The copy carries every working value, touched or not, while the list names only the
            // changed fields. The presenter receives both.
            val promotion = mPromotion.copy(
                    beginDate = mBeginDate,
                    endDate = mEndDate,
                    isLargeUnit = mUnitCondition,
                    pricePromotion = mPricePromotion.toDouble(),
                    quantityCondition = mQuantityCondition,
                    quantityPromotion = mQuantityPromotion)
            // The callback's boolean reports success. On true the keyboard is hidden, the fragment
            // leaves and a toast is shown. On false only a toast is shown and the form stays open
            // for another attempt.
            presenter.updateProductPromotion(promotion, listPromotionUpdate){
                if (it){
                    parent.handlerMultiUIwh960({
                        baseActivity.hideSoftKeyboard()
                        backToParentFragment()
                    }){ parent.onBackPressed() }
                    baseActivity.showToast(R.string.cap_nhat_du_lieu_thanh_cong, false, 2)

                }
                else{
                    parent.showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
                }

            }
        }
    }

    // dialog to choose between the unit and the large unit
    override fun showDialogChooseUnit(product: Product) {
        // Builds the radio list only when both the base unit and a non-blank large unit exist.
        // Empty names are filtered out, and the size check keeps both entries, so button id 0 is
        // always the base unit and id 1 the large unit, matching how checkedId is read below.
        if (product.largeUnit.isNotEmpty() && product.largeUnit.trim() != ""){
            val listUnit = listOf(product.unit, product.largeUnit).filter { it != "" }
            if (listUnit.isNotEmpty() && listUnit.size > 1){
                val materialDialog = MaterialDialog(parent)
                        .customView(R.layout.popup_account_change, scrollable = true, noVerticalPadding = true)
                        .cornerRadius(16f)
                materialDialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.don_vi_tinh)
                materialDialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener { materialDialog.dismiss() }
                val radioGroup = materialDialog.view.findViewById<RadioGroup>(com.vnpt.posio365.R.id.radioGroup)
                // Empties the group before the generated buttons are added.
                radioGroup.removeAllViews()
                // the button id is the index: 0 = unit, 1 = large unit
                listUnit.forEachIndexed { index, it ->
                    val unitButton = LayoutInflater.from(parent).inflate(R.layout.radio_button_channel, materialDialog.view, false) as RadioButton
                    unitButton.id = index
                    unitButton.text = it
                    radioGroup.addView(unitButton)
                    val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                    // Applies a 5dp bottom margin, converted to pixels for the current screen
                    // density.
                    params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
                    unitButton.layoutParams = params
                }
                // Preselects the current unit before the listener is attached, so this initial
                // check does not count as an edit.
                radioGroup.check(if (product.isLargeUnit) 1 else 0)
                // Any selection updates the product's flag, the label and mUnitCondition, marks
                // the unit as changed and closes the dialog. In mode 205 this changes
                // mProductCondition itself.
                radioGroup.setOnCheckedChangeListener { _, checkedId ->
                    product.isLargeUnit = checkedId != 0
                    view!!.findViewById<TextView>(R.id.tvProductUnit).text = if (product.isLargeUnit) product.largeUnit else product.unit
                    mUnitCondition = product.isLargeUnit
                    checkUpdateIsLargeUnit = true
                    materialDialog.dismiss()
                }
                parent.setMaterialDialog(materialDialog)
                materialDialog.show()
            }
        }
    }

    /**
     * Steps one quantity field by one and returns the value left in it. Increase always adds 1.
     * Decrease applies only while the value is above 1: 3 becomes 2, 1 stays 1, and 1.5 becomes
     * 0.5. If parsing throws, the field and its change flag are left as they were.
     */
    fun getActualCountChange(isIncreaseCount: Boolean, isCondition: Boolean): Double {
        baseActivity.hideSoftKeyboard()
        if (isCondition) {
            try {
                val quantityProduct = view!!.findViewById<EditText>(R.id.etQuantityCondition).text.toString().convertTextDecimalToDouble()
                if (isIncreaseCount)
                    view!!.findViewById<EditText>(R.id.etQuantityCondition).setText((quantityProduct + 1).formatQuantityNegative())
                else {
                if ((quantityProduct) > 1) view!!.findViewById<EditText>(R.id.etQuantityCondition).setText((quantityProduct - 1).formatQuantityNegative())
                }
                checkUpdateQuantityCondition = true
            } catch (e: Exception) {

            }
            return view!!.findViewById<EditText>(R.id.etQuantityCondition).text.toString().convertTextDecimalToDouble()
        } else {
            try {
                val quantityProduct = view!!.findViewById<EditText>(R.id.etQuantityPromotion).text.toString().convertTextDecimalToDouble()
                if (isIncreaseCount)
                    view!!.findViewById<EditText>(R.id.etQuantityPromotion).setText((quantityProduct + 1).formatQuantityNegative())
                else {
                    if ((quantityProduct) > 1) view!!.findViewById<EditText>(R.id.etQuantityPromotion).setText((quantityProduct - 1).formatQuantityNegative())
                }
                checkUpdateQuantityPromotion = true
            } catch (e: Exception) {

            }
            return view!!.findViewById<EditText>(R.id.etQuantityPromotion).text.toString().convertTextDecimalToDouble()
        }
    }

    /**
     * Opens a confirm dialog for deletion. Close and cancel only dismiss it. Confirm passes
     * mPromotion to the presenter and dismisses at once; the result arrives later through the
     * callback, which leaves the fragment on success or shows a toast on failure.
     */
    private fun showDialogDelete() {
        val materialDialog = MaterialDialog(parent)
                .customView(R.layout.popup_delete_promotion, noVerticalPadding = true)
                .cornerRadius(16f)
        materialDialog.findViewById<ImageView>(R.id.imgClose).setOnClickListener { materialDialog.dismiss() }
        materialDialog.findViewById<Button>(R.id.btnCancel).setOnClickListener { materialDialog.dismiss() }
        materialDialog.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            presenter.deleteProductPromotion(mPromotion) {
                if (it){
                    parent.handlerMultiUIwh960({ backToParentFragment() }){ parent.onBackPressed() }
                    baseActivity.showToast(R.string.xoa_du_lieu_thanh_cong, false, 2)
                }
                else parent.showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
            }
            materialDialog.dismiss()
        }
        parent.setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    /**
     * Bundle keys read in createVariableStart. A caller sets the mode under
     * BUNDLE_TYPE_PROMOTION_EDIT plus that mode's objects: both products for 205, or the promotion
     * for 206.
     */
    companion object {
        const val BUNDLE_TYPE_PROMOTION_EDIT = "type"
        const val BUNDLE_OBJECT_PRODUCT_CONDITION = "product_condition"
        const val BUNDLE_OBJECT_PRODUCT_PROMOTION = "product_promotion"
        const val BUNDLE_OBJECT_PROMOTION_EDIT = "promotion"
    }

}
