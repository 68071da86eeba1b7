/*
 * Shows a form for creating or editing one product, copying a Product into the views and writing
 * each edit straight back into that same object as the user types or taps. After the view is
 * inflated, the initGroup methods attach listeners, and only then are the views filled, so the
 * fill itself runs through those listeners. Price-by-time settings live in priceConfig_2, and
 * every watcher that changes them writes the config back as text into priceConfig. Saving,
 * deleting, printers, time pickers and image capture are handed to the presenter, the parent
 * MenuActivity and its presenter. Before sending, handlerProductBeforeSend merges the picked times
 * and image and turns zero ids and blank codes into null.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.xw.repo.XEditText

import java.util.Date
import java.util.Locale

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.edit.table.MenuActivity
import vn.lordarel.cashiers.ui.edit.table.MenuPresenter
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToHoursString
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Implements the detail screen's View contract. mProductObject is the only model instance; every
 * listener mutates it in place, so anything that reads it later sees the user's latest input
 * without a separate collect step.
 */
class MenuDetailFragment : BaseFragment(), MenuDetailContract.View {

    companion object {
        /**
         * Argument keys read by createVariableStart.
         */
        const val BUNDLE_PRODUCT_OBJECT = "bundle_product_object"
        const val BUNDLE_POSITION_ITEM_PRODUCT = "bundle_position_item_product"
    }

    /**
     * Injected in setLayout before attachView, so nothing may touch presenter before the view is
     * inflated.
     */
    @Inject
    lateinit var presenter: MenuDetailPresenter

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Default used when no product comes in the arguments. Its id is 0, so displayUITypeAction
     * treats it as a new product, with split-for-sales-order already on and "KitchenA" as the
     * printer value later resolved through getPrinterFromValue.
     */
    var mProductObject = Product(0, isSplitForSalesOrder = true, printer = "KitchenA")
    /**
     * Position of the product in the caller's list. Bundle.getInt yields 0 when the key is
     * missing, so -1 only survives if createVariableStart is never called.
     */
    var mPosition = -1
    /**
     * Not read in this class; passed along only through the fragment reference that
     * CurrentOnHandCallback receives.
     */
    var mCompareOnHand = 0.0
    /**
     * Cost price parsed from etCostPrice. It is kept on the fragment rather than in
     * mProductObject, so it is not sent with the product by anything in this class.
     */
    var mCost = 0.0

    // Views the listener classes of this screen set.
    val actChooseGroup: TextView get() = requireView().findViewById(R.id.actChooseGroup)
    /**
     * Each getter calls requireView on every access, so these are only valid between view creation
     * and view destruction and throw otherwise.
     */
    val actCategory: TextView get() = requireView().findViewById(R.id.actCategory)
    val actPrinter1: TextView get() = requireView().findViewById(R.id.actPrinter1)
    val actPrinter2: TextView get() = requireView().findViewById(R.id.actPrinter2)
    val etCostPrice: EditText get() = requireView().findViewById(R.id.etCostPrice)
    /**
     * Hold the barcode dialog's quantity and price inputs. They are set each time
     * showInputPrintBarcodeInformationDialog builds a new dialog.
     */
    private var mPriceInput: EditText? = null
    private var mQuantityInput: EditText? = null


