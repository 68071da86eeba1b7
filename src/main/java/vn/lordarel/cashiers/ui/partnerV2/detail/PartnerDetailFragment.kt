/*
 * Shows a form for adding or editing one customer record and keeps a presenter-held PartnerOnline
 * copy in step with the fields as the user types. On start it reads a Partner from the arguments,
 * converts it into presenter.partnerOnline, and picks add or edit mode from the partner id. It
 * then attaches every field listener before presenter.initData fills the fields, so the initial
 * setText calls also flow through the watchers into partnerOnline. Save, update, delete and print
 * actions are handed to listener classes, the presenter or the print service, while dialogs,
 * toasts and titles go through the parent PartnerV2Activity.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.xw.repo.XEditText
import java.util.Date
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Activity
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Presenter
import vn.lordarel.cashiers.util.extension.convertStrDayToTimeZone
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTextNumberToInt
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.MvpView
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Both the fragment and its presenter read and write presenter.partnerOnline, which acts as the
 * shared draft. mPartnerObject keeps the partner the screen was opened with, and date seeding and
 * printing read from it.
 */
class PartnerDetailFragment:BaseFragment(), PartnerDetailContract.View {

    /**
     * Injected in setLayout, so it must not be touched before that call or the lateinit access
     * throws.
     */
    @Inject
    lateinit var presenter: PartnerDetailPresenter
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    /**
     * Partner(0) stands for a new customer, and any id above 0 switches the screen to edit mode.
     */
    internal var mPartnerObject = Partner(0)
    internal var mPosition = -1
    /**
     * Filled from the loaded partner in the initData callback, falling back to 0.0 when totalDebt
     * is null.
     */
    internal var mCompareDebt = 0.0
    /**
     * Filled from the loaded partner's point, falling back to 0 when it is null.
     */
    internal var mComparePoint = 0
    /**
     * Province of the loaded partner, or "" when it has none.
     */
    internal var mCity = ""

