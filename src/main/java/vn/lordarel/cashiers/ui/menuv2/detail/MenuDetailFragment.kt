/*
 * Edits one product in a cashier menu screen. The product arrives serialized in the fragment
 * arguments and is copied into mProduct. Form fields, switches and dialogs write straight back
 * into that object, or into mPriceConfig, a separate price configuration that is stored on the
 * product as text only when handleProductBeforePost runs. Setup runs in order: createVariableStart
 * reads the arguments, setLayout injects dependencies and attaches the presenter,
 * createVariableView wires the views and fills them through initData, and createVariableNormal
 * loads stock, category and components and registers on the EventBus. Components also come back
 * through the bus handler, and onDestroy detaches the presenter and leaves the bus.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.google.android.flexbox.FlexboxLayout

import java.util.Date

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.jvm.internal.Ref
import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.ComponentsDetail
import vn.lordarel.cashiers.data.model.PriceConfig
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductImage
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.radioGroup.FlexBoxRadioGroup
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.switch_.SwitchCustomColor
import vn.lordarel.cashiers.ui.menuv2.MenuActivity
import vn.lordarel.cashiers.ui.menuv2.adapter.ComponentAdapter
import vn.lordarel.cashiers.util.extension.convertHourStringToDateString
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToHourString
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Acts as the view side of MenuDetailContract; the hosting activity is reached through parent,
 * which treats the base activity as a MenuActivity.
 */
class MenuDetailFragment : BaseFragment(), MenuDetailContract.View {
    companion object {
        /**
         * COMMODITY, SERVICE and COMBO are the productType values that checkTypeProduct and
         * showDialogProductType switch on. The type dialog writes the same numbers 1, 2 and 3 as
         * literals, so changing a constant here means changing those literals too.
         */
        const val COMMODITY = 1
        const val SERVICE = 2
        const val COMBO = 3
        /**
         * Argument keys read in createVariableStart; the caller must store a serializable Product
         * under the first and an Int under the second.
         */
        const val BUNDLE_PRODUCT_KEY = "bundle_product_key"
        const val BUNDLE_POSITION_PRODUCT = "bundle_position_product"
        /**
         * Tags passed to parent.setTypeChooseHour just before each time picker opens in
         * showDialogSpecialTime: from and to of the first slot, then from and to of the second
         * slot.
         */
        const val TIME_FROM1 = 29
        const val TIME_FROM2 = 61
        const val TIME_TO1 = 45
        const val TIME_TO2 = 77
    }

    /**
     * Injected in setLayout, so none of the injected members may be touched earlier in the
     * lifecycle.
     */
    @Inject
    lateinit var presenter: MenuDetailPresenter

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var componentAdapter: ComponentAdapter

    /**
     * Point at buttons inside the special-time dialog and are assigned only when
     * showDialogSpecialTime runs; reading them before that throws
     * UninitializedPropertyAccessException. Each new dialog reassigns all four.
     */
    lateinit var btnFrom1: Button
    lateinit var btnTo1: Button
    lateinit var btnFrom2: Button
    lateinit var btnTo2: Button

    /**
     * Set from the stock loaded in createVariableNormal and kept apart from mProduct.onHand, which
     * the inventory field overwrites as the user types.
     */
    var mCompareOnHand: Double = 0.0
    /**
     * Cost typed in edt_CostPrice; it is held here and is not written into mProduct by this class.
     */
    var mCost: Double = 0.0
    /**
     * Working copy of the product that all listeners write into; lateinit because it is filled in
     * createVariableStart.
     */
    lateinit var mProduct: Product
    /**
     * Replaced by the product's priceConfig_2 in initData and by the edited copy when the
     * special-time dialog is confirmed; turned into mProduct.priceConfig text in
     * handleProductBeforePost.
     */
    private var mPriceConfig = PriceConfig()
    /**
     * Stays -1 only until the arguments are read. Bundle.getInt yields 0 when the key is absent,
     * and updateUIAfterDelete also sets 0.
     */
    var mPosition: Int = -1
    /**
     * Inputs of the barcode-print dialog, replaced each time that dialog opens.
     */
    private var mQuantityInput: EditText? = null
    private var mPriceInput: EditText? = null

    /**
     * Printer key to checkbox. It is built with mapOf, whose iteration order is the insertion
     * order, and that order decides which checked printer becomes the first, second and later
     * printer on save.
     */
    private lateinit var listCheckBox: Map<String, CheckBox>