    override fun createVariableStart(bundle: Bundle) {
        // getSerializable returns null when the key is absent, and the elvis then keeps the
        // default product instead of failing.
        mProductObject = bundle.getSerializable(BUNDLE_PRODUCT_OBJECT) as Product? ?: mProductObject
        mPosition = bundle.getInt(BUNDLE_POSITION_ITEM_PRODUCT)
    }


    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come first because presenter and dataManager are lateinit; attachView on
        // an uninjected presenter would throw.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_menu_detail, container, false)
    }

    /**
     * Also called from handlerDoneAction with null arguments to reset the form, so every step here
     * must tolerate running again on the same view.
     */
    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {

        val customerVectorDrawable =
                VectorDrawableCompat.create(resources, R.drawable.ic_expand_more_black_24dp, null)
        // The listeners must be registered before the fill below. Each setText and isChecked that
        // follows fires them, and they write the shown value back into mProductObject.
        displayUITypeAction()
        initGroup0(customerVectorDrawable)
        initGroup1(customerVectorDrawable)
        initGroup2(customerVectorDrawable)
        initGroup3(customerVectorDrawable)
        initGroup4(customerVectorDrawable)
        initGroup5(customerVectorDrawable)
        initGroup6(customerVectorDrawable)
        initGroup7(customerVectorDrawable)

        //region update UI for detail
        val priceConfig_2 = mProductObject.priceConfig_2
        // Asks the presenter for the live stock figure; the callback holds both the product and
        // this fragment to apply the result later.
        presenter.getCurrentOnHand(mProductObject.safeId, CurrentOnHandCallback(mProductObject, this))
        val generator = ColorGenerator.MATERIAL
        val colorArray = mProductObject.name.split(" ")
        // Picks a tile color from the initials of the name. A single-word name gives its first two
        // letters, or one letter if the name is one character long, e.g. "Tea" gives "TE". A
        // multi-word name gives the first letter plus the first letter of the second word, e.g.
        // "Cafe Sua" gives "CS". An empty name gives "".
        val color = generator.getColor((if (colorArray.size == 1) if (mProductObject.name.isNotEmpty()) if (mProductObject.name.length == 1) mProductObject.name.substring(0, 1).uppercase(Locale.getDefault()) else mProductObject.name.substring(0, 2).uppercase(Locale.getDefault()) else "" else (if (mProductObject.name.isNotEmpty()) mProductObject.name.substring(0, 1).uppercase(Locale.getDefault()) else "") + if (mProductObject.name.isNotEmpty()) mProductObject.name.trim { it <= ' ' }.let { t -> t.substring(t.indexOf(colorArray[1]), t.indexOf(colorArray[1]) + 1) }.uppercase(Locale.getDefault()) else ""))

        // The same initials are drawn on a rounded square with corner radius 70. It is shown only
        // when the product has no image.
        val drawable = TextDrawable.builder().buildRoundRect(
                (if (colorArray.size == 1) if (mProductObject.name.isNotEmpty()) if (mProductObject.name.length == 1) mProductObject.name.substring(0, 1).uppercase(Locale.getDefault()) else mProductObject.name.substring(0, 2).uppercase(Locale.getDefault()) else "" else (if (mProductObject.name.isNotEmpty()) mProductObject.name.substring(0, 1).uppercase(Locale.getDefault()) else "") + if (mProductObject.name.isNotEmpty()) mProductObject.name.trim { it <= ' ' }.let { t -> t.substring(t.indexOf(colorArray[1]), t.indexOf(colorArray[1]) + 1) }.uppercase(Locale.getDefault()) else ""), color, 70
        )
        when {
            // Only the first image's URL is loaded. A null URL is passed as an empty string.
            mProductObject.productImages.isNotEmpty() -> {
                requireView().findViewById<ImageView>(R.id.imageProduct).loadImage(
                    mProductObject.productImages[0].imageURL ?: ""
                )
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.imageProduct).setImageDrawable(drawable)
            }
        }

        requireView().findViewById<TextView>(R.id.actCategory).apply {
            // productType is 1-based in the title list. For example, type 2 reads index 1.
            // Out-of-range values such as 0 (index -1) fall back to the first title instead of
            // throwing.
            val position = mProductObject.productType - 1
            val safePos = if (position in 0 until this@MenuDetailFragment.parent.titleTypeProduct.size) position else 0
            text = this@MenuDetailFragment.parent.titleTypeProduct[safePos]
        }
        // Type 2 shows the percentage and timer boxes and hides the inventory row; every other
        // type does the opposite.
        updateCheckBoxFlowTypeProduct(mProductObject.productType == 2)
        requireView().findViewById<EditText>(R.id.etCode).setText(mProductObject.code ?: "")
        // reNew is true only after handlerDoneAction. Blank inputs are then shown for a fresh
        // entry, and the name field is cleared rather than showing the new product's name.
        if (presenter.reNew) {
            requireView().findViewById<XEditText>(R.id.etProductName).setText("")

        } else {
            requireView().findViewById<XEditText>(R.id.etProductName).setText(mProductObject.name)

        }
        // Category 0 or null is looked up as 0. A result with id 0 or less clears the label
        // instead of showing its name.
        presenter.getCategoryFollowId(mProductObject.categoryId ?: 0) { e ->
            if (e.id > 0) {
                requireView().findViewById<TextView>(R.id.actChooseGroup).text = e.name
            } else {
                requireView().findViewById<TextView>(R.id.actChooseGroup).text = ""
            }
        }

        // Setting isChecked fires the listeners from initGroup3. This rewrites the same flags into
        // mProductObject, and for checkBox4 it also toggles the block-price layout.
        requireView().findViewById<CheckBox>(R.id.checkBox1).isChecked = mProductObject.isPercentageOfTotalOrder
        requireView().findViewById<CheckBox>(R.id.checkBox2).isChecked = mProductObject.isSplitForSalesOrder
        requireView().findViewById<CheckBox>(R.id.checkBox3).isChecked = mProductObject.isHidden
        requireView().findViewById<CheckBox>(R.id.checkBox4).isChecked = mProductObject.isTimer
        // Called explicitly as well, because the checkBox4 listener only fires when the checked
        // state actually changes.
        updateLayoutPriceForBlock(mProductObject.isTimer)
        if (presenter.reNew) {
            // In reNew mode the block and first-block fields are cleared. checkBox6 is not touched
            // and keeps its last state.
            requireView().findViewById<EditText>(R.id.etSalePrice).setText("")
            requireView().findViewById<EditText>(R.id.etBlockOfTimeToUseService).setText("")
            requireView().findViewById<EditText>(R.id.etFirstBlock).setText("")
            requireView().findViewById<EditText>(R.id.etPriceWhenFirstBlock).setText("")
        } else {
            // The formatted price goes through the etSalePrice watcher, which parses it back into
            // mProductObject.price.
            requireView().findViewById<EditText>(R.id.etSalePrice).setText(mProductObject.price.numberFormat())
            requireView().findViewById<CheckBox>(R.id.checkBox6).isChecked = mProductObject.isPriceForBlock
            // Zero or negative block sizes leave the field as it is, so a previous value can
            // remain when the form is rebuilt.
            if (mProductObject.blockOfTimeToUseService > 0) requireView().findViewById<EditText>(R.id.etBlockOfTimeToUseService).setText(mProductObject.blockOfTimeToUseService.numberFormat())
            if (priceConfig_2.block > 0) requireView().findViewById<EditText>(R.id.etFirstBlock).setText(priceConfig_2.block.numberFormat()) else {
                // With no first block, the title is formatted with 0 instead of waiting for the
                // etFirstBlock watcher to set it.
                setTextTitleForFirstBlock(0)
            }
            if (priceConfig_2.value > 0) requireView().findViewById<EditText>(R.id.etPriceWhenFirstBlock).setText(priceConfig_2.value.numberFormat())
        }

        //update CB1
        priceConfig_2.timeFrom.apply {
            if (this.isNullOrEmpty().not()) {
                // Stored times are time-zone strings. They are converted to a date and shown as
                // hours; null or empty values leave the label unchanged.
                requireView().findViewById<TextView>(R.id.tvTimeFrom1).text = priceConfig_2.timeFrom?.let { convertTimeZoneToDateTime(it) }?.convertToHoursString()
            }
        }
        priceConfig_2.timeTo.apply {
            if (this.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(R.id.tvTimeTo1).text = priceConfig_2.timeTo?.let { convertTimeZoneToDateTime(it) }?.convertToHoursString()
            }
        }
        // timeValue 0.0 leaves etPrice1 untouched, so the field is only filled for a non-zero
        // price.
        if (presenter.reNew) {
            requireView().findViewById<EditText>(R.id.etPrice1).setText("")
        } else if (priceConfig_2.timeValue != 0.0) {
            requireView().findViewById<EditText>(R.id.etPrice1).setText(priceConfig_2.timeValue.numberFormat())
        }
        // "percent" selects the percent radio. Any other non-empty type selects the currency
        // radio, and an empty type leaves both radios as they are.
        if (priceConfig_2.type.isNotEmpty()) {
            when (priceConfig_2.type) {
                "percent" -> {
                    // radioVnd is cleared first; its listener then records "percent" in
                    // priceConfig_2 before radioPercent is checked.
                    requireView().findViewById<View>(R.id.layoutTime1).findViewById<RadioButton>(R.id.radioVnd).isChecked = false
                    requireView().findViewById<View>(R.id.layoutTime1).findViewById<RadioButton>(R.id.radioPercent).isChecked = true
                }
                else -> {
                    requireView().findViewById<View>(R.id.layoutTime1).findViewById<RadioButton>(R.id.radioVnd).isChecked = true
                    requireView().findViewById<View>(R.id.layoutTime1).findViewById<RadioButton>(R.id.radioPercent).isChecked = false
                }
            }
        }
        // update CB2

        priceConfig_2.timeFrom2.apply {
            if (this.isNullOrEmpty().not()) {
                // Same conversion as the first time slot, for the second slot's start.
                requireView().findViewById<TextView>(R.id.tvTimeFrom2).text = priceConfig_2.timeFrom2?.let { convertTimeZoneToDateTime(it) }?.convertToHoursString()
            }
        }
        priceConfig_2.timeTo2.apply {
            if (this.isNullOrEmpty().not()) {
                requireView().findViewById<TextView>(R.id.tvTimeTo2).text = priceConfig_2.timeTo2?.let { convertTimeZoneToDateTime(it) }?.convertToHoursString()
            }
        }
        // The second slot follows the same rules as the first: cleared on reNew, filled only for a
        // non-zero value.
        if (presenter.reNew) {
            requireView().findViewById<EditText>(R.id.etPrice2).setText("")
        } else if (priceConfig_2.timeValue2 != 0.0) {
            requireView().findViewById<EditText>(R.id.etPrice2).setText(priceConfig_2.timeValue2.numberFormat())
        }
        // The second slot's radios sit inside layoutTime2 and share their ids with layoutTime1, so
        // they must be looked up from their own container.
        if (priceConfig_2.type2.isNotEmpty()) {
            when (priceConfig_2.type2) {
                "percent" -> {
                    requireView().findViewById<View>(R.id.layoutTime2).findViewById<RadioButton>(R.id.radioVnd).isChecked = false
                    requireView().findViewById<View>(R.id.layoutTime2).findViewById<RadioButton>(R.id.radioPercent).isChecked = true
                }
                else -> {
                    requireView().findViewById<View>(R.id.layoutTime2).findViewById<RadioButton>(R.id.radioVnd).isChecked = true
                    requireView().findViewById<View>(R.id.layoutTime2).findViewById<RadioButton>(R.id.radioPercent).isChecked = false
                }
            }
        }
        if (presenter.reNew)
            requireView().findViewById<EditText>(R.id.etInventory).setText("")
        else
            requireView().findViewById<EditText>(R.id.etInventory).setText((mProductObject.onHand).numberFormat())

        if (presenter.reNew)
            requireView().findViewById<EditText>(R.id.etUnit).setText("")
        else requireView().findViewById<EditText>(R.id.etUnit).setText(mProductObject.unit)

        // Printer values are resolved by the parent presenter into pairs, and the second element
        // of each pair is the label shown. printer2 comes from the price config, not from the
        // product.
        presenter.printer1 = parentPresenter.getPrinterFromValue(mProductObject.printer)
        presenter.printer2 = parentPresenter.getPrinterFromValue(priceConfig_2.secondPrinter)
        requireView().findViewById<TextView>(R.id.actPrinter1).text = presenter.printer1.second
        requireView().findViewById<TextView>(R.id.actPrinter2).text = presenter.printer2.second
        // The printer section is visible only in restaurant mode.
        requireView().findViewById<View>(R.id.printerLayout).visibility = if (dataManager.isScreenRestaurant()) View.VISIBLE else View.GONE
        // Reset here so that reNew clears the inputs for one rebuild only.
        presenter.reNew = false
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(false)
    }

    /**
     * Left empty; reloading with a bundle changes nothing on this screen.
     */
    override fun createVariableReload(bundle: Bundle) {

    }

    /**
     * When the second layout branch applies, the parent's title goes back to the product list
     * name, since displayUITypeAction put the product name there.
     */
    override fun onDestroy() {

        parent.handlerMultiUIwh960({

        }, {
            parent.setTitleActionBar(getString(R.string.danh_sach_hang_hoa))
        })
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Both properties cast or forward on each access. parent throws if the hosting activity is not
     * a MenuActivity.
     */
    override val parentPresenter: MenuPresenter
        get() = parent.presenter

    override val parent: MenuActivity
        get() = baseActivity as MenuActivity

    /**
     * A positive safeId means an existing product, which gets button set 206; any other id gets
     * set 205. The first layout branch titles the in-page bar, and the second hides that bar and
     * titles the activity's action bar.
     */
    override fun displayUITypeAction() {
        parent.handlerMultiUIwh960({
            // set name TextView bar
            requireView().findViewById<TextView>(R.id.tvBarName).visibility = View.VISIBLE
            // An existing product on the first branch gets the generic "update product" caption.
            if (mProductObject.safeId > 0) {
                displayButton(206)
                requireView().findViewById<TextView>(R.id.tvBarName).text = getString(R.string.cap_nhat_hang_hoa)
            } else {
                displayButton(205)
                requireView().findViewById<TextView>(R.id.tvBarName).text = getString(R.string.them_moi_hang_hoa)
            }
        }, {
            requireView().findViewById<TextView>(R.id.tvBarName).visibility = View.GONE

            if (mProductObject.safeId > 0) {
                displayButton(206)
                // On this branch an existing product is titled with its own name.
                parent.setTitleActionBar(mProductObject.name)
            } else {
                displayButton(205)
                parent.setTitleActionBar(getString(R.string.them_moi_hang_hoa))
            }
        })
    }

    /**
     * 205 shows only Save and clears the image. 206 shows Delete, Done and Barcode and hides Save.
     * Any other value shows only Save but keeps the current image.
     */
    override fun displayButton(typeScreen: Int) {
        when (typeScreen) {
            205 -> {
                // Loading an empty URL removes whatever image an earlier product left in the view.
                requireView().findViewById<ImageView>(R.id.imageProduct).loadImage("")
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.btnBarCode).visibility = View.GONE
            }
            206 -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btnBarCode).visibility = View.VISIBLE

            }
            else -> {
                // set visibility action bar button action

                requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.btnBarCode).visibility = View.GONE
            }
        }
    }

    /**
     * Shows the per-block pricing area only while the timer option is on.
     */
    override fun updateLayoutPriceForBlock(isShow: Boolean) {
        requireView().findViewById<View>(R.id.layoutPriceForBlock).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Timer and percentage options appear only when isShow is true, and the inventory row is shown
     * exactly when they are hidden.
     */
    override fun updateCheckBoxFlowTypeProduct(isShow: Boolean) {
        requireView().findViewById<CheckBox>(R.id.checkBox1).visibility = if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<CheckBox>(R.id.checkBox4).visibility = if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvInventory).visibility = if (isShow) View.GONE else View.VISIBLE
        requireView().findViewById<EditText>(R.id.etInventory).visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun setTextTitleForFirstBlock(any: Any) {
        // The value is substituted into the resource's format pattern. Callers pass either 0 or an
        // already formatted number string.
        requireView().findViewById<TextView>(R.id.tvPriceWhenFirstBlock).text = String.format(getString(R.string.gia_block_dau_tien), any)

    }


    /** ------------------------------------------- Create Init ---------------*/

    override fun initGroup0(customerVectorDrawable: VectorDrawableCompat?) {
        // The same three views are passed on every tap, so the parent can show progress or failure
        // on this form while an image is captured.
        requireView().findViewById<ImageView>(R.id.imageProduct).setOnClickListener {
            parent.showDialogTakePicture(requireView().findViewById<ImageView>(R.id.imageProduct),
                    requireView().findViewById<ImageView>(R.id.uploadImageFail),
                    requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
            )
        }
    }

    override fun initGroup1(customerVectorDrawable: VectorDrawableCompat?) {
        // Choosing a type is done in ProductTypeClickListener, which gets this fragment to update
        // actCategory and the product.
        requireView().findViewById<TextView>(R.id.actCategory).setOnClickListener(ProductTypeClickListener(this))
    }

    override fun initGroup2(customerVectorDrawable: VectorDrawableCompat?) {
        // Shop mode labels the fields as goods with barcode. Any other mode labels them as menu
        // items.
        if (dataManager.isScreenShop()) {
            requireView().findViewById<TextView>(R.id.tvCode).setText(R.string.ma_hang_ma_vach)
            requireView().findViewById<TextView>(R.id.tvProductName).setText(R.string.ten_hang_hoa)
        } else {
            requireView().findViewById<TextView>(R.id.tvCode).setText(R.string.ma_thuc_don_ma_vach)
            requireView().findViewById<TextView>(R.id.tvProductName).setText(R.string.ten_thuc_don)
        }
        // onTextChanged copies each change into the product. A scanned code set through
        // setValueEtCode reaches mProductObject.code the same way.
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {

                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        mProductObject.code = s.toString()
                    }
                }
        )
        // Every keystroke, including the clearing setText done in reNew mode, overwrites
        // mProductObject.name.
        requireView().findViewById<XEditText>(R.id.etProductName).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {

                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        mProductObject.name = s.toString()
                    }
                }
        )
        requireView().findViewById<TextView>(R.id.actChooseGroup).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        requireView().findViewById<TextView>(R.id.actChooseGroup).setOnClickListener(CategoryClickListener(this))
        // Category picking and creating a new category are both handled by listener classes that
        // receive this fragment.
        requireView().findViewById<ImageButton>(R.id.btnAddNewGroup).setOnClickListener(InputCategoryClickListener(this))
        requireView().findViewById<ImageButton>(R.id.btnAddCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the scanner. The scanned text comes back into etCode through
                // setValueEtCode.
                baseActivity.goScanActivity()
            }
        })
    }

    override fun setValueEtCode(code: String) {
        // setText fires the etCode watcher, so the product's code changes too.
        requireView().findViewById<EditText>(R.id.etCode).setText(code)

    }

    override fun initGroup3(customerVectorDrawable: VectorDrawableCompat?) {
        // Each box maps one-to-one to a product flag. setOnCheckedChangeListener replaces any
        // earlier listener, so running this again does not stack them.
        requireView().findViewById<CheckBox>(R.id.checkBox1).setOnCheckedChangeListener { _, b ->
            mProductObject.isPercentageOfTotalOrder = b
        }
        requireView().findViewById<CheckBox>(R.id.checkBox2).setOnCheckedChangeListener { _, b ->
            mProductObject.isSplitForSalesOrder = b
        }

        requireView().findViewById<CheckBox>(R.id.checkBox3).setOnCheckedChangeListener { _, b ->
            mProductObject.isHidden = b
        }
        // The timer box also shows or hides the block pricing layout right away.
        requireView().findViewById<CheckBox>(R.id.checkBox4).setOnCheckedChangeListener { _, b ->
            mProductObject.isTimer = b
            updateLayoutPriceForBlock(b)
        }
    }

    override fun initGroup4(customerVectorDrawable: VectorDrawableCompat?) {

        // The tag marks a field whose NumberTextWatcher is already attached.
        // addTextChangedListener adds rather than replaces, so without this guard each rebuild
        // from handlerDoneAction would add another watcher to the same field.
        if (requireView().findViewById<EditText>(R.id.etSalePrice).tag == null) {
            requireView().findViewById<EditText>(R.id.etSalePrice).tag = "etSalePrice"
            requireView().findViewById<EditText>(R.id.etSalePrice)
                    .addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etSalePrice)) {
                        // Empty text or a parse failure stores 0.0 instead of leaving the previous
                        // price.
                        mProductObject.price = try {
                            if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 0.0
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                    })
        }
        requireView().findViewById<CheckBox>(R.id.checkBox6).setOnCheckedChangeListener { _, b ->
            mProductObject.isPriceForBlock = b
        }
        if (requireView().findViewById<EditText>(R.id.etBlockOfTimeToUseService).tag == null) {
            requireView().findViewById<EditText>(R.id.etBlockOfTimeToUseService).tag = "etBlockOfTimeToUseService"
            requireView().findViewById<EditText>(R.id.etBlockOfTimeToUseService)
                    .addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etBlockOfTimeToUseService)) {
                        // Parsed as a double, then narrowed to Float to match the product field.
                        mProductObject.blockOfTimeToUseService = try {
                            if (it.isNotEmpty()) it.convertTextDecimalToDouble().toFloat() else 0f
                        } catch (e: NumberFormatException) {
                            0f
                        }
                    })
        }
        if (requireView().findViewById<EditText>(R.id.etFirstBlock).tag == null) {
            requireView().findViewById<EditText>(R.id.etFirstBlock).tag = " etFirstBlock"
            requireView().findViewById<EditText>(R.id.etFirstBlock)
                    .addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etFirstBlock)) {
                        val priceConfig = mProductObject.priceConfig_2
                        // Empty or unparsable input makes the first block 0.0. The title is then
                        // refreshed with the formatted number, e.g. "15".
                        priceConfig.block = try {
                            if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 0.0
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                        // The modified config is written back as text into priceConfig; the other
                        // config watchers below follow the same pattern.
                        mProductObject.priceConfig = priceConfig.toString()
                        setTextTitleForFirstBlock(priceConfig.block.numberFormat())

                    })
        }
        if (requireView().findViewById<EditText>(R.id.etPriceWhenFirstBlock).tag == null) {
            requireView().findViewById<EditText>(R.id.etPriceWhenFirstBlock).tag = "etPriceWhenFirstBlock"
            requireView().findViewById<EditText>(R.id.etPriceWhenFirstBlock)
                    .addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etPriceWhenFirstBlock)) {
                        val priceConfig = mProductObject.priceConfig_2
                        priceConfig.value = try {
                            if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 0.0
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                        // Changing the first-block price does not touch the title, which only
                        // follows the block size.
                        mProductObject.priceConfig = priceConfig.toString()
                    })
        }
        requireView().findViewById<TextView>(R.id.tvTimeFrom1).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        requireView().findViewById<TextView>(R.id.tvTimeFrom1).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Opens the time picker at the current time and lets it fill tvTimeFrom1.
                        // The picked value reaches the product only in handlerProductBeforeSend,
                        // via the parent presenter's time fields.
                        parent.showChooseTimeDialog(Date(), 26, requireView().findViewById<TextView>(R.id.tvTimeFrom1))
                    }
                }
        )
        requireView().findViewById<TextView>(R.id.tvTimeTo1).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        requireView().findViewById<TextView>(R.id.tvTimeTo1).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        parent.showChooseTimeDialog(Date(), 43, requireView().findViewById<TextView>(R.id.tvTimeTo1))
                    }
                }
        )
        if (requireView().findViewById<EditText>(R.id.etPrice1).tag == null) {
            requireView().findViewById<EditText>(R.id.etPrice1).tag = "etPrice1"
            requireView().findViewById<EditText>(R.id.etPrice1)
                    .addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etPrice1)) {
                        val priceConfig = mProductObject.priceConfig_2
                        // Empty or invalid text sets the first slot's price to 0.0.
                        priceConfig.timeValue = try {
                            if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 0.0
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                        mProductObject.priceConfig = priceConfig.toString()
                    })
        }
        // Radio button 1

        requireView().findViewById<View>(R.id.layoutTime1).findViewById<RadioButton>(R.id.radioVnd).setOnCheckedChangeListener { compoundButton, b ->
            val priceConfig = mProductObject.priceConfig_2
            // Only radioVnd has a listener. Checking radioPercent unchecks it, so it stores
            // "percent"; checking it stores "vnd".
            priceConfig.type = if (b) "vnd" else "percent"
            mProductObject.priceConfig = priceConfig.toString()

        }


        ///--------------------------------------------------------button 2-----
        // set time for from 2
        requireView().findViewById<TextView>(R.id.tvTimeFrom2).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        requireView().findViewById<TextView>(R.id.tvTimeFrom2).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Same picker flow as the first slot, for the second slot's start time.
                        parent.showChooseTimeDialog(Date(), 60, requireView().findViewById<TextView>(R.id.tvTimeFrom2))
                    }
                }
        )
        // set time for end 2
        requireView().findViewById<TextView>(R.id.tvTimeTo2).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        requireView().findViewById<TextView>(R.id.tvTimeTo2).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        parent.showChooseTimeDialog(Date(), 77, requireView().findViewById<TextView>(R.id.tvTimeTo2))
                    }
                }
        )
        if (requireView().findViewById<EditText>(R.id.etPrice2).tag == null) {
            requireView().findViewById<EditText>(R.id.etPrice2).tag = "etPrice2"
            requireView().findViewById<EditText>(R.id.etPrice2)
                    .addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etPrice2)) {
                        val priceConfig = mProductObject.priceConfig_2
                        // The second slot's price follows the same rule as the first: empty or
                        // invalid becomes 0.0.
                        priceConfig.timeValue2 = try {
                            if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 0.0
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                        mProductObject.priceConfig = priceConfig.toString()
                    })
        }
        // Radio button 2
        requireView().findViewById<View>(R.id.layoutTime2).findViewById<RadioButton>(R.id.radioVnd).setOnCheckedChangeListener { compoundButton, b ->
            val priceConfig = mProductObject.priceConfig_2
            // Mirrors the first slot's radio logic, but writes type2.
            priceConfig.type2 = if (b) "vnd" else "percent"
            mProductObject.priceConfig = priceConfig.toString()
        }
        if (requireView().findViewById<EditText>(R.id.etCostPrice).tag == null) {
            requireView().findViewById<EditText>(R.id.etCostPrice).tag = "etCostPrice"
            requireView().findViewById<EditText>(R.id.etCostPrice)
                    .addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etCostPrice)) {
                        // Stores the cost in mCost only; mProductObject is left unchanged.
                        mCost = try {
                            if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 0.0
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                    })
        }
    }

    override fun initGroup5(customerVectorDrawable: VectorDrawableCompat?) {
        // The unit watcher is attached inside the inventory guard, so both watchers are added
        // together exactly once per view.
        if (requireView().findViewById<EditText>(R.id.etInventory).tag == null) {
            requireView().findViewById<EditText>(R.id.etInventory).tag = "etInventory"
            requireView().findViewById<EditText>(R.id.etInventory)
                    .addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etInventory)) {
                        mProductObject.onHand = try {
                            if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 0.0
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                    })
            requireView().findViewById<EditText>(R.id.etUnit).addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {

                        }

                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            // Each change to the unit text replaces the product's unit.
                            mProductObject.unit = s.toString()
                        }
                    }
            )
        }
    }

    override fun initGroup6(customerVectorDrawable: VectorDrawableCompat?) {
        requireView().findViewById<TextView>(R.id.actPrinter1).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        // Printer choices go through dedicated listener classes, which update actPrinter1 and
        // actPrinter2 through the public getters above.
        requireView().findViewById<TextView>(R.id.actPrinter1).setOnClickListener(Printer1ClickListener(this))
        requireView().findViewById<TextView>(R.id.actPrinter2).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        requireView().findViewById<TextView>(R.id.actPrinter2).setOnClickListener(Printer2ClickListener(this))
    }

    override fun initGroup7(customerVectorDrawable: VectorDrawableCompat?) {
        // Save creates a product and Done updates one. displayButton decides which of the two is
        // visible.
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener(SaveProductClickListener(this))
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener(UpdateProductClickListener(this))
        requireView().findViewById<ImageButton>(R.id.btnBarCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the label-printing dialog for the product as it stands, including unsaved
                // edits.
                showInputPrintBarcodeInformationDialog()
            }
        })
        // Deletion goes through DeleteProductClickListener, which receives this fragment.
        requireView().findViewById<ImageButton>(R.id.btnDelete).setOnClickListener(DeleteProductClickListener(this))
    }

    // endregion

    override fun showMessageCheckInternet() {
        parent.showMessageCheckInternet()
    }

    override fun showMessageHandlerDataError() {
        // The message methods all forward to the hosting activity, so they work only while it is a
        // MenuActivity.
        parent.showMessageHandlerDataError()
    }

    override fun showDialogProgress(isShow: Boolean) {
        parent.showDialogProgress(isShow)
    }

    override fun showMessageHandlerDeleteDataError(roomName: String) {
        parent.showMessageHandlerDeleteDataError(roomName)
    }

    /**
     * On the first layout branch the form is reset for another entry: a blank product, reNew set
     * and the views rebuilt. On the second branch the screen is closed.
     */
    override fun handlerDoneAction() {
        parent.handlerMultiUIwh960({
            // Product(0) replaces the default-argument product, so the reset form does not carry
            // the "KitchenA" printer or the split flag set at declaration.
            mProductObject = Product(0)
            presenter.reNew = true
            createVariableView(null, null)
        }, {
            parent.onBackPressed()
        })
    }

    /**
     * Must run before the product is sent, because picked times and images are kept on the parent
     * presenter rather than on the product.
     */
    override fun handlerProductBeforeSend() {
        val priceConfig = mProductObject.priceConfig_2
        var isChangePriceConfig = false
        // Each time that was picked is converted to its stored time-zone form. The config string
        // is rewritten only if at least one was picked, so a product with no new times keeps its
        // priceConfig text.
        parentPresenter.timeFrom1?.apply {
            priceConfig.timeFrom = convertToTimeZone(this)
            isChangePriceConfig = true
        }
        parentPresenter.timeTo1?.apply {
            priceConfig.timeTo = convertToTimeZone(this)
            isChangePriceConfig = true
        }
        parentPresenter.timeFrom2?.apply {
            priceConfig.timeFrom2 = convertToTimeZone(this)
            isChangePriceConfig = true

        }
        parentPresenter.timeTo2?.apply {
            priceConfig.timeTo2 = convertToTimeZone(this)
            isChangePriceConfig = true

        }
        if (isChangePriceConfig) {
            mProductObject.priceConfig = priceConfig.toString()
        }
        // A picked image replaces the whole image list with a single entry.
        parentPresenter.productImage?.apply {
            mProductObject.productImages = listOf(this)
        }
        // A blank code is sent as null rather than as an empty string.
        if (mProductObject.code.isNullOrEmpty()) {
            mProductObject.code = null
        }
        // Ids of 0 or less become null, e.g. the Product(0) used for new entries, which lets the
        // request be treated as a create.
        if (mProductObject.id != null) {
            if ((mProductObject.id ?: 0) <= 0) {
                mProductObject.id = null
            }
        }
        // A category id of 0 or less, the value shown as a blank group, is sent as null.
        if (mProductObject.categoryId != null) {
            if ((mProductObject.categoryId ?: 0) <= 0L) {
                mProductObject.categoryId = null
            }
        }

    }

    /**
     * The existing-item message is formatted with the text from the server and shown through the
     * activity's toast.
     */
    override fun showResultError(mess: String) {
        (parent as ActivityView).showToast(String.format(getString(R.string.thong_bao_da_ton_tai_trong_he_thong), mess), false, 1)
    }

    override fun showInputPrintBarcodeInformationDialog() {
        // Closes any dialog the activity is still showing before this one replaces it in
        // materialDialog.
        baseActivity.dismissDialog()
        // Locals captured by the watchers and the print button. They start at quantity 1.0 and
        // price 0.0 until the prefilled text is parsed.
        var mQuantity = 1.0
        var mPrice = 0.0
        val messageBld = MaterialDialog(baseActivity)
                .title(text = mProductObject.name)
                .customView(R.layout.dialog_print_barcode, noVerticalPadding = true)
                .positiveButton(R.string.tieu_de_in) {
                    // Prints with whatever quantity and price were last parsed when the button is
                    // pressed.
                    presenter.printTempBarcode(mProductObject, mQuantity, mPrice)
                }
                .negativeButton(android.R.string.cancel)

        baseActivity.materialDialog = messageBld
        // Both defaults are formatted the same way as the form fields, so the watchers parse them
        // back into the locals.
        val quantityDefault = 1.0.numberFormat()
        val priceDefault = mProductObject.price.numberFormat()
        messageBld.view.let { messageBldView ->
            // VIEW
            messageBldView.findViewById<EditText>(R.id.quantityEditText).apply {
                mQuantityInput = this
                // The watcher is attached before setText, so the prefilled "1" already sets
                // mQuantity. Empty or invalid input falls back to 1.0.
                mQuantityInput?.addTextChangedListener(NumberTextWatcher(this) {
                    mQuantity = try {
                        if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 1.0
                    } catch (e: NumberFormatException) {
                        1.0
                    }
                })
                mQuantityInput?.setText(quantityDefault)
                // Places the cursor after the prefilled text so typing continues from the end.
                mQuantityInput?.setSelection(quantityDefault.length)
            }
            messageBldView.findViewById<EditText>(R.id.priceEditText).apply {
                mPriceInput = this
                // Empty or invalid price input makes the label price 0.0. The product's own price
                // is only the starting text.
                mPriceInput?.addTextChangedListener(NumberTextWatcher(this) {
                    mPrice = try {
                        if (it.isNotEmpty()) it.convertTextDecimalToDouble() else 0.0
                    } catch (e: NumberFormatException) {
                        0.0
                    }
                })
                mPriceInput?.setText(priceDefault)
                mPriceInput?.setSelection(priceDefault.length)
            }
        }
        // Shown through the activity's field, so the next call can dismiss it.
        baseActivity.materialDialog?.show()
    }

    /**
     * Resets the views found under these ids to blank, checks radioMal and clears the other two
     * radios; mProductObject is left unchanged.
     */
    override fun clearUI() {
        requireView().findViewById<ImageView>(R.id.imageProduct).loadImage("")
        requireView().findViewById<EditText>(R.id.etCode).setText("")
        requireView().findViewById<XEditText>(R.id.etName).setText("")
        requireView().findViewById<EditText>(R.id.etPhone1).setText("")
        requireView().findViewById<EditText>(R.id.etPhone2).setText("")
        requireView().findViewById<EditText>(R.id.etBirthday).setText("")
        requireView().findViewById<RadioButton>(R.id.radioMal).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioFemal).isChecked = false
        requireView().findViewById<RadioButton>(R.id.radioOther).isChecked = false
        requireView().findViewById<EditText>(R.id.etEmail).setText("")
        requireView().findViewById<TextView>(R.id.etGroup).text = ""
        requireView().findViewById<EditText>(R.id.etCity).setText("")
        requireView().findViewById<EditText>(R.id.etAddress01).setText("")
        requireView().findViewById<EditText>(R.id.etAddress02).setText("")
        requireView().findViewById<EditText>(R.id.etOrderPassword).setText("")
        requireView().findViewById<EditText>(R.id.etDebt).setText("")
        requireView().findViewById<EditText>(R.id.etRewardPoint).setText("")
        requireView().findViewById<EditText>(R.id.etMST).setText("")
        requireView().findViewById<TextView>(R.id.etManagementStaff).text = ""
        requireView().findViewById<EditText>(R.id.etCompany).setText("")
        requireView().findViewById<EditText>(R.id.etPart).setText("")
        requireView().findViewById<EditText>(R.id.etNote).setText("")
    }

}