    companion object {
        /**
         * Argument keys under which the host passes the Serializable Partner and its list
         * position.
         */
        const val BUNDLE_PARTNER_OBJECT = "bundle_partner_object"
        const val BUNDLE_POSITION_ITEM_PARTNER = "bundle_position_item_partner"
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableStart(bundle: Bundle) {
      // When no partner is passed, mPartnerObject stays Partner(0) and the screen opens in add
      // mode.
      bundle.getSerializable(BUNDLE_PARTNER_OBJECT)?.also {
          mPartnerObject = (it as Partner)
      }
        // Bundle.getInt returns 0 when the key is missing, so the initial -1 is replaced even
        // without a position argument.
        mPosition = bundle.getInt(BUNDLE_POSITION_ITEM_PARTNER)
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come before attachView, because presenter is a lateinit field set by
        // the activity component.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        val v = inflater.inflate(vn.lordarel.cashiers.R.layout.fragment_new_partner_detail, container, false)
        return v
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        val customerVectorDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_expand_more_black_24dp, null)
        // Set before the init groups run, since every watcher writes through
        // presenter.partnerOnline with a safe call and would do nothing while it is null.
        presenter.partnerOnline = mPartnerObject.convertPartnerOnline()
        displayUITypeAction()
        // All listeners are attached before presenter.initData fills the fields. Because of that
        // order, each setText in the callback also copies the trimmed value into partnerOnline.
        initGroup0(customerVectorDrawable)
        initGroup1(customerVectorDrawable)
        initGroup2(customerVectorDrawable)
        initGroup3(customerVectorDrawable)
        initGroup4(customerVectorDrawable)
        initGroup5(customerVectorDrawable)
        initGroup6(customerVectorDrawable)
        initGroup7(customerVectorDrawable)
        initGroup8(customerVectorDrawable)

        presenter.initData(mPartnerObject) {
            mCompareDebt = it.totalDebt ?: 0.0
            mComparePoint = it.point ?: 0
            // Builds the placeholder avatar: a rounded rectangle with corner radius 120 showing
            // the uppercased first letter of the name, coloured by ColorGenerator.MATERIAL keyed
            // on that letter. The name must be non-empty here, since a null name throws on !! and
            // an empty one throws on index 0.
            val mDrawableBuilder: TextDrawable =
                TextDrawable.builder().buildRoundRect("${it.name!![0].toString().toUpperCase()}", ColorGenerator.MATERIAL.getColor("${it.name!![0].toString().toUpperCase()}"), 120)

            // A stored image URL is loaded with the letter drawable as fallback, and without one
            // the letter drawable is shown directly.
            it.image?.let {image->
                requireView().findViewById<ImageView>(R.id.imageRealAvatarPartner).loadImage(image, mDrawableBuilder)
            }?:run {
                requireView().findViewById<ImageView>(R.id.imageRealAvatarPartner).setImageDrawable(mDrawableBuilder)
            }

            requireView().findViewById<EditText>(R.id.etCode).setText(it.code)
            requireView().findViewById<XEditText>(R.id.etName).setText(it.name)
            requireView().findViewById<EditText>(R.id.etPhone1).setText(it.phone)
            requireView().findViewById<EditText>(R.id.etPhone2).setText(it.phone)

            // An empty or missing dob shows as blank. Otherwise the stored timezone value is
            // turned into display text, which the birthday watcher then parses back only if it
            // matches dd/MM/yyyy.
            val bDay = if(it.dob.isNullOrEmpty())
                ""
            else
                it.dob?.let {dob->
                    convertTimeZoneToDateString(dob)
                }?:""
            requireView().findViewById<EditText>(R.id.etBirthday).setText(bDay)

            // Gender codes map as 0 to other, 1 to male and 2 to female. Any other value leaves
            // the radio buttons untouched. Checking a button here also fires its listener, which
            // writes the same code back.
            when (it.gender) {
                0 -> {
                    requireView().findViewById<RadioButton>(R.id.radioMal).isChecked = false
                    requireView().findViewById<RadioButton>(R.id.radioFemal).isChecked = false
                    requireView().findViewById<RadioButton>(R.id.radioOther).isChecked = true
                }
                1 -> {
                    requireView().findViewById<RadioButton>(R.id.radioMal).isChecked = true
                    requireView().findViewById<RadioButton>(R.id.radioFemal).isChecked = false
                    requireView().findViewById<RadioButton>(R.id.radioOther).isChecked = false
                }
                2 -> {
                    requireView().findViewById<RadioButton>(R.id.radioMal).isChecked = false
                    requireView().findViewById<RadioButton>(R.id.radioFemal).isChecked = true
                    requireView().findViewById<RadioButton>(R.id.radioOther).isChecked = false
                }
            }
            requireView().findViewById<EditText>(R.id.etEmail).setText(it.email)
            requireView().findViewById<TextView>(R.id.etGroup).setText(it.groupName)
            requireView().findViewById<EditText>(R.id.etCity).setText(it.province)

            // Keeps the loaded province apart from the etCity text, which the user can change.
            mCity = it.province ?: ""

            requireView().findViewById<EditText>(R.id.etAddress01).setText(it.address)
            requireView().findViewById<EditText>(R.id.etAddress02).setText(it.shippingAddress)

            // Debt and points are shown through numberFormat, and the NumberTextWatcher on these
            // fields parses them back into partnerOnline.
            requireView().findViewById<EditText>(R.id.etDebt).setText("${it.totalDebt?.numberFormat()}")
            requireView().findViewById<EditText>(R.id.etRewardPoint).setText("${it.point?.numberFormat()}")
            requireView().findViewById<EditText>(R.id.etMST).setText(it.taxCode)
            requireView().findViewById<EditText>(R.id.etCompany).setText(it.company)
            requireView().findViewById<EditText>(R.id.etPart).setText(it.department)
            requireView().findViewById<EditText>(R.id.etNote).setText(it.description)
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // This screen adds no options menu items of its own.
        setHasOptionsMenu(false)
    }

    override fun onDestroy() {
        // Restores the parent's customer-list title when leaving, via OnDestroyAction for one
        // layout variant. The presenter is detached before super.onDestroy.
        getParent().handlerMultiUIwh960(OnDestroyAction){
            getParent().setTitleActionBar("${getString(R.string.khach_hang)}")
        }
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Both helpers assume the host is a PartnerV2Activity, and the cast throws ClassCastException
     * otherwise.
     */
    override fun getParentPresenter(): PartnerV2Presenter = getParent().presenter
    override fun getParent() = baseActivity as PartnerV2Activity
    /**
     * handlerMultiUIwh960 runs one of two lambdas depending on the layout variant. The first shows
     * the in-layout title bar, and the second hides it and sets the activity action bar title
     * instead. In both variants an id above 0 picks edit mode (206), and anything else picks add
     * mode (205).
     */
    override fun displayUITypeAction(){
        getParent().handlerMultiUIwh960({
            requireView().findViewById<TextView>(R.id.tvBarName).visibility = View.VISIBLE
            if (mPartnerObject.id > 0) {
                displayButton(206)
                requireView().findViewById<TextView>(R.id.tvBarName).text = "${getString(R.string.cap_nhat_khach_hang)}"
            } else {
                displayButton(205)
                requireView().findViewById<TextView>(R.id.tvBarName).text = "${getString(R.string.them_moi_khach_hang)}"
            }
        },{
            requireView().findViewById<TextView>(R.id.tvBarName).visibility = View.GONE
            if (mPartnerObject.id > 0) {
                displayButton(206)
                // In edit mode the action bar shows the partner's own name, not a fixed label.
                getParent().setTitleActionBar(mPartnerObject.name)
            } else {
                displayButton(205)
                getParent().setTitleActionBar("${getString(R.string.them_moi_khach_hang)}")
            }
        })
    }

    // 205: adding a new partner, 206: editing an existing partner
    override fun displayButton(typeScreen: Int) {
        when (typeScreen) {
            205 -> {
                // Add mode also resets the avatar by loading an empty path. The fallback branch
                // below sets the same buttons but leaves the image alone.
                requireView().findViewById<ImageView>(R.id.imageRealAvatarPartner).loadImage("")
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.layoutBtnPrint).visibility = View.GONE
            }
            // Edit mode hides Save and shows Delete, Done and the print group.
            206 -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.layoutBtnPrint).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.layoutBtnPrint).visibility = View.GONE
            }
        }
    }

    /**
     * These view callbacks for errors, connectivity and progress are passed straight to the parent
     * activity.
     */
    override fun showMessageHandlerDataError() {
        getParent().showMessageHandlerDataError()
    }
    override fun showMessageCheckInternet() {
        getParent().showMessageCheckInternet()
    }

    override fun showDialogProgress(isShow:Boolean) {
        getParent().showDialogProgress(isShow)
    }

    override fun showMessageHandlerDeleteDataError(partnerName: String) {
        this.getParent().showMessageHandlerDeleteDataError(partnerName)
    }

    override fun initGroup0(customerVectorDrawable: VectorDrawableCompat?) {
        // Tapping the avatar opens the parent's take-picture dialog, passing the image view to
        // update, a failure indicator and a progress view. The uploaded result is later read from
        // the parent presenter's productImage in handlerPartnerBeforeSend.
        requireView().findViewById<ImageView>(R.id.imageRealAvatarPartner).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getParent().showDialogTakePicture(
                        requireView().findViewById<ImageView>(R.id.imageRealAvatarPartner),
                        requireView().findViewById<ImageView>(R.id.uploadImageFail),
                        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
                )
            }
        })
    }

    override fun initGroup1(customerVectorDrawable: VectorDrawableCompat?) {
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            // Every text watcher in this form follows the same pattern: on each change it stores
            // the trimmed text in the matching partnerOnline property, so surrounding spaces never
            // reach the draft.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.code = s.toString().trim()
            }
        })
    }

    override fun initGroup2(customerVectorDrawable: VectorDrawableCompat?) {
        requireView().findViewById<XEditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.name = s.toString().trim()
            }
        })
        // Both phone fields are wired to the same phone property.
        requireView().findViewById<EditText>(R.id.etPhone1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.phone = s.toString().trim()
            }
        })
        requireView().findViewById<EditText>(R.id.etPhone2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.phone = s.toString().trim()
            }
        })
        requireView().findViewById<EditText>(R.id.etBirthday).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        requireView().findViewById<EditText>(R.id.etBirthday).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            // Only text that fully matches dd/MM/yyyy is converted and stored. For example,
            // "31/12/1990" updates dob, while a half-typed "31/12" leaves the previous dob in
            // place.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val strDay = s.toString().trim()
                if (presenter.isValidFormat("dd/MM/yyyy", strDay)) {
                    presenter.partnerOnline?.dob = strDay.convertStrDayToTimeZone()
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.btnAddNewDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker is seeded from the dob the fragment was opened with, or today if
                // there was none, not from text typed in the field. The chosen date is written
                // into etBirthday, which goes through the watcher above.
                val date = if(mPartnerObject.dob.isNullOrEmpty())
                    Date()
                else
                    mPartnerObject.dob.convertTimeZoneToDateTime()
                getParent().showChooseDateDialog(date, requireView().findViewById<EditText>(R.id.etBirthday))
            }
        })
        // Each gender button writes its code only when it becomes checked. Unchecking is ignored,
        // so the draft always holds the code of the button that was checked last.
        requireView().findViewById<RadioButton>(R.id.radioOther).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    presenter.partnerOnline?.gender = 0
                }
            }
        })
        requireView().findViewById<RadioButton>(R.id.radioMal).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    presenter.partnerOnline?.gender = 1
                }
            }
        })
        requireView().findViewById<RadioButton>(R.id.radioFemal).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    presenter.partnerOnline?.gender = 2
                }
            }
        })

        requireView().findViewById<EditText>(R.id.etEmail).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.email = s.toString().trim()
            }
        })
        requireView().findViewById<TextView>(R.id.etGroup).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        // Group choice is handled by GroupChooseClickListener, which is given this fragment.
        requireView().findViewById<TextView>(R.id.etGroup).setOnClickListener(GroupChooseClickListener(this))

    }

    override fun initGroup3(customerVectorDrawable: VectorDrawableCompat?) {
        requireView().findViewById<EditText>(R.id.etCity).setCompoundDrawablesWithIntrinsicBounds(null, null, customerVectorDrawable, null)
        // Typed text updates province, and the city button below hands selection to
        // CityClickListener.
        requireView().findViewById<EditText>(R.id.etCity).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.province = s.toString().trim()
            }
        })
        requireView().findViewById<ImageButton>(R.id.btnChooseCity).setOnClickListener(CityClickListener(this))
        requireView().findViewById<EditText>(R.id.etAddress01).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.address = s.toString().trim()
            }
        })
        requireView().findViewById<EditText>(R.id.etAddress02).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.shippingAddress = s.toString().trim()
            }
        })
    }

    override fun initGroup4(customerVectorDrawable: VectorDrawableCompat?) {
        requireView().findViewById<EditText>(R.id.etOrderPassword).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.password = s.toString().trim()
            }
        })
        // NumberTextWatcher passes the field text to this lambda. Empty text becomes 0.0, and text
        // that convertTextDecimalToDouble rejects with NumberFormatException also becomes 0.0, so
        // clearing the field resets debt to zero and bad input never propagates.
        requireView().findViewById<EditText>(R.id.etDebt).addTextChangedListener(
                NumberTextWatcher(requireView().findViewById<EditText>(R.id.etDebt)) {
                    presenter.partnerOnline?.totalDebt = if (it.isEmpty()) {
                        0.0
                    } else {
                        try {
                            it.convertTextDecimalToDouble()
                        } catch (e: NumberFormatException) {
                            0.0
                        }
                    }
                }
        )
        // Same rule for reward points as integers: an empty field or a NumberFormatException from
        // convertTextNumberToInt gives 0.
        requireView().findViewById<EditText>(R.id.etRewardPoint).addTextChangedListener(
                NumberTextWatcher(requireView().findViewById<EditText>(R.id.etRewardPoint)) {
                    presenter.partnerOnline?.point = if (it.isEmpty()) {
                        0
                    } else {
                        try {
                            it.convertTextNumberToInt()
                        } catch (e: NumberFormatException) {
                            0
                        }
                    }
                }
        )
    }

    override fun initGroup5(customerVectorDrawable: VectorDrawableCompat?) {
        requireView().findViewById<EditText>(R.id.etMST).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.taxCode = s.toString().trim()
            }
        })
        // Staff field clicks go to EmptyClickListener.
        requireView().findViewById<TextView>(R.id.etManagementStaff).setOnClickListener(EmptyClickListener)
    }

    override fun initGroup6(customerVectorDrawable: VectorDrawableCompat?) {
        requireView().findViewById<EditText>(R.id.etCompany).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.company = s.toString().trim()
            }
        })
        requireView().findViewById<EditText>(R.id.etPart).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.department = s.toString().trim()
            }
        })
    }

    override fun initGroup7(customerVectorDrawable: VectorDrawableCompat?) {
        requireView().findViewById<EditText>(R.id.etNote).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.partnerOnline?.description = s.toString().trim()
            }
        })
    }

    override fun initGroup8(customerVectorDrawable: VectorDrawableCompat?) {
        // Create, update and delete are separate listener classes that take this fragment. Which
        // of them can be reached depends on the button visibility set by displayButton.
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener(CreatePartnerClickListener(this))
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener(UpdatePartnerClickListener(this))
        requireView().findViewById<ImageButton>(R.id.btnDelete).setOnClickListener(DeletePartnerClickListener(this))

        requireView().findViewById<ImageButton>(R.id.btnPrintTemp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap flips the print option menu between visible and gone.
                requireView().findViewById<LinearLayout>(R.id.menuPrintOption).visibility =
                        if (requireView().findViewById<LinearLayout>(R.id.menuPrintOption).visibility == View.VISIBLE) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
            }
        })
        requireView().findViewById<TextView>(R.id.tvPrinterTemp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Prints from mPartnerObject, so edits not yet saved are not reflected in the
                // printout.
                presenter.printCodePartner(mPartnerObject)
            }
        })
        requireView().findViewById<TextView>(R.id.tvPrinterCashier).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Builds the customer HTML from preferences, the opened partner and the
                // HTML_PRINT_CUSTOMER template, then sends it to printServ for a provisional print
                // on the host activity.
                val mCustomer = PrintService.getHtmlPrintCustomer(mPreferencesHelper,mPartnerObject, Pos365Constants.HTML_PRINT_CUSTOMER)
                printServ.startActionPrintProvisional(baseActivity, mCustomer)
            }
        })
    }

    /**
     * In the first layout variant the form is reset for a new entry: a fresh Partner(0), a
     * matching new draft, then clearUI. The draft has to be replaced before clearUI, so that the
     * watchers write the cleared values into the new draft. The other variant just navigates back.
     */
    override fun handlerDoneAction(){
        getParent().handlerMultiUIwh960({
            mPartnerObject = Partner(0)
            presenter.partnerOnline = mPartnerObject.convertPartnerOnline()
            clearUI()
        },{
            getParent().onBackPressed()
        })
    }


    /**
     * Normalises the draft before it is sent. The upload URL is copied in if an image was taken,
     * an empty code becomes null, and an id of 0 or below becomes null. For example, a new partner
     * built from Partner(0) ends up with id null. Group data is handled only after these steps.
     */
    override fun handlerPartnerBeforeSend() {
        getParentPresenter().productImage?.let {
            presenter.partnerOnline?.image = it.imageURL
        }
        if (presenter.partnerOnline?.code.isNullOrEmpty()) {
            presenter.partnerOnline?.code = null
        }
        presenter.partnerOnline?.id?.let { id ->
            if (id <= 0) {
                presenter.partnerOnline?.id = null
            }
        }
        presenter.handlerGroupData()
    }

    override fun showResultError(mess: String) {
        // The server message is inserted into the localized "already exists" text.
        getParent().showToast("${String.format(getString(R.string.thong_bao_da_ton_tai_trong_he_thong),mess)}",false,1)
    }

    override fun showMessageFormatBirthdayFail() {
        getParent().showToast(R.string.thong_bao_kiem_tra_dinh_dang_ngay_sinh, false, 4)
    }

    /**
     * An empty field counts as valid because birthday is optional. Non-empty text has to match
     * dd/MM/yyyy, and a mismatch shows the format warning and returns false.
     */
    override fun checkBirthday(): Boolean {
        val birthDay = requireView().findViewById<EditText>(R.id.etBirthday).text.toString()
        return if (birthDay.isNotEmpty()) {
            val validBirthDay = presenter.isValidFormat("dd/MM/yyyy", birthDay)
            if (!validBirthDay) {
                showMessageFormatBirthdayFail()
            }
            validBirthDay
        }else true
    }

    /**
     * Checks the draft, not the text field. Because watchers trim input, a name of only spaces
     * arrives as "" and fails here, showing the parent's input prompt.
     */
    override fun checkName(partner: PartnerOnline): Boolean {
        val name = partner.name
        if (name.isNullOrEmpty()){
            getParent().showMessageInputProductName()
        }
        return !name.isNullOrEmpty()
    }

    /**
     * Every setText and check here also runs the field listeners. The draft therefore ends with
     * empty strings, gender 1 from the male default, debt 0.0 and points 0. The buttons are left
     * in the add-mode state.
     */
    override fun clearUI() {
        requireView().findViewById<ImageView>(R.id.imageRealAvatarPartner).loadImage("")
        requireView().findViewById<EditText>(R.id.etCode).setText("")
        requireView().findViewById<XEditText>(R.id.etName).setText("")
        requireView().findViewById<EditText>(R.id.etPhone1).setText("")
        requireView().findViewById<EditText>(R.id.etPhone2).setText("")
        requireView().findViewById<EditText>(R.id.etBirthday).setText("")
        // Male is the default gender after a reset, unlike the loaded-partner path, where code 0
        // selects other.
        requireView().findViewById<RadioButton>(R.id.radioMal).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioFemal).isChecked = false
        requireView().findViewById<RadioButton>(R.id.radioOther).isChecked = false

        requireView().findViewById<EditText>(R.id.etEmail).setText("")
        requireView().findViewById<TextView>(R.id.etGroup).setText("")
        requireView().findViewById<EditText>(R.id.etCity).setText("")
        requireView().findViewById<EditText>(R.id.etAddress01).setText("")
        requireView().findViewById<EditText>(R.id.etAddress02).setText("")

        requireView().findViewById<EditText>(R.id.etOrderPassword).setText("")
        requireView().findViewById<EditText>(R.id.etDebt).setText("")
        requireView().findViewById<EditText>(R.id.etRewardPoint).setText("")
        requireView().findViewById<EditText>(R.id.etMST).setText("")
        requireView().findViewById<TextView>(R.id.etManagementStaff).setText("")
        requireView().findViewById<EditText>(R.id.etCompany).setText("")
        requireView().findViewById<EditText>(R.id.etPart).setText("")
        requireView().findViewById<EditText>(R.id.etNote).setText("")
        requireView().findViewById<FrameLayout>(R.id.layoutBtnPrint).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
    }


}