    override fun createVariableStart(bundle: Bundle) {
        // The caller must store a Product under BUNDLE_PRODUCT_KEY. If the read or the cast fails,
        // the exception is only logged, mProduct stays unassigned, and the first later read of it
        // throws.
        try {
            // The form edits the result of copy() rather than the deserialized object itself.
            mProduct =
                (bundle.getSerializable(BUNDLE_PRODUCT_KEY) as Product).copy()
            mPosition = bundle.getInt(BUNDLE_POSITION_PRODUCT)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection has to come first: presenter, bus and componentAdapter are lateinit, and
        // attachView needs the presenter.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_menu_detail_v2, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Must be built before initData, because initData calls initPrinter, which reads and marks
        // these boxes.
        listCheckBox = mapOf(
            "KitchenA" to requireView().findViewById<CheckBox>(R.id.cbx_Printer1),
            "KitchenB" to requireView().findViewById<CheckBox>(R.id.cbx_Printer2),
            "KitchenC" to requireView().findViewById<CheckBox>(R.id.cbx_Printer3),
            "KitchenD" to requireView().findViewById<CheckBox>(R.id.cbx_Printer4),
            "BartenderA" to requireView().findViewById<CheckBox>(R.id.cbx_Printer5),
            "BartenderB" to requireView().findViewById<CheckBox>(R.id.cbx_Printer6),
            "BartenderC" to requireView().findViewById<CheckBox>(R.id.cbx_Printer7),
            "BartenderD" to requireView().findViewById<CheckBox>(R.id.cbx_Printer8)
        )
        setTitleActionBarByUI()
        // Switch listeners are attached before initData sets the switches. Any listener call
        // caused by that initial setting therefore writes back the same value just read from
        // mProduct.
        setUpSwitch()
        setRequiredField()
        // Fills the inputs before any text watcher below is attached, so this first fill does not
        // pass through the watchers. A later initData call, as in updateUIAfterDelete, does pass
        // through them.
        initData(mProduct)
        // Both topping rows are hidden after setUpSwitch has already given them click handlers.
        requireView().findViewById<ConstraintLayout>(R.id.layout_ExtraTopping)
            .apply { visibility = View.GONE }
        requireView().findViewById<ConstraintLayout>(R.id.layout_ExtraToppingSell)
            .apply { visibility = View.GONE }

        requireView().findViewById<BaseRecycleView>(R.id.rcv_Component).apply {
            // The adapter returned by setAdapter is cast to the holder type BaseRecycleView
            // expects.
            adapter = componentAdapter.setAdapter() as RecyclerView.Adapter<BaseRecycleView.BaseViewHolder>?
            initFlexboxLayoutManager()
        }
        requireView().findViewById<Button>(R.id.btn_ChooseComponent)
            .setOnClickListener {
                // Both choose buttons open the same editor with the presenter's current component
                // set.
                parent.goToEditActivity(presenter.components)
            }
        requireView().findViewById<Button>(R.id.btn_ChooseProduct).setOnClickListener {
            parent.goToEditActivity(presenter.components)
        }

        requireView().findViewById<FrameLayout>(R.id.layoutImageProduct)
            .setOnClickListener {
                // The image frame and the upload button pass the same three views, so both start
                // the same picture flow.
                parent.showDialogTakePicture(
                    requireView().findViewById<ImageView>(R.id.imvProduct),
                    requireView().findViewById<ImageView>(R.id.imvUploadImageFail),
                    requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
                )
            }

        requireView().findViewById<ImageButton>(R.id.btnUploadImage)
            .setOnClickListener {
                parent.showDialogTakePicture(
                    requireView().findViewById<ImageView>(R.id.imvProduct),
                    requireView().findViewById<ImageView>(R.id.imvUploadImageFail),
                    requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
                )
            }

        requireView().findViewById<EditText>(R.id.edt_ProductName).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Stored on every edit, so mProduct.name always equals the current text; code
                    // and unit follow the same pattern.
                    mProduct.name = p0.toString()
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
        }
        requireView().findViewById<Button>(R.id.btn_ProductType)
            .setOnClickListener { showDialogProductType(mProduct.productType) }
        requireView().findViewById<EditText>(R.id.edt_ProductCode).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    mProduct.code = p0.toString()
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
        }
        requireView().findViewById<ImageButton>(R.id.btn_ScanBarCode).apply {
            setOnClickListener {
                // setValueBarCode fills edt_ProductCode, whose watcher then copies the text into
                // mProduct.code.
                this@MenuDetailFragment.parent.goScanActivity()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_AddNewCategory)
            .setOnClickListener { showDialogAddCategory() }
        requireView().findViewById<Button>(R.id.btn_Category).setOnClickListener(CategoryClickListener(this))

        //block by 1 giờ
        requireView().findViewById<EditText>(R.id.edt_BlockByMinute).apply {
            this.addTextChangedListener(
                TextWatcherDecimal(
                    requireView().findViewById(R.id.edt_BlockByMinute), 25
                ) {
                    // An emptied field falls back to a block of 6. Otherwise the parsed number is
                    // narrowed to Float.
                    mProduct.blockOfTimeToUseService =
                        if (requireView().findViewById<EditText>(R.id.edt_BlockByMinute).text.isNullOrBlank()) 6f
                        else it.toFloat()
                })
        }
        // block đầu
        requireView().findViewById<EditText>(R.id.edt_FirstBlock).apply {
            this.addTextChangedListener(
                TextWatcherDecimal(
                    requireView().findViewById(R.id.edt_FirstBlock), 25
                ) {
                    // The label under the first-block field follows the typed value, and the value
                    // is also kept in mPriceConfig.block.
                    requireView().findViewById<TextView>(R.id.tv_PriceFirstBlock).text =
                        String.format(
                            getString(R.string.gia_block_gio_dau),
                            formatPriceTimeDescription(it)
                        )
                    mPriceConfig.block = it
                })
        }
        // giá block đầu
        requireView().findViewById<EditText>(R.id.edt_PriceFirstBlock).apply {
            // The first-block price goes into mPriceConfig.value, not into mProduct.
            addTextChangedListener(
                TextWatcherDecimal(
                    requireView().findViewById(R.id.edt_PriceFirstBlock), 25
                ) { mPriceConfig.value = it })
        }
        // giá vốn
        requireView().findViewById<EditText>(R.id.edt_CostPrice).apply {
            addTextChangedListener(TextWatcherDecimal(requireView().findViewById(R.id.edt_CostPrice), 17) {
                // Only mCost changes here.
                mCost = it
            })
        }
        //giá bán
        requireView().findViewById<EditText>(R.id.edt_Price).apply {
            addTextChangedListener(TextWatcherDecimal(requireView().findViewById(R.id.edt_Price), 17) {
                mProduct.price = it
            })
        }
        //giờ đặc biệt
        requireView().findViewById<Button>(R.id.btn_SpecialTime)
            .setOnClickListener { showDialogSpecialTime() }

        requireView().findViewById<EditText>(R.id.edt_Inventory).apply {
            addTextChangedListener(TextWatcherDecimal(requireView().findViewById(R.id.edt_Inventory), 25) {
                // Every edit updates mProduct.onHand through this watcher, including edits made by
                // the plus and minus buttons through setText.
                mProduct.onHand = it
            })
        }

        requireView().findViewById<Button>(R.id.btn_Decrease).setOnClickListener {
            // Parses the current text, subtracts one and truncates with toInt, so 2.7 becomes 1.
            // No lower bound is applied, so 0 becomes -1.
            requireView().findViewById<EditText>(R.id.edt_Inventory).setText(
                (requireView().findViewById<EditText>(R.id.edt_Inventory).text.toString()
                    .convertTextDecimalToDouble() - 1).toInt().toString()
            )
        }
        requireView().findViewById<Button>(R.id.btn_Increase).setOnClickListener {
            // Does nothing once the text has 13 or more characters. Otherwise it adds one and
            // truncates like the minus button, so 4 becomes 5.
            if (requireView().findViewById<EditText>(R.id.edt_Inventory).text.toString().length >= 13) {
                return@setOnClickListener
            } else {
                requireView().findViewById<EditText>(R.id.edt_Inventory).setText(
                    (requireView().findViewById<EditText>(R.id.edt_Inventory).text.toString()
                        .convertTextDecimalToDouble() + 1).toInt().toString())
            }

        }
        requireView().findViewById<EditText>(R.id.edt_Unit).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    mProduct.unit = p0.toString()
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
            })

        requireView().findViewById<Button>(R.id.btnLargeUnit).setOnClickListener { showDialogLargeUnit() }
        // Save and save-and-reset are delegated to listener classes that receive the fragment.
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener(SaveProductClickListener(this))
        requireView().findViewById<Button>(R.id.btnSaveAndHold).setOnClickListener(SaveAndResetClickListener(this))

        requireView().findViewById<ImageButton>(R.id.btnBarCode).setOnClickListener { showInputPrintBarcodeInformationDialog() }

        requireView().findViewById<ImageButton>(R.id.btnDelete).setOnClickListener {
            // Without the activity's delete permission, only a toast is shown.
            if (parent.deletePermission) {
                showDialogDelete()
            } else {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
        }
        // Without view permission the cost label and field are hidden. Without update permission
        // the field stays visible but cannot take focus.
        if (!parent.getViewCostPermission()) {
            requireView().findViewById<TextView>(R.id.tv_CostPrice).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.edt_CostPrice).visibility = View.GONE
        }
        if (!parent.getUpdateCostPermission()) {
            requireView().findViewById<EditText>(R.id.edt_CostPrice).isFocusable = false
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The loads run only on a fresh start, not when restoring from saved state. The bus is
        // registered in both cases, guarded against a second registration.
        if (savedInstanceState == null) {
            // A null category id is looked up as 0.
            presenter.getCategoryFollowId(mProduct.categoryId ?: 0) {
                requireView().findViewById<Button>(R.id.btn_Category).text = it.name
            }
            presenter.getCurrentOnHand(mProduct.safeId) {
                // The loaded cost and stock replace the field texts. setText on these fields also
                // runs any attached watcher.
                requireView().findViewById<EditText>(R.id.edt_CostPrice).setText(formatPriceTimeDescription(it.cost))
                requireView().findViewById<EditText>(R.id.edt_Inventory).setText(formatPriceTimeDescription(it.onHand))
                mProduct.onHand = it.onHand
                // mCompareOnHand keeps this loaded value while mProduct.onHand follows later
                // edits.
                mCompareOnHand = it.onHand
            }
            presenter.getProductComponents(mProduct.safeId)
        }
        if (!bus.isRegistered(this)) bus.register(this)
    }

    /**
     * Copies UI state that is not written live into mProduct: printers, category, large-unit
     * price, price configuration and image. Checked boxes are taken in the map's order, not click
     * order. Example: with cbx_Printer2 and cbx_Printer6 checked, printer becomes "KitchenB",
     * secondPrinter becomes "BartenderB", and printer3 to printer5 become empty strings. Only the
     * first five checked keys are used, and listenCheckStatus enforces the same limit in the UI.
     */
    fun handleProductBeforePost() {
        val items = LinkedHashMap<String, CheckBox>()
        listCheckBox.forEach { (s, checkBox) ->
            if (checkBox.isChecked) {
                items[s] = checkBox
            }
        }
        mProduct.printer = if (items.isNotEmpty()) items.keys.toList()[0] else ""
        mPriceConfig.secondPrinter = if (items.size > 1) items.keys.toList()[1] else ""
        mPriceConfig.printer3 = if (items.size > 2) items.keys.toList()[2] else ""
        mPriceConfig.printer4 = if (items.size > 3) items.keys.toList()[3] else ""
        mPriceConfig.printer5 = if (items.size > 4) items.keys.toList()[4] else ""
        // A category id of 0 is sent as null.
        if (mProduct.categoryId != null && mProduct.categoryId == 0)
            mProduct.categoryId = null
        // Without a large unit name, the large-unit price mirrors unitPrice.
        if (mProduct.largeUnit.isBlank()) {
            mProduct.priceLargeUnit = mProduct.unitPrice
        }
        // mPriceConfig is stored on the product as its toString() text. Later edits to
        // mPriceConfig are not reflected until this method runs again.
        mProduct.priceConfig = mPriceConfig.toString()
        // Only a non-null image from the activity's presenter replaces the image list; otherwise
        // the existing list stays.
        val productImage: ProductImage? = parent.presenter.productImage
        if (productImage != null) mProduct.productImages = listOf(productImage)
    }

    /**
     * Cast on every read, so it fails if the fragment is hosted by any other activity.
     */
    override val parent: MenuActivity
        get() = baseActivity as MenuActivity

    override fun setValueBarCode(barcode: String) {
        // Changing the text fires the code watcher, which stores the barcode in mProduct.code.
        requireView().findViewById<EditText>(R.id.edt_ProductCode).setText(barcode)
    }

    /**
     * The parameter shadows the field of the same name. Reads here use the product passed in,
     * while checkTypeProduct still reads the field.
     */
    override fun initData(mProduct: Product) {
        requireView().findViewById<ImageButton>(R.id.btnDelete)
            .apply {
                // Hidden only when id is exactly 0; shown for null or any other id.
                visibility = if (mProduct.id == null || mProduct.id != 0) View.VISIBLE else View.GONE
            }
        // Takes the product's priceConfig_2 as the working configuration.
        mPriceConfig = mProduct.priceConfig_2
        checkTypeProduct(mProduct.productType)
        val generator = ColorGenerator.MATERIAL

        // For a product with safeId above 0 and no stored image, a rounded badge of up to two
        // capital letters is drawn. One word gives its first two letters, so "Cafe" gives "CA" and
        // "A" gives "A". More words give the first letter of the name plus the first letter of the
        // second word, so "Tra sua" gives "TS". The colour comes from ColorGenerator.MATERIAL
        // keyed on those letters, so equal letters map to the same colour.
        val nameSplit = mProduct.name.split(" ")
        if (mProduct.safeId > 0) {
            val nameProduct =
                if (nameSplit.size == 1) {
                    mProduct.name.let {
                        if (it.isEmpty()) "" else if (it.length == 1) it.substring(
                            0,
                            1
                        ).toUpperCase() else it.substring(0, 2).toUpperCase()
                    }
                } else {
                    (mProduct.name.let { if (it.isEmpty()) "" else it.substring(0, 1).toUpperCase() }) +
                            (mProduct.name.let {
                                if (it.isEmpty()) "" else it.trim().let { t ->
                                    t.substring(t.indexOf(nameSplit[1]), t.indexOf(nameSplit[1]) + 1)
                                }.toUpperCase()
                            })
                }
            val color = generator.getColor(nameProduct)
            val drawable = TextDrawable.builder().buildRoundRect(nameProduct, color, 20)
            // A stored image wins over the badge. Only the first image URL is loaded, with an
            // empty string passed for a null URL.
            if (mProduct.productImages.isNotEmpty()) requireView().findViewById<ImageView>(R.id.imvProduct)
                .loadImage(mProduct.productImages[0].imageURL ?: "")
            else requireView().findViewById<ImageView>(R.id.imvProduct)
                .setImageDrawable(drawable)
        }
        requireView().findViewById<EditText>(R.id.edt_ProductName)
            .setText(mProduct.name)
        requireView().findViewById<EditText>(R.id.edt_ProductCode)
            .setText(mProduct.code)
        setStyleExtraTopping(mPriceConfig.openTopping)

        requireView().findViewById<SwitchCustomColor>(R.id.swSplitForSaleOrder).apply {
            isChecked = mProduct.isSplitForSalesOrder
        }

        requireView().findViewById<SwitchCustomColor>(R.id.sw_ShowProduct).apply {
            isChecked = !mProduct.isHidden
        }

        requireView().findViewById<SwitchCustomColor>(R.id.sw_PriceByPercent).apply {
            isChecked = mProduct.isPercentageOfTotalOrder
        }
        requireView().findViewById<SwitchCustomColor>(R.id.sw_QuantityByTime).apply {
            isChecked = mProduct.isTimer
        }
        // Runs after the switch is set, so the block-price rows and the special-time button match
        // isTimer.
        setStatePriceByTime(mProduct.isTimer)
        requireView().findViewById<SwitchCustomColor>(R.id.sw_PriceByBlock).apply {
            isChecked = mProduct.isPriceForBlock
        }
        requireView().findViewById<EditText>(R.id.edt_BlockByMinute)
            .setText(formatPriceTimeDescription(mProduct.blockOfTimeToUseService))

        requireView().findViewById<EditText>(R.id.edt_FirstBlock)
            .setText(formatPriceTimeDescription(mPriceConfig.block))
        requireView().findViewById<TextView>(R.id.tv_PriceFirstBlock).text =
            String.format(
                getString(R.string.gia_block_gio_dau),
                formatPriceTimeDescription(mPriceConfig.block)
            )
        requireView().findViewById<EditText>(R.id.edt_PriceFirstBlock)
            .setText(formatPriceTimeDescription(mPriceConfig.value))

        // The cost field is cleared here and refilled only when the stock load in
        // createVariableNormal returns.
        requireView().findViewById<EditText>(R.id.edt_CostPrice).setText("")
        requireView().findViewById<EditText>(R.id.edt_Price)
            .setText(formatPriceTimeDescription(mProduct.price))
        requireView().findViewById<EditText>(R.id.edt_Unit).setText(mProduct.unit)
        // Restores the printer checkboxes from the loaded configuration.
        initPrinter()
    }

    /**
     * Keeps the list both as the product's composite items and, through a mutable copy, as the
     * adapter's data. With components, the label shows the formatted count followed by the product
     * word and the choose-product button is hidden. With none, a placeholder text is shown and the
     * button is visible again.
     */
    override fun showProductComponent(componentsDetails: List<ComponentsDetail>) {
        mProduct.compositeItems = componentsDetails
        componentAdapter.setList(componentsDetails.toMutableList())
        if (componentsDetails.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_ComboComponent).text =
                numberFormat(componentsDetails.size) + " " + getString(R.string.san_pham)
            requireView().findViewById<Button>(R.id.btn_ChooseProduct).apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_ComboComponent).text =
                resources.getString(R.string.chua_co)
            requireView().findViewById<Button>(R.id.btn_ChooseProduct).apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each option can be toggled by tapping either its row or its switch. The row flips the
     * product field and sets the switch; the switch listener writes its own state into the same
     * field. Both paths therefore leave the field and the switch equal.
     */
    private fun setUpSwitch() {
        requireView().findViewById<ConstraintLayout>(R.id.layout_ExtraTopping).setOnClickListener {
            // The topping flag lives in mPriceConfig, not in mProduct.
            mPriceConfig.openTopping = !mPriceConfig.openTopping
            setStyleExtraTopping(mPriceConfig.openTopping)
        }

        // Captured local state. This toggle only drives sw_ToppingSell and is never copied into
        // mProduct or mPriceConfig.
        var isCheckToping = false
        requireView().findViewById<ConstraintLayout>(R.id.layout_ExtraToppingSell)
            .setOnClickListener {
                isCheckToping = !isCheckToping
                requireView().findViewById<SwitchCustomColor>(R.id.sw_ToppingSell).apply {
                    isChecked = isCheckToping
                }
            }

        requireView().findViewById<ConstraintLayout>(R.id.layoutSplitForSaleOrder).apply {
            setOnClickListener {
                mProduct.isSplitForSalesOrder = !mProduct.isSplitForSalesOrder
                requireView().findViewById<SwitchCustomColor>(R.id.swSplitForSaleOrder).apply {
                    isChecked = mProduct.isSplitForSalesOrder
                }
            }
        }

        requireView().findViewById<SwitchCustomColor>(R.id.swSplitForSaleOrder)
            .setOnCheckedChangeListener { _, b ->
                mProduct.isSplitForSalesOrder = b
            }

        requireView().findViewById<ConstraintLayout>(R.id.layoutShowProduct).apply {
            setOnClickListener {
                mProduct.isHidden = !mProduct.isHidden
                requireView().findViewById<SwitchCustomColor>(R.id.sw_ShowProduct).apply {
                    isChecked = !mProduct.isHidden
                }
                // Visibility is recomputed because checkTypeProduct decides the inventory, service
                // and combo sections.
                checkTypeProduct(mProduct.productType)
            }
        }

        requireView().findViewById<SwitchCustomColor>(R.id.sw_ShowProduct)
            .setOnCheckedChangeListener { _, b ->
                mProduct.isHidden = !b
                checkTypeProduct(mProduct.productType)
            }

        requireView().findViewById<ConstraintLayout>(R.id.layoutAccountByPercent).apply {
            setOnClickListener {
                mProduct.isPercentageOfTotalOrder = !mProduct.isPercentageOfTotalOrder
                requireView().findViewById<SwitchCustomColor>(R.id.sw_PriceByPercent).apply {
                    isChecked = mProduct.isPercentageOfTotalOrder
                }
            }
        }

        requireView().findViewById<SwitchCustomColor>(R.id.sw_PriceByPercent)
            .setOnCheckedChangeListener { _, b ->
                mProduct.isPercentageOfTotalOrder = b
            }

        requireView().findViewById<ConstraintLayout>(R.id.layoutPriceByTime).apply {
            setOnClickListener {
                mProduct.isTimer = !mProduct.isTimer
                requireView().findViewById<SwitchCustomColor>(R.id.sw_QuantityByTime).apply {
                    isChecked = mProduct.isTimer
                }
                // In both the row path and the switch path, the block-price controls follow
                // isTimer.
                setStatePriceByTime(mProduct.isTimer)
            }
        }

        requireView().findViewById<SwitchCustomColor>(R.id.sw_QuantityByTime)
            .setOnCheckedChangeListener { _, b ->
                mProduct.isTimer = b
                setStatePriceByTime(mProduct.isTimer)
            }

        requireView().findViewById<FlexboxLayout>(R.id.layoutPriceByBlock).apply {
            setOnClickListener {
                mProduct.isPriceForBlock = !mProduct.isPriceForBlock
                requireView().findViewById<SwitchCustomColor>(R.id.sw_PriceByBlock).apply {
                    isChecked = mProduct.isPriceForBlock
                }
            }
        }

        requireView().findViewById<SwitchCustomColor>(R.id.sw_PriceByBlock)
            .setOnCheckedChangeListener { _, b ->
                mProduct.isPriceForBlock = b
            }
    }

    /**
     * All three views follow one rule: visible only while isTimer is true. checkTypeProduct also
     * sets btn_SpecialTime, so whichever of the two runs last decides that button.
     */
    private fun setStatePriceByTime(isTimer: Boolean) {
        requireView().findViewById<FlexboxLayout>(R.id.layoutPriceByBlock).apply {
            visibility = if (!isTimer) View.GONE else View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.layout_PriceByBlock).apply {
            visibility = if (!isTimer) View.GONE else View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.btn_SpecialTime).apply {
            visibility = if (!isTimer) View.GONE else View.VISIBLE
        }
    }

    /**
     * Checked gives both labels the teal colour and shows a tick icon. Unchecked uses brown and
     * grey text with a grey rounded background drawable.
     */
    private fun setStyleExtraTopping(isCheck: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_ToppingExtra).apply {
            setTextColor(if (isCheck) resources.getColor(R.color.greenish_teal) else resources.getColor(R.color.greyish_brown))
        }
        requireView().findViewById<TextView>(R.id.tv_SubToppingExtra).apply {
            setTextColor(if (!isCheck) resources.getColor(R.color.dark_gray) else resources.getColor(R.color.greenish_teal))
        }
        requireView().findViewById<ImageView>(R.id.imv_ExtraTopping).apply {
            setImageDrawable(
                if (isCheck) resources.getDrawable(R.drawable.ic_tick_green_24dp) else resources.getDrawable(
                    R.drawable.bg_grey_radius_10dp
                )
            )
        }
    }

    /**
     * Marks name and price as required with a red span covering only the appended asterisk, and
     * underlines the add-category link through HTML.
     */
    private fun setRequiredField() {
        //Tên hàng hoá
        val productName =
            SpannableString(getString(R.string.ten_hang_hoa) + "*")
        productName.setSpan(
            ForegroundColorSpan(Color.RED), productName.length - 1,
            productName.length, 0
        )
        requireView().findViewById<TextView>(R.id.tv_ProductName).text = productName

        //Giá bán
        val priceName =
            SpannableString(getString(R.string.gia_ban) + "*")
        priceName.setSpan(
            ForegroundColorSpan(Color.RED), priceName.length - 1,
            priceName.length, 0
        )
        requireView().findViewById<TextView>(R.id.tv_Price).text = priceName

        requireView().findViewById<TextView>(R.id.tv_AddNewCategory).text =
            Html.fromHtml("<u>" + getString(R.string.them_moi) + "</u>")
    }

    /**
     * Shows the sections for the given type and hides the others. Commodity shows inventory;
     * service shows the service price settings, plus the special-time button only when isTimer is
     * set; combo shows components. Any other value leaves the views unchanged.
     */
    private fun checkTypeProduct(type: Int) {
        when (type) {
            COMMODITY -> {
                requireView().findViewById<Button>(R.id.btn_ProductType).text =
                    getString(R.string.hang_hoa)
                //Hiển thị tồn kho
                requireView().findViewById<TextView>(R.id.tv_TitleInventory).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.layout_Inventory).visibility =
                    View.VISIBLE

                //ẩn cài giá dịch vụ
                requireView().findViewById<LinearLayout>(R.id.layout_SetPriceService).visibility =
                    View.GONE
                requireView().findViewById<Button>(R.id.btn_SpecialTime).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.layout_ComboComponents).visibility =
                    View.GONE
            }
            SERVICE -> {
                requireView().findViewById<Button>(R.id.btn_ProductType).text =
                    getString(R.string.dich_vu)

                requireView().findViewById<LinearLayout>(R.id.layout_SetPriceService).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_SpecialTime).visibility =
                    if (!mProduct.isTimer) View.GONE else View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_TitleInventory).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layout_Inventory).visibility =
                    View.GONE

                requireView().findViewById<LinearLayout>(R.id.layout_ComboComponents).visibility =
                    View.GONE
            }
            COMBO -> {
                requireView().findViewById<Button>(R.id.btn_ProductType).text =
                    "Combo"

                requireView().findViewById<LinearLayout>(R.id.layout_ComboComponents).visibility =
                    View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_TitleInventory).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.layout_Inventory).visibility =
                    View.GONE

                //ẩn cài giá dịch vụ
                requireView().findViewById<LinearLayout>(R.id.layout_SetPriceService)
                    .visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_SpecialTime).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Preselects the radio for typeDefault, using commodity for unknown values. Done applies the
     * choice to mProduct and refreshes the type-dependent views and the two switches.
     */
    private fun showDialogProductType(typeDefault: Int) {
        val dialog =
            MaterialDialog(parent).customView(R.layout.popup_product_type_choose, noVerticalPadding = true)
                .cornerRadius(16f)
        when (typeDefault) {
            COMMODITY -> dialog.findViewById<RadioButton>(R.id.rdnCommodity).isChecked = true
            SERVICE -> dialog.findViewById<RadioButton>(R.id.rdnService).isChecked = true
            COMBO -> dialog.findViewById<RadioButton>(R.id.rdnCombo).isChecked = true
            else -> dialog.findViewById<RadioButton>(R.id.rdnCommodity).isChecked = true
        }
        dialog.findViewById<ImageButton>(R.id.btnClose)
            .setOnClickListener(DismissProductTypeDialogClickListener(dialog))
        dialog.findViewById<Button>(R.id.btnDone)
            .setOnClickListener {
                when (dialog.findViewById<FlexBoxRadioGroup>(R.id.radioGroup).checkedRadioButtonId) {
                    R.id.rdnCommodity -> {
                        // Commodity and combo both switch off timed quantity and percentage
                        // pricing, while service keeps their current values. If no radio id
                        // matches, productType is left as it was.
                        mProduct.productType = 1
                        mProduct.isTimer = false
                        mProduct.isPercentageOfTotalOrder = false
                    }
                    R.id.rdnService -> {
                        mProduct.productType = 2
                    }
                    R.id.rdnCombo -> {
                        mProduct.productType = 3
                        mProduct.isTimer = false
                        mProduct.isPercentageOfTotalOrder = false
                    }
                }
                checkTypeProduct(mProduct.productType)
                // Setting the switches afterwards keeps them in step with the flags that may just
                // have been cleared.
                requireView().findViewById<SwitchCustomColor>(R.id.sw_QuantityByTime).apply {
                    isChecked = mProduct.isTimer
                }
                requireView().findViewById<SwitchCustomColor>(R.id.sw_PriceByPercent).apply {
                    isChecked = mProduct.isPercentageOfTotalOrder
                }
                dialog.dismiss()
            }
        // The activity is given the dialog before it is shown.
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Unchecks every box, then checks each box whose key matches one of up to five stored printer
     * names. Blank names are skipped, and names that are not among the eight keys check nothing.
     * The checked count is then computed from the boxes and kept in a local variable that every
     * box listener captures and moves up or down by one.
     */
    private fun initPrinter() {
        //init status
        val selectedItems = listOf(
            mProduct.printer,
            mPriceConfig.secondPrinter,
            mPriceConfig.printer3,
            mPriceConfig.printer4,
            mPriceConfig.printer5
        ).filter { !it.isNullOrBlank() }
        listCheckBox.values.forEach { it.isChecked = false }
        selectedItems.forEach { s ->
            //lookup theo key trong map để ra checkbox, rồi set trạng thái
            listCheckBox.filter { it.key == s }.onEach { mapEntry -> mapEntry.value.isChecked = true }
        }

        var countCheckedStatus = listCheckBox.values.filter { it.isChecked }.size
        listenCheckStatus(countCheckedStatus)

        //set onCheckListener
        requireView().findViewById<CheckBox>(R.id.cbx_Printer1).setOnCheckedChangeListener { _, checkStatus ->
            countCheckedStatus = if (checkStatus) countCheckedStatus.inc() else countCheckedStatus.dec()
            listenCheckStatus(countCheckedStatus)
        }
        requireView().findViewById<CheckBox>(R.id.cbx_Printer2).setOnCheckedChangeListener { _, checkStatus ->
            countCheckedStatus = if (checkStatus) countCheckedStatus.inc() else countCheckedStatus.dec()
            listenCheckStatus(countCheckedStatus)
        }
        requireView().findViewById<CheckBox>(R.id.cbx_Printer3).setOnCheckedChangeListener { _, checkStatus ->
            countCheckedStatus = if (checkStatus) countCheckedStatus.inc() else countCheckedStatus.dec()
            listenCheckStatus(countCheckedStatus)
        }
        requireView().findViewById<CheckBox>(R.id.cbx_Printer4).setOnCheckedChangeListener { _, checkStatus ->
            countCheckedStatus = if (checkStatus) countCheckedStatus.inc() else countCheckedStatus.dec()
            listenCheckStatus(countCheckedStatus)
        }
        requireView().findViewById<CheckBox>(R.id.cbx_Printer5).setOnCheckedChangeListener { _, checkStatus ->
            countCheckedStatus = if (checkStatus) countCheckedStatus.inc() else countCheckedStatus.dec()
            listenCheckStatus(countCheckedStatus)
        }
        requireView().findViewById<CheckBox>(R.id.cbx_Printer6).setOnCheckedChangeListener { _, checkStatus ->
            countCheckedStatus = if (checkStatus) countCheckedStatus.inc() else countCheckedStatus.dec()
            listenCheckStatus(countCheckedStatus)
        }
        requireView().findViewById<CheckBox>(R.id.cbx_Printer7).setOnCheckedChangeListener { _, checkStatus ->
            countCheckedStatus = if (checkStatus) countCheckedStatus.inc() else countCheckedStatus.dec()
            listenCheckStatus(countCheckedStatus)
        }
        requireView().findViewById<CheckBox>(R.id.cbx_Printer8).setOnCheckedChangeListener { _, checkStatus ->
            countCheckedStatus = if (checkStatus) countCheckedStatus.inc() else countCheckedStatus.dec()
            listenCheckStatus(countCheckedStatus)
        }
    }

    /**
     * Caps the selection at five. When exactly five boxes are checked, every unchecked box is
     * disabled; any other count enables all eight. Example: checking a fifth box disables the
     * other three, and unchecking one brings the count to 4 and re-enables all. The label shows
     * the count over 5.
     */
    private fun listenCheckStatus(checkedCount: Int) {
        if (checkedCount == 5) listCheckBox.filter {
            !it.value.isChecked
        }.onEach {
            it.value.isEnabled = false
        } else listCheckBox.onEach {
            it.value.isEnabled = true
        }
        requireView().findViewById<TextView>(R.id.tv_MaximumPrinter).text =
            getString(R.string.so_may_in_toi_da) + " " + checkedCount + "/5"
    }

    /**
     * Done is enabled only while the input is non-empty, and the clear icon is shown under the
     * same condition.
     */
    private fun showDialogAddCategory() {
        val dialog =
            MaterialDialog(parent).customView(R.layout.popup_add_category, scrollable = true)
                .cornerRadius(16f)
        dialog.findViewById<ImageView>(R.id.imgRemove).setOnClickListener {
            dialog.findViewById<EditText>(R.id.edtAdd).setText("")
        }
        dialog.findViewById<EditText>(R.id.edtAdd).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    if (p0.toString().isEmpty()) {
                        dialog.findViewById<ImageView>(R.id.imgRemove).visibility =
                            View.GONE
                        dialog.findViewById<Button>(R.id.btnDone).apply {
                            isClickable = false
                            isEnabled = false
                        }
                    } else {
                        dialog.findViewById<ImageView>(R.id.imgRemove).visibility =
                            View.VISIBLE
                        dialog.findViewById<Button>(R.id.btnDone).apply {
                            isClickable = true
                            isEnabled = true
                        }
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
            })

        dialog.findViewById<Button>(R.id.btnDone)
            .setOnClickListener {
                // The new category is built with id 0 and the input upper-cased, then trimmed, and
                // is handed to the presenter.
                val categorie =
                    Categorie(
                        0,
                        dialog.findViewById<EditText>(R.id.edtAdd).text.toString().toUpperCase().trim(),
                        null, false, "", null, null, null
                    )
                presenter.addNewCategory(categorie)
                dialog.dismiss()
            }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Lists presenter.listCategory as radio buttons whose view ids are the category ids, each full
     * width with a 5dp bottom margin. Selecting one calls action with the matching category, or
     * with Categorie(0, "") when no id matches, then closes the dialog.
     */
    fun showDialogCategoryChoose(currentId: Int, action: (categorie: Categorie) -> Unit) {
        val dialog =
            MaterialDialog(parent).customView(
                R.layout.popup_choose_one_touch,
                scrollable = true,
                noVerticalPadding = true
            ).cornerRadius(16f)
        dialog.findViewById<TextView>(R.id.tvTitle).text =
            getString(R.string.chon_nhom_hang_hoa)

        dialog.findViewById<ImageButton>(R.id.btnCloseDialog)
            .setOnClickListener(CategoryChooseDismissListener(dialog))

        val radioGroup = dialog.view.findViewById<RadioGroup>(R.id.radioGroup)
        // Removes any existing children before adding one button per category.
        radioGroup.removeAllViews()
        presenter.listCategory.forEach { categorie ->

            val radioButton =
                LayoutInflater.from(parent)
                    .inflate(
                        R.layout.radio_button_channel,
                        null
                    ) as RadioButton
            radioButton.text = categorie.name
            radioButton.id = categorie.id
            radioGroup.addView(radioButton)
            val layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                resources.displayMetrics
            ).toInt()
            radioButton.layoutParams = layoutParams
        }
        // The current category is checked before the change listener is attached, so the
        // preselection does not call action.
        radioGroup.check(currentId)
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            action.invoke(presenter.listCategory.firstOrNull { checkedId == it.id } ?: Categorie(0, ""))
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Close, cancel and confirm are delegated to listener classes; confirm also receives the
     * fragment.
     */
    private fun showDialogDelete() {
        val dialog =
            MaterialDialog(parent).customView(R.layout.popup_delete_product, noVerticalPadding = true)
                .cornerRadius(16f)
        dialog.findViewById<ImageView>(R.id.imgClose).setOnClickListener(DeleteDismissListener(dialog))
        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener(DeleteCancelListener(dialog))
        dialog.findViewById<Button>(R.id.btnConfirm).setOnClickListener(DeleteConfirmClickListener(this, dialog))
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Prefills from mProduct. The four values are written back only when Apply is pressed, and
     * closing the dialog keeps the old ones. The two decimal watchers use separate callback
     * objects.
     */
    private fun showDialogLargeUnit() {
        val dialog = MaterialDialog(parent).customView(
            R.layout.popup_set_large_unit,
            scrollable = true,
            noVerticalPadding = true
        ).cornerRadius(16f)
        dialog.findViewById<EditText>(R.id.edt_LargeUnit).setText(mProduct.largeUnit)
        dialog.findViewById<EditText>(R.id.edt_LargeUnitCode).setText(mProduct.largeUnitCode)
        dialog.findViewById<EditText>(R.id.edt_LargeUnitPrice)
            .setText(formatPriceTimeDescription(mProduct.priceLargeUnit))
        dialog.findViewById<EditText>(R.id.edt_LargeUnitPrice).apply {
            addTextChangedListener(TextWatcherDecimal(dialog.findViewById(R.id.edt_LargeUnitPrice), 25, LargeUnitFirstCallback))
        }

        dialog.findViewById<EditText>(R.id.edt_ExchangeValue)
            .setText(formatPriceTimeDescription(mProduct.conversionValue))
        dialog.findViewById<EditText>(R.id.edt_ExchangeValue).apply {
            addTextChangedListener(TextWatcherDecimal(dialog.findViewById(R.id.edt_ExchangeValue), 25, LargeUnitSecondCallback))
        }

        dialog.findViewById<ImageButton>(R.id.btn_Close_Dialog)
            .setOnClickListener(DismissLargeUnitDialogClickListener(dialog))
        dialog.findViewById<Button>(R.id.btn_Apply).setOnClickListener {
            mProduct.largeUnit = dialog.findViewById<EditText>(R.id.edt_LargeUnit).text.toString()
            mProduct.largeUnitCode =
                dialog.findViewById<EditText>(R.id.edt_LargeUnitCode).text.toString()
            mProduct.priceLargeUnit =
                dialog.findViewById<EditText>(R.id.edt_LargeUnitPrice).text.toString()
                    .convertTextDecimalToDouble()
            mProduct.conversionValue =
                dialog.findViewById<EditText>(R.id.edt_ExchangeValue).text.toString()
                    .convertTextDecimalToDouble()
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Edits a copy of mPriceConfig, so closing the dialog discards the changes; the copy becomes
     * mPriceConfig only on Done. Each of the two slots has a from time, a to time, a value and a
     * type of "vnd" or "percent".
     */
    private fun showDialogSpecialTime() {
        val priceConfig = mPriceConfig.copy()
        val dialog = MaterialDialog(parent).customView(
            R.layout.popup_set_special_time,
            scrollable = true,
            noVerticalPadding = true
        ).cornerRadius(16f)

        btnFrom1 = dialog.findViewById(R.id.btnFrom1)
        btnTo1 = dialog.findViewById(R.id.btnTo1)
        btnFrom2 = dialog.findViewById(R.id.btnFrom2)
        btnTo2 = dialog.findViewById(R.id.btnTo2)

        val typeVnd1 = dialog.findViewById<View>(R.id.radioGroup1).findViewById<RadioButton>(R.id.radioVnd)
        val typePercent1 = dialog.findViewById<View>(R.id.radioGroup1).findViewById<RadioButton>(R.id.radioPercent)
        val typeVnd2 = dialog.findViewById<View>(R.id.radioGroup2).findViewById<RadioButton>(R.id.radioVnd)
        val typePercent2 = dialog.findViewById<View>(R.id.radioGroup2).findViewById<RadioButton>(R.id.radioPercent)

        val tv_Value1 = dialog.findViewById<TextView>(R.id.textView5)
        val tv_Value2 = dialog.findViewById<TextView>(R.id.textView10)

        val value1 = dialog.findViewById<EditText>(R.id.edtValue1)
        val value2 = dialog.findViewById<EditText>(R.id.edtValue2)

        dialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener(DismissSpecialTimeDialogClickListener(dialog))

        // Button 1
        btnFrom1.text = if (!priceConfig.timeFrom.isNullOrEmpty()) {
            priceConfig.timeFrom?.convertTimeZoneToHourString()
        } else null
        btnFrom1.setOnClickListener {
            parent.setTypeChooseHour(TIME_FROM1)
            // The picker opens at the stored time, or at the current time when none is stored.
            parent.showDialogTime(if (!priceConfig.timeFrom.isNullOrEmpty()) priceConfig.timeFrom!!.convertTimeZoneToDateTime() else Date())
        }
        btnTo1.text = if (!priceConfig.timeTo.isNullOrEmpty()) {
            priceConfig.timeTo?.convertTimeZoneToHourString()
        } else null
        btnTo1.setOnClickListener {
            parent.setTypeChooseHour(TIME_TO1)
            parent.showDialogTime(if (!priceConfig.timeTo.isNullOrEmpty()) priceConfig.timeTo!!.convertTimeZoneToDateTime() else Date())
        }
        value1.setText(formatPriceTimeDescription(priceConfig.timeValue))
        // The value watcher writes into the copy, not into mPriceConfig.
        value1.addTextChangedListener(TextWatcherDecimal(value1, 25, SetTimeValueAction(priceConfig)))
        // Any type other than "vnd", including null, is shown as percent.
        if (priceConfig.type == "vnd") {
            typeVnd1.isChecked = true
            tv_Value1.text = getString(R.string.gia_tri_thay_doi)
        } else {
            typePercent1.isChecked = true
            tv_Value1.text = getString(R.string.ty_le_thay_doi)
        }
        typeVnd1.setOnClickListener {
            priceConfig.type = "vnd"
            tv_Value1.text = getString(R.string.gia_tri_thay_doi)
        }
        typePercent1.setOnClickListener {
            priceConfig.type = "percent"
            tv_Value1.text = getString(R.string.ty_le_thay_doi)
        }
        // Clears slot one both in the copy and on screen. The value field is reset to "0", which
        // its watcher then parses.
        dialog.findViewById<ImageButton>(R.id.btnRemove1).setOnClickListener {
            priceConfig.timeFrom = null
            priceConfig.timeTo = null
            priceConfig.timeValue = 0.0
            btnFrom1.text = null
            btnTo1.text = null
            value1.setText("0")
        }
        //Button 2
        btnFrom2.text = if (!priceConfig.timeFrom2.isNullOrEmpty()) {
            priceConfig.timeFrom2?.convertTimeZoneToHourString()
        } else null
        btnFrom2.setOnClickListener {
            parent.setTypeChooseHour(TIME_FROM2)
            parent.showDialogTime(if (!priceConfig.timeFrom2.isNullOrEmpty()) priceConfig.timeFrom2!!.convertTimeZoneToDateTime() else Date())
        }
        btnTo2.text = if (!priceConfig.timeTo2.isNullOrEmpty()) {
            priceConfig.timeTo2?.convertTimeZoneToHourString()
        } else null
        btnTo2.setOnClickListener {
            parent.setTypeChooseHour(TIME_TO2)
            parent.showDialogTime(if (!priceConfig.timeTo2.isNullOrEmpty()) priceConfig.timeTo2!!.convertTimeZoneToDateTime() else Date())
        }
        value2.setText(formatPriceTimeDescription(priceConfig.timeValue2))
        // Slot two mirrors slot one, writing timeValue2 and type2 in the copy.
        value2.addTextChangedListener(TextWatcherDecimal(value2, 25, SetTimeValue2Action(priceConfig)))
        if (priceConfig.type2 == "vnd") {
            typeVnd2.isChecked = true
            tv_Value2.text = getString(R.string.gia_tri_thay_doi)
        } else {
            typePercent2.isChecked = true
            tv_Value2.text = getString(R.string.ty_le_thay_doi)
        }
        typeVnd2.setOnClickListener {
            tv_Value2.text = getString(R.string.gia_tri_thay_doi)
            priceConfig.type2 = "vnd"
        }
        typePercent2.setOnClickListener {
            tv_Value2.text = getString(R.string.ty_le_thay_doi)
            priceConfig.type2 = "percent"
        }
        dialog.findViewById<ImageButton>(R.id.btnRemove2).setOnClickListener {
            priceConfig.timeFrom2 = null
            priceConfig.timeTo2 = null
            priceConfig.timeValue2 = 0.0
            btnFrom2.text = null
            btnTo2.text = null
            value2.setText("0")
        }
        dialog.view.findViewById<Button>(R.id.btnDone).setOnClickListener {
            // A slot is accepted only when its from and to buttons are both set or both empty.
            // Example: from1 set with to1 empty shows a toast and leaves the dialog open, while
            // both empty saves null times for that slot. Times are read back from the button texts
            // rather than from the copy, so the text on each button is what gets saved.
            when {
                (btnFrom1.text.isNullOrEmpty() == btnTo1.text.isNullOrEmpty() && btnFrom2.text.isNullOrEmpty() == btnTo2.text.isNullOrEmpty()) -> {
                    priceConfig.timeFrom =
                        if (!btnFrom1.text.isNullOrEmpty()) btnFrom1.text.toString().convertHourStringToDateString() else null
                    priceConfig.timeTo =
                        if (!btnTo1.text.isNullOrEmpty()) btnTo1.text.toString().convertHourStringToDateString() else null
                    priceConfig.timeFrom2 =
                        if (!btnFrom2.text.isNullOrEmpty()) btnFrom2.text.toString().convertHourStringToDateString() else null
                    priceConfig.timeTo2 =
                        if (!btnTo2.text.isNullOrEmpty()) btnTo2.text.toString().convertHourStringToDateString() else null
                    // Assigns the copy itself, so later edits to mPriceConfig go to this object.
                    mPriceConfig = priceConfig
                    dialog.dismiss()
                }
                else -> parent.showToast(getString(R.string.vui_long_nhap_du_du_lieu), false, 4)
            }
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Passes two lambdas to parent.handlerMultiUIwh960. The first resets the form to a new empty
     * product at position 0; the second leaves the screen.
     */
    override fun updateUIAfterDelete() {
        parent.handlerMultiUIwh960({
            mProduct = Product()
            mPosition = 0
            // The watchers are attached by now, so the setText calls inside initData also reach
            // them, and the new product's empty values flow back through them.
            initData(mProduct)
        }, {
            parent.onBackPressed()
        })
    }

    /**
     * Uses the same id rule as the delete button: an id of exactly 0 gets the add-new title, and
     * anything else, null included, gets the detail title. The first lambda is the
     * TitleActionBarCallback object.
     */
    override fun setTitleActionBarByUI() {
        parent.handlerMultiUIwh960(TitleActionBarCallback, {
            parent.setTitleActionBar(
                if (mProduct.id == null || mProduct.id != 0) getString(R.string.chi_tiet_hang_hoa) else getString(
                    R.string.them_moi_hang_hoa
                )
            )
        })
    }

    /**
     * Tablet: open an empty product detail.
     * Other: close the detail.
     */
    fun handleDoneAction() {
        parent.handlerMultiUIwh960({
            parent.goToDetailFragment(Product(), 0)
        }, {
            parent.onBackPressed()
        })
    }

    /**
     * Closes any dialog the activity holds first. Quantity and price are Ref.DoubleRef boxes
     * handed to the field updaters, and Apply sends their current element values, together with
     * the product, to printTempBarcode. Quantity starts at 1.0; the price box starts at 0.0, and
     * the price field is prefilled with the product price.
     */
    override fun showInputPrintBarcodeInformationDialog() {
        baseActivity.dismissDialog()
        val quantity = Ref.DoubleRef().apply { element = 1.0 }
        val price = Ref.DoubleRef()
        val dialog = MaterialDialog(baseActivity)
            .customView(R.layout.dialog_print_barcode, noVerticalPadding = true)
            .cornerRadius(20f)
        dialog.findViewById<TextView>(R.id.tvTitle).text = mProduct.name
        baseActivity.setMaterialDialog(dialog)
        val quantityDefault = numberFormat(quantity.element)
        val priceDefault = numberFormat(mProduct.price)
        mQuantityInput = dialog.view.findViewById(R.id.quantityEditText)
        mQuantityInput?.apply {
            // The watcher is added before setText, so the default text passes through it; the
            // cursor is then placed after the default text.
            this.addTextChangedListener(NumberTextWatcher(this, QuantityDoubleUpdater(quantity)))
            this.setText(quantityDefault)
            this.setSelection(quantityDefault.length)
        }

        mPriceInput = dialog.view.findViewById(R.id.priceEditText)
        mPriceInput?.apply {
            this.addTextChangedListener(NumberTextWatcher(this, PriceDoubleUpdater(price)))
            this.setText(priceDefault)
            this.setSelection(priceDefault.length)
        }
        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener { baseActivity.dismissDialog() }
        dialog.findViewById<Button>(R.id.btnApply).setOnClickListener {
            presenter.printTempBarcode(mProduct, quantity.element, price.element)
            baseActivity.dismissDialog()
        }
        // Shown through the activity's stored dialog, which setMaterialDialog set above.
        baseActivity.materialDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter and leaves the bus, matching attachView in setLayout and the
        // registration in createVariableNormal.
        presenter.detachView()
        bus.unregister(this)
    }

    /**
     * Runs on the main thread, so the view updates here are allowed. The list is displayed first;
     * then the whole event payload is kept on the presenter and updateCount is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchComponent(event: BusEvent.SendComponentProduct) {
        showProductComponent(event.components.results)
        presenter.components = event.components
        presenter.components.updateCount()
    }

    /**
     * Empty, so reloading with a new bundle changes nothing here.
     */
    override fun createVariableReload(bundle: Bundle) {
    }

}
