/*
 * Shows a form for viewing, creating or editing one partner record, either inside PartnerActivity
 * or as a popup layout when opened with the restaurant position. The bundle supplies a Partner and
 * a position, and createVariableStart must run before setLayout because the layout choice depends
 * on it. createVariableView wires every input so that edits are written into
 * presenter.partnerOnline. createVariableNormal asks the presenter for the record and fills the
 * views through initData. Before sending, handlerPartnerBeforeSend tidies that shared object,
 * while the check functions mark fields with error or done icons and return whether the input
 * passes.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_partner_detail_v2.*
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PartnerGroupMember
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.partner.PartnerActivity
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PartnerDetailFragment : BaseFragment(), PartnerDetailContract.View {
    companion object {
        const val BUNDLE_PARTNER_OBJECT = "bundle_partner_object"
        const val BUNDLE_POSITION_ITEM_PARTNER = "bundle_position_item_partner"
        /**
         * Sentinel position: when the bundle carries -2, fromRestaurant becomes true, the popup
         * layout is inflated and getParent returns null.
         */
        const val POSITION_FROM_RESTAURANT = -2
    }

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    /**
     * Holds the partner passed in the bundle; its id decides whether the delete and print buttons
     * show and which title is set.
     */
    internal var mPartner: Partner = Partner(0)
    /**
     * Stays -1 if the bundle cannot be read.
     */
    internal var mPosition = -1
    internal var fromRestaurant: Boolean = false

    @Inject
    lateinit var presenter: PartnerDetailPresenter
    /**
     * Holds the raw province string from the loaded record, or an empty string when it has none.
     */
    internal var cityChoose = ""
    var dateOfBirth: Date? = null
    /**
     * Index into listCityInVN of the loaded province; 0 is the prepended entry added in
     * createVariableView.
     */
    internal var defaultCity = 0
    /**
     * Record the debt and points as loaded in initData, with 0.0 and 0 when they are null.
     */
    internal var mCompareDebt = 0.0
    internal var mComparePoint = 0
    /**
     * Built in createVariableView; initData and showDialogCity index into it, so both need that
     * method to have run first.
     */
    lateinit var listCityInVN: MutableList<String>

    override fun displayUITypeAction() {
        baseActivity.handlerMultiUIwh960(
            DISPLAY_UI_TYPE_ACTION,
            {
                // An id of 0 picks the detail title, and any other id also picks it; only id 0
                // picks the add-new title.
                parent?.setTitleActionBar(
                    getString(
                        if (mPartner.id != 0) R.string.chi_tiet_khach_hang else R.string.them_moi_khach_hang
                    )
                )
            }
        )
    }

    override fun createVariableStart(bundle: Bundle) {
        try {
            // Stores the result of copy() rather than the bundle object itself; if the cast or
            // read throws, all three fields keep their defaults and the fragment behaves as the
            // non-restaurant form.
            mPartner = (bundle.getSerializable(BUNDLE_PARTNER_OBJECT) as Partner).copy()
            mPosition = bundle.getInt(BUNDLE_POSITION_ITEM_PARTNER)
            fromRestaurant = mPosition == POSITION_FROM_RESTAURANT
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView, because presenter is a lateinit injected field.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        baseActivity.handlerMultiUIwh960({ baseActivity.dismissToast() }, SET_LAYOUT)
        // Reads fromRestaurant, so this relies on createVariableStart having already run.
        return inflater.inflate(
            if (fromRestaurant) R.layout.fragment_partner_detail_popup else R.layout.fragment_partner_detail_v2,
            container,
            false
        )
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Image picking and the action-bar title are only wired here, because parent is null in
        // restaurant mode and those calls would do nothing.
        if (!fromRestaurant) {
            displayUITypeAction()
            imvPartner.setOnClickListener {
                parent?.showDialogTakePicture(imvPartner, imvUploadImageFail, progressLoading)
            }

            val btnUploadImage = view?.findViewById<ImageButton>(R.id.btnUploadImage)
            btnUploadImage?.setOnClickListener {
                parent?.showDialogTakePicture(imvPartner, imvUploadImageFail, progressLoading)
            }
        }

        edtPartnerCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Each watcher writes the trimmed text into presenter.partnerOnline on every
                // keystroke; if partnerOnline is null the write is dropped. The setText calls in
                // initData also fire these watchers, so loaded values are copied back the same
                // way.
                presenter.partnerOnline?.code = (char.toString().trim())
            }

        })

        val name = StringBuilder().append(getText(R.string.ten)).append("*")
        val itemName = SpannableString(name)
        // Colours only the trailing "*": for a three-character label the builder holds four
        // characters and the span covers index 3 to 4.
        itemName.setSpan(ForegroundColorSpan(Color.RED), name.length - 1, name.length, 0)

        tvPartnerName.text = itemName
        edtName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Clears the error icon that checkName puts on the field as soon as the user
                // types.
                edtName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }

            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                presenter.partnerOnline?.name = (char.toString().trim())
            }

        })


        edtTaxCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                presenter.partnerOnline?.taxCode = (char.toString().trim())
            }

        })

        val phoneTextSource =
            StringBuilder().append((getText(R.string.so_dien_thoai))).append("*")
        val itemPhone = SpannableString(phoneTextSource)
        itemPhone.setSpan(
            ForegroundColorSpan(Color.RED),
            phoneTextSource.length - 1,
            phoneTextSource.length,
            0
        )

        tvPhone.text = itemPhone
        val listenerPhone = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                presenter.partnerOnline?.phone = (char.toString().trim())
            }

        }
        // The phone watcher is attached only while the field has focus, so setText from initData
        // does not reach partnerOnline through it; losing focus detaches it and runs checkPhone.
        edtPhone.setOnFocusChangeListener { _, hasFocus ->
            when {
                hasFocus -> {
                    edtPhone.addTextChangedListener(listenerPhone)
                    edtPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                else -> {
                    edtPhone.removeTextChangedListener(listenerPhone)
                    checkPhone()
                }
            }
        }

        btnBirthday.setOnClickListener(BirthdayClickListener(this))

        radioMal.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Gender codes: 1 and 2 come from the first two buttons and 0 from the third;
                // initData maps any code other than 1 or 2 to the third button.
                presenter.partnerOnline?.gender = 1
            }
        }

        radioFemal.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.partnerOnline?.gender = 2
            }
        }

        radioOther.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.partnerOnline?.gender = 0
            }
        }

        val listenerEmail = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                presenter.partnerOnline?.email = (char.toString().trim())
            }

        }

        // Same focus-scoped pattern as the phone field; losing focus validates with checkEmail,
        // which accepts an empty field.
        edtEmail.setOnFocusChangeListener { _, hasFocus ->
            when {
                hasFocus -> {
                    edtEmail.addTextChangedListener(listenerEmail)
                    edtEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                else -> {
                    edtEmail.removeTextChangedListener(listenerEmail)
                    checkEmail()
                }
            }
        }

        // Underlines the label by wrapping it in u tags before parsing it as HTML.
        tvAddNewGroup.text = Html.fromHtml("<u>" + getString(R.string.them_moi) + "</u>")
        tvAddNewGroup.setOnClickListener {
            showDialogAddGroupPartner()
        }
        btnGroup.setOnClickListener(GroupChooseClickListener(this))

        edtAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                presenter.partnerOnline?.address = (char.toString().trim())
            }

        })

        listCityInVN = resources.getStringArray(R.array.value_city).toMutableList()
        // Puts the no-choice entry at index 0, so each entry of the value_city array sits one
        // position later than in the resource.
        listCityInVN.add(0, getString(R.string.khong_chon))

        btnCity.setOnClickListener(CityClickListener(this))

        edtDebit.addTextChangedListener(TextWatcherDecimal(edtDebit, maxIntPart = 25) { num ->
            presenter.partnerOnline?.totalDebt = num
        })

        // toInt truncates toward zero, so a typed 12.7 is stored as 12 points.
        edtPoint.addTextChangedListener(TextWatcherDecimal(edtPoint, maxIntPart = 25) { num ->
            presenter.partnerOnline?.point = num.toInt()
        })

        edtNote.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                presenter.partnerOnline?.description = (char.toString().trim())
            }

        })

        // A mutable flag object that starts false and is shared with the save listener, so its
        // state lasts across clicks.
        val isBlock = Ref.BooleanRef()
        isBlock.element = false
        btnSave.setOnClickListener(SavePartnerClickListener(this, isBlock))

        btnDelete.setOnClickListener {
            // In restaurant mode parent is null, and null == false is false, so the delete dialog
            // opens without a permission check.
            if (parent?.deletePermission == false) {
                baseActivity.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            } else showDialogDelete()
        }

        btnPrint.setOnClickListener {
            showMenuPrint()
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Loads only on a fresh start; when state is being restored, initData is not called from
        // here.
        if (savedInstanceState == null) presenter.initData(mPartner) {
            initData(it)
        }
    }

    override fun createVariableReload(bundle: Bundle) {
        return
    }

    @SuppressLint("SetTextI18n")
    private fun initData(partner: PartnerOnline) {
        // Visibility is based on mPartner.id, while the branch below is based on the id of the
        // loaded PartnerOnline, which must be non-null at this point.
        btnDelete.visibility = if (mPartner.id > 0) View.VISIBLE else View.GONE
        btnPrint.visibility = if (mPartner.id > 0 && !fromRestaurant) View.VISIBLE else View.GONE
        if (partner.id!! > 0) {
            imvPartner.loadImage(partner.image ?: "", R.drawable.ic_partner_round_primary_50dp)
            edtPartnerCode.setText(partner.code)
            edtName.setText(partner.name)
            edtTaxCode.setText(partner.taxCode)
            edtPhone.setText(partner.phone)
            // An empty or null dob leaves both the button text and dateOfBirth null.
            btnBirthday.text = if (!partner.dob.isNullOrEmpty()) convertTimeZoneToDateString(partner.dob!!) else null
            dateOfBirth = if (!partner.dob.isNullOrEmpty()) convertTimeZoneToDateTime(partner.dob!!) else null
            when (partner.gender) {
                1 -> {
                    radioMal.isChecked = true
                }
                2 -> {
                    radioFemal.isChecked = true
                }
                else -> {
                    radioOther.isChecked = true
                }
            }
            edtEmail.setText(partner.email)
            btnGroup.text = partner.groupName
            edtAddress.setText(partner.address)
            cityChoose = partner.province ?: ""
            if (partner.province != null && partner.province != "") {
                // HAIPHONG is matched directly to index 4, which is the fourth value_city entry
                // because of the prepended item. Any other province is compared after
                // convertUTF8ToLatin on both sides, ignoring case; the button text takes the first
                // match, or null if none.
                btnCity.text = if (partner.province.equals("HAIPHONG", ignoreCase = true)) {
                    listCityInVN[4]
                } else {
                    listCityInVN.firstOrNull { element ->
                        convertUTF8ToLatin(element).equals(convertUTF8ToLatin(partner.province!!), ignoreCase = true)
                    }
                }
                defaultCity = if (partner.province.equals("HAIPHONG", ignoreCase = true)) {
                    4
                } else {
                    var tmpIndex = defaultCity
                    // This scan keeps the last matching index; with no match, defaultCity keeps
                    // its previous value.
                    for ((index, a) in listCityInVN.withIndex())
                        if (convertUTF8ToLatin(a).equals(convertUTF8ToLatin(partner.province!!), ignoreCase = true))
                            tmpIndex = index
                    tmpIndex
                }
            }
            edtDebit.setText(partner.totalDebt?.formatPriceTimeDescription())
            edtPoint.setText(partner.point?.formatPriceTimeDescription())
            edtNote.setText(partner.description)
            mCompareDebt = partner.totalDebt ?: 0.0
            mComparePoint = partner.point ?: 0
        } else {
            // New-record branch: the form is prefilled from the bundle's Partner rather than from
            // the loaded record, and groups and province are left empty.
            displayUITypeAction()
            edtPartnerCode.setText(mPartner.code)
            edtName.setText(mPartner.name)
            edtTaxCode.setText(mPartner.taxCode)
            edtPhone.setText(mPartner.phone)
            // Here an empty dob gives empty button text instead of null.
            btnBirthday.text = if (mPartner.dob != "") convertTimeZoneToDateString(mPartner.dob) else ""
            dateOfBirth = if (mPartner.dob != "") convertTimeZoneToDateTime(mPartner.dob) else null
            when (mPartner.gender) {
                1 -> {
                    radioMal.isChecked = true
                }
                2 -> {
                    radioFemal.isChecked = true

                }
                else -> {
                    radioOther.isChecked = true
                }
            }
            edtEmail.setText(mPartner.email)
            edtAddress.setText(mPartner.address)
            edtDebit.setText(mPartner.debt.formatPriceTimeDescription())
            edtPoint.setText(mPartner.point.formatPriceTimeDescription())
            edtNote.setText(mPartner.description)
        }
    }

    override fun getParent(): PartnerActivity? {
        // Returns null in restaurant mode, which turns every parent?. call in this class into a
        // no-op.
        return if (fromRestaurant) null else baseActivity as PartnerActivity
    }

    override fun handlerDoneAction() {
        // Passes two actions to handlerMultiUIwh960: one reopens the detail screen with position 0
        // and a new Partner, the other goes back; handlerMultiUIwh960 picks which one runs.
        baseActivity.handlerMultiUIwh960({
            parent?.goToPartnerDetailFragment(0, Partner())
        }, {
            parent?.onBackPressed()
        })
    }

    override fun handlerPartnerBeforeSend() {
        // Uses the image URL uploaded through the activity's presenter, when there is one.
        parent?.presenter?.productImage?.let { presenter.partnerOnline?.image = it.imageURL }
        // An empty code is sent as null rather than as an empty string.
        if (presenter.partnerOnline?.code.isNullOrEmpty()) presenter.partnerOnline?.code = null
        if (presenter.partnerOnline?.partnerGroupMembers.isNullOrEmpty()) {
            presenter.partnerOnline?.partnerGroupMembers = null
            presenter.partnerOnline?.selectedPartnerGroups = null
        } else {
            // Rebuilds each member with only its groupId and derives the id list from it, with a
            // null id becoming 0; members with groupIds 3 and null give the list [3, 0].
            presenter.partnerOnline?.partnerGroupMembers =
                presenter.partnerOnline?.partnerGroupMembers?.map { PartnerGroupMember(it.groupId) }
            presenter.partnerOnline?.selectedPartnerGroups = presenter.partnerOnline?.partnerGroupMembers?.map { it.groupId ?: 0 }
        }

        // Elvis binds tighter than the comparison, so a null id counts as 0, and any id of 0 or
        // less is sent as null, which marks the record as new.
        if (presenter.partnerOnline?.id ?: 0 <= 0) presenter.partnerOnline?.id = null

        // With no birthday chosen, dob is sent as null.
        presenter.partnerOnline?.dob = dateOfBirth?.let { convertToTimeZone(it) }
    }

    override fun showErrorMessage(error: Throwable?) {
        // Falls back to the generic error string when the error is null or yields no message.
        val message = if (error != null) error.getMessageError(baseActivity) ?: getString(
            R.string.thong_bao_loi_xu_ly_du_lieu
        ) else null
        baseActivity.showToast(message ?: getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
    }

    internal fun checkName(): Boolean {
        // isBlank also rejects input made only of spaces; the icon set here is cleared by the name
        // watcher on the next edit.
        if (edtName.text == null || edtName.text.isBlank()) {
            edtName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_error_outline_red_24dp, 0)
            baseActivity.showToast(getString(R.string.vui_long_nhap_du_du_lieu), false, 4)
            return false
        }
        return true
    }

    internal fun checkPhone(): Boolean {
        if (edtPhone.text == null || edtPhone.text.isBlank()) {
            edtPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_error_outline_red_24dp, 0)
            baseActivity.showToast(getString(R.string.vui_long_nhap_du_du_lieu), false, 4)
            return false
        } else if (edtPhone.text.toString().matches(Regex("^([+]?[0-9]{1,4})[0-9]{7,}$"))) {
            edtPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_done_green_24dp, 0)
            return true
        } else {
            baseActivity.showToast(R.string.sdt_khong_hop_le, false, 4)
            edtPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_error_outline_red_24dp, 0)
            return false
        }
    }

    internal fun checkEmail(): Boolean {
        // An empty email is valid and clears any icon, because the field is optional.
        if (edtEmail.text == null || edtEmail.text.isBlank()) {
            edtEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            return true
        } else if (edtEmail.text.toString().matches(Regex("^[a-z][a-z0-9_\\.]{2,32}@[a-z0-9]{2,}(\\.[a-z0-9]{2,4}){1,2}\$"))) {
            edtEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_done_green_24dp, 0)
            return true
        } else {
            baseActivity.showToast(R.string.loi_dinh_dang_email, false, 4)
            edtEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_error_outline_red_24dp, 0)
            return false
        }
    }

    internal fun showDialogCity(defaultPos: Int, action: (String, Int) -> Unit) {
        MaterialDialog(baseActivity).show {
            cornerRadius(16f)
            customView(R.layout.popup_choose_one_touch, scrollable = true, noVerticalPadding = true)
            findViewById<TextView>(R.id.tvTitle).text = getString(R.string.tinh_thanh)
            findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener(CityDismissListener(this))
            val masterRadioGroup = this.view.findViewById<RadioGroup>(com.vnpt.posio365.R.id.radioGroup)
            masterRadioGroup.removeAllViews()

            listCityInVN.forEachIndexed { index, elm ->
                //Setup View
                val radioButton =
                    LayoutInflater.from(baseActivity).inflate(R.layout.radio_button_channel, null) as RadioButton
                radioButton.text = elm
                // Each radio id equals its list index, so check(defaultPos) below selects
                // listCityInVN[defaultPos] and the checked id maps straight back to a city.
                radioButton.id = index
                masterRadioGroup.addView(radioButton)

                //Setup Layout
                val rprms =
                    RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Converts 5dp to pixels for the screen density; at density 2.0 this gives 10px.
                rprms.bottomMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
                radioButton.layoutParams = rprms
            }

            //Load default
            masterRadioGroup.check(defaultPos)
            // The listener is attached after the initial check, so preselecting the default does
            // not trigger the action.
            masterRadioGroup.setOnCheckedChangeListener(CityRadioCheckListener(this, action))
            baseActivity.setMaterialDialog(this)
        }
    }

    private fun showDialogAddGroupPartner() {
        MaterialDialog(baseActivity).show {
            cornerRadius(16f)
            customView(R.layout.popup_add_group_partner, scrollable = true, noVerticalPadding = true)
            findViewById<ImageView>(R.id.imgRemove).setOnClickListener(AddGroupDismissListener(this))
            findViewById<EditText>(R.id.edtAdd).addTextChangedListener(AddGroupTextWatcher(this))
            findViewById<Button>(R.id.btnDone).setOnClickListener(AddGroupClickListener(this@PartnerDetailFragment, this))

            baseActivity.setMaterialDialog(this)
        }
    }

    private fun showDialogDelete() {
        MaterialDialog(baseActivity).show {
            cornerRadius(16f)
            customView(R.layout.popup_delete_partner, noVerticalPadding = true)
            findViewById<ImageView>(R.id.imgClose).setOnClickListener(PartnerDeleteDismissListener(this))
            findViewById<Button>(R.id.btnCancel).setOnClickListener(PartnerDeleteCancelListener(this))
            findViewById<Button>(R.id.btnConfirm).setOnClickListener(PartnerDeleteConfirmListener(this@PartnerDetailFragment, this))
            baseActivity.setMaterialDialog(this)
        }
    }

    private fun showMenuPrint() {
        val printCashierItem = PowerMenuItem(getString(R.string.in_may_thu_ngan))
        val printTempItem = PowerMenuItem(getString(R.string.in_may_in_tem))

        val dividerPrint = ColorDrawable(ContextCompat.getColor(baseActivity, R.color.mdtp_light_gray))
        val powerMenuPrint = PowerMenu.Builder(baseActivity).apply {
            setMenuRadius(16f)
            ResourcesCompat.getFont(baseActivity, R.font.montserrat_bold)?.let {
                setTextTypeface(it)
            }
            addItem(printCashierItem)
            addItem(printTempItem)
            setDivider(dividerPrint)
            setBackgroundAlpha(0.2f)
            setDividerHeight(1)
            setAutoDismiss(true)
            setAnimation(MenuAnimation.SHOWUP_BOTTOM_LEFT)
            setOnMenuItemClickListener(object : OnMenuItemClickListener<PowerMenuItem> {
                override fun onItemClick(position: Int, item: PowerMenuItem?) {
                    // Positions follow the addItem order above: 0 prints the customer HTML to the
                    // cashier printer, and 1 asks the presenter to print the partner code.
                    when (position) {
                        0 -> {
                            val html =
                                PrintService.getHtmlPrintCustomer(
                                    mPreferencesHelper,
                                    mPartner,
                                    Pos365Constants.HTML_PRINT_CUSTOMER
                                )
                            printServ.startActionPrintProvisional(baseActivity, html)
                        }
                        1 -> {
                            presenter.printCodePartner(mPartner)
                        }
                    }
                }
            })
        }.build()
        // A negative y offset equal to the menu's height places the menu above the print button
        // instead of over it.
        powerMenuPrint.showAsAnchorLeftTop(btnPrint, 0, -powerMenuPrint.contentViewHeight)
    }

    override fun onDestroy() {
        // Detaches the view before the base class tears down, so the presenter no longer holds
        // this fragment.
        presenter.detachView()
        super.onDestroy()
    }
}
