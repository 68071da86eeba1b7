/*
 * Runs the voucher list screen by placing a VoucherSettingFragment in the main container and, in
 * the first branch of handlerMultiUIh960Default, a VoucherFilterFragment in a detail pane. As the
 * presenter's View, it turns reported totals, progress and update results into text, dialogs and
 * toasts. User input goes the other way through popups: the new-voucher dialog fills a
 * VoucherPostServer for presenter.postOnServer, and the filter dialog rebuilds the list fragment
 * with a date bundle. The date-picker callback writes presenter.dateFrom/dateTo before
 * refiltering. The fields isNewVoucher, isClick, mIsFrom and mDateExpiry carry state between the
 * dialog that opens a picker and the callback that receives its result.
 */
package vn.lordarel.cashiers.ui.voucher

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.security.SecureRandom
import java.util.Date

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TimeDate
import vn.lordarel.cashiers.data.model.VoucherPostServer
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.ui.voucher.filterfragment.VoucherFilterFragment
import vn.lordarel.cashiers.ui.voucher.voucherlistfragment.VoucherSettingFragment
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.filterCreateDate
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class MoreActivity : BaseActivity(), MoreActivityContract.View, ChoosePos365ServedV2 {
    @Inject
    lateinit var presenter: MoreActivityPresenter

    /**
     * Created on first access and then reused, so every later call to displayLayoutDateFromTo
     * resets the range to that same moment rather than to the current time.
     */
    private val mDate: Date by lazy { Date() }
    var isCheckPercent = false
    /**
     * Set when the expiry picker is opened from the new-voucher dialog; submit sends an expiry
     * only while this is true, and it is cleared after a successful submit.
     */
    var isClick = false
    /**
     * Nothing in this class changes it, so a picked date fills dateFrom unless this is set to
     * false.
     */
    var mIsFrom: Boolean = true
    /**
     * Holds the expiry picked for a new voucher; once its year is non-zero, setDate reopens the
     * picker at this date instead of the one passed in.
     */
    var mDateExpiry: TimeDate = TimeDate()
    /**
     * Routes the next date-picker result to mDateExpiry instead of the from/to range; the callback
     * clears it after one use.
     */
    var isNewVoucher = false
    var isCheckButtonInfinite = false

    override fun createVariableNormal() {

    }


    override fun createLayout() {
        // Injection must come before attachView because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_more_acitivity)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Fragments are added only on a fresh start, so a recreated activity does not stack second
        // copies on top of the ones the fragment manager restores.
        if (savedInstanceState == null) {
            goToFragment(Bundle())
            handlerMultiUIh960Default({
                insertVoucherFilterFragment()
            }, {})
        }
        // Runs on every start, including recreation, unlike the fragment setup above.
        presenter.setTotalItem(null)
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.danh_sach_voucher))

    }

    /**
     * Both branches show the list fragment the same way; the bundle is either empty or carries the
     * "filterDialog" value built in showFilterDialog.
     */
    override fun goToFragment(bundle: Bundle) {
        handlerMultiUIh960Default({
            displayFragment(R.id.fragment_layout, VoucherSettingFragment::class.java.canonicalName!!, bundle)
        }, {
            displayFragment(R.id.fragment_layout, VoucherSettingFragment::class.java.canonicalName!!, bundle)
        })
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home id is the up arrow enabled by displayIconHomeActionbar, and it behaves like
            // the back button.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return false
    }

    override fun actionPrintTempWhenUsed() {
        showDialogBasic(
                resources.getString(R.string.rat_tiec),
                resources.getString(R.string.voucher_het_so_luong),
                negativeText = resources.getString(R.string.huy_bo)
        )
    }

    override fun showTotalItem(total: Int) {
        // Both branches write the same formatted total into tvTotalItem.
        handlerMultiUIwh960({
            findViewById<TextView>(R.id.tvTotalItem).text = String.format(getString(R.string.tong_so_phieu_voucher), total)
        }, {
            findViewById<TextView>(R.id.tvTotalItem).text = String.format(getString(R.string.tong_so_phieu_voucher), total)
        })
    }

    override fun displayLayoutDateFromTo(isShow: Boolean) {
        // Showing the range resets both ends to mDate, updates the two labels and refilters at
        // once, so the first filter covers a single day; hiding only hides the layout and leaves
        // the presenter's dates as they were.
        if (isShow) {
            findViewById<View>(R.id.layoutDateToFromViewVoucher)?.visibility = View.VISIBLE
            presenter.dateFrom = convertToStringDateFormat(mDate)
            presenter.dateTo = convertToStringDateFormat(mDate)
            val dateFromDisplay = String.format(resources.getString(R.string.tu_ff1s), presenter.dateFrom)
            val dateToDisplay = String.format(resources.getString(R.string.den_ff1s), presenter.dateTo)
            findViewById<TextView>(R.id.dateFromView)?.text = dateFromDisplay
            findViewById<TextView>(R.id.dateToView)?.text = dateToDisplay
            presenter.filterOrderByDateFromTo()
        } else {
            findViewById<View>(R.id.layoutDateToFromViewVoucher)?.visibility = View.GONE
        }
    }

    /**
     * Looks the fragment up by its canonical class name, the same name goToFragment passes to
     * displayFragment, and yields null when none is attached.
     */
    override val voucherListFragment: VoucherSettingFragment? get() {
        var fragment: VoucherSettingFragment? = null
        if (findingFragment(VoucherSettingFragment::class.java.canonicalName!!) != null) {
            fragment = findingFragment(VoucherSettingFragment::class.java.canonicalName!!) as VoucherSettingFragment
        }
        return fragment
    }

    override fun showExpandedDialog() {
        // Returns early while the activity is finishing, so no dialog is built on a window that is
        // going away.
        if (this.isFinishing) {
            return
        } else {
            // Only one MaterialDialog is tracked at a time, so any open one is closed before this
            // one is registered.
            dismissDialog()
            // The Product only holds the count driven by the minus/plus buttons and etCount;
            // submit reads its quantity.
            val product = Product()
            val voucherPostServer = VoucherPostServer()
            isCheckPercent = false
            val mDialog = MaterialDialog(this).customView(R.layout.partial_popup_new_voucher, noVerticalPadding = true)
            val edtVoucherCode = mDialog.view.findViewById<EditText>(R.id.edtVoucherCode)
            val radioVND = mDialog.view.findViewById<RadioButton>(com.vnpt.posio365.R.id.radioVnd)
            val radioPercent = mDialog.view.findViewById<RadioButton>(com.vnpt.posio365.R.id.radioPercent)
            val edtVoucherValue = mDialog.view.findViewById<EditText>(R.id.edtValueVoucher)
            val imageButtonDate = mDialog.view.findViewById<ImageButton>(R.id.imageDateExpiryView)
            val btnCancel = mDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnCancel)
            val btnCreate = mDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnDone)
            val imageButtonMinus = mDialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btnDescending)
            val etCount = mDialog.view.findViewById<EditText>(com.vnpt.posio365.R.id.etCount)
            val imageButtonPlus = mDialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btnAscending)
            // Opening the picker from here marks the result as a voucher expiry (isNewVoucher) and
            // tells submit to include it (isClick).
            imageButtonDate?.setOnClickListener {
                isNewVoucher = true
                isClick = true
                showDialogDateNow()
            }
            setupActionQuantityView(false, false, product, imageButtonMinus, etCount, imageButtonPlus, actionStateEditCount = {}, actionCancelOrderDialog = {}, actionReduceQty = { _, _ -> })
            // The code field starts filled with a random code, and the user may edit it.
            edtVoucherCode?.setText(getRandomString())
            radioPercent?.setOnClickListener {
                isCheckPercent = true
                voucherPostServer.isPercent = true
            }
            radioVND?.setOnClickListener {
                isCheckPercent = false
                voucherPostServer.isPercent = false
            }
            btnCancel?.setOnClickListener {
                dismissDialog()
            }
            btnCreate?.setOnClickListener {
                voucherPostServer.value = if (edtVoucherValue?.text.isNullOrEmpty()) 0.00 else edtVoucherValue?.text.toString().toDoubleOrNull() ?: 0.00
                // If the user clears the prefilled code, submit generates a fresh random one
                // instead of sending an empty code.
                voucherPostServer.code = if (edtVoucherCode?.text.isNullOrEmpty()) getRandomString() else edtVoucherCode?.text.toString()
                // The expiry is sent only if the picker was used since the last submit;
                // mDateExpiry itself keeps its value between dialogs.
                voucherPostServer.expiryDate = if (isClick) mDateExpiry.date.convertToStringTimestampFormat() else ""
                // The percent flag is read from isCheckPercent at submit time, overriding whatever
                // the radio listeners wrote; isCheckPercent is reset when the dialog opens, so
                // it does not carry over from the previous dialog.
                voucherPostServer.isPercent = this.isCheckPercent
                voucherPostServer.quantity = product.quantity.toInt()
                presenter.postOnServer(voucherPostServer)
                edtVoucherCode?.setText("")
                dismissDialog()
                // Reset after submit so the next new voucher does not reuse this expiry unless its
                // picker is opened again.
                isClick = false
            }
            // Registering the dialog lets dismissDialog and the date callback find it through
            // getMaterialDialog.
            setMaterialDialog(mDialog)
            getMaterialDialog()?.show()
            checkDialogSystemUI()
        }
    }

    override fun showFilterDialog() {
        val mDialog = MaterialDialog(this).customView(R.layout.popup_filter_voucher, noVerticalPadding = true)
        val radioAllTime = mDialog.view.findViewById<RadioButton>(R.id.rdnFilterAllTime)
        val radioToday = mDialog.view.findViewById<RadioButton>(R.id.rdnFilterToday)
        val radioYesterday = mDialog.view.findViewById<RadioButton>(R.id.rdnFilterYesterday)
        val radio7Days = mDialog.view.findViewById<RadioButton>(R.id.rdnFilter7days)
        val radioMonth = mDialog.view.findViewById<RadioButton>(R.id.rdnFilterMonth)
        val btnDone = mDialog.view.findViewById<Button>(R.id.btnDoneFilterVoucher)
        val btnCancel = mDialog.view.findViewById<Button>(R.id.btnCancelFilterVoucher)
        var filterDate = ""
        // The checks run in order, so if more than one radio were checked the last match would
        // win; when none is checked, filterDate keeps its initial value, the same as the all-time
        // choice.
        btnDone?.setOnClickListener {
            if (radioAllTime!!.isChecked) {
                filterDate = ""
            }
            if (radioToday!!.isChecked) {
                filterDate = filterCreateDate("today")
            }
            if (radioYesterday!!.isChecked) {
                filterDate = filterCreateDate("yesterday")
            }
            if (radio7Days!!.isChecked) {
                filterDate = filterCreateDate("7days")
            }
            if (radioMonth!!.isChecked) {
                filterDate = filterCreateDate("month")
            }
            val bundle = Bundle()
            bundle.putString("filterDialog", filterDate)
            // Redisplays the list fragment with the chosen filter under the "filterDialog" key.
            goToFragment(bundle)
            dismissDialog()
        }
        btnCancel?.setOnClickListener {
            dismissDialog()
        }
        setMaterialDialog(mDialog)
        getMaterialDialog()?.show()
        checkDialogSystemUI()
    }

    override fun setDate(expiryDate: String) {
        // Precedence: an already picked expiry wins, then a blank argument opens the picker at the
        // current date, otherwise the string is converted and used as the start date.
        if (mDateExpiry.year != 0) {
            showDialogDate(mDateExpiry.date)
        } else {
            if (expiryDate.isBlank()) {
                showDialogDateNow()
            } else {
                showDialogDate(expiryDate.convertTimeZoneToDateTime())
            }
        }
    }

    override fun setDateSetResultListener(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The base handling runs first, before this screen routes the result.
        super.setDateSetResultListener(view, year, monthOfYear, dayOfMonth)
        if (isNewVoucher) {
            // Expiry of a new voucher: end of the picked day
            isNewVoucher = false
            mDateExpiry.year = year
            // The month is stored as the picker gives it, zero-based, unlike the range string
            // below.
            mDateExpiry.month = monthOfYear
            mDateExpiry.day = dayOfMonth
            mDateExpiry.hours = 23
            mDateExpiry.minutes = 59
            mDateExpiry.seconds = 59
            // The label is looked up in the currently tracked dialog, which is the new-voucher
            // popup opened by showExpandedDialog; an empty timeGMT clears it.
            getMaterialDialog()?.view?.findViewById<TextView>(R.id.tvDateAndTimeExpiry)?.text = if (mDateExpiry.timeGMT.isNullOrEmpty()) "" else mDateExpiry.timeGMT.convertTimeZoneToDateString()
        } else {
            // The picker's month is zero-based, so one is added: dayOfMonth 5 and monthOfYear 2
            // give "5/3/" followed by the year, with no zero padding.
            val date = "$dayOfMonth/${monthOfYear + 1}/$year"

            // mIsFrom decides which end of the range the picked date fills, in the view and in
            // the presenter's dateFrom/dateTo that the filter reads.
            if (mIsFrom) {
                presenter.dateFrom = date
                val nameDateFromDisplay = String.format(resources.getString(R.string.tu_ff1s), date)
                findViewById<TextView>(R.id.dateFromView)?.text = nameDateFromDisplay
            } else {
                presenter.dateTo = date
                val nameDateToDisplay = String.format(resources.getString(R.string.den_ff1s), date)
                findViewById<TextView>(R.id.dateToView)?.text = nameDateToDisplay
            }

            presenter.filterOrderByDateFromTo()
        }
    }

    override fun insertVoucherFilterFragment() {
        val bundle = Bundle()
        handlerMultiUIh960Default({
            // The filter pane is added only in the first branch; the second branch does nothing.
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, VoucherFilterFragment::class.java.canonicalName!!, bundle)
        }, {})
    }

    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        // The isTooFast flag matters only when the update failed, and each of the three outcomes
        // gets its own message and showToast argument.
        if (isSuccess) {
            showToast(
                    resources.getString(R.string.cap_nhat_du_lieu_thanh_cong),
                    false,
                    2
            )
        } else {
            if (isTooFast) {
                showToast(
                        resources.getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho),
                        false,
                        4
                )
            } else {
                showToast(
                        resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu),
                        false,
                        1
                )
            }
        }
    }

    override fun showProcessDialog(isShow: Boolean) {
        if (isShow) {
            showDialogProgressCircle(resources.getString(R.string.vui_long_doi_ffEl),
                    resources.getString(R.string.trang_thai_dang_xu_ly))
        } else {
            // Hiding goes through the same dismissDialog used by the other popups, not through a
            // progress-specific close.
            dismissDialog()
        }
    }

    override fun showDialogActionVoucher(voucherResult: VoucherResult, printCashier: () -> Unit,
                                         printTemp: () -> Unit,
                                         remove: () -> Unit) {
        // This dialog is never passed to setMaterialDialog, so each button closes it directly with
        // mDialog.dismiss() instead of dismissDialog.
        val mDialog = MaterialDialog(this).customView(R.layout.partial_popup_action_voucher_setting)

        val btnPrintCashier = mDialog.view.findViewById<Button>(R.id.btnPrintCashier)
        val btnPrintTemp = mDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnPrintTemp)
        val btnRemove = mDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnRemove)
        val tvCode = mDialog.view.findViewById<TextView>(com.vnpt.posio365.R.id.tvCode)
        val tvExpiryDate = mDialog.view.findViewById<TextView>(com.vnpt.posio365.R.id.tvExpiryDate)
        val tvValue = mDialog.view.findViewById<TextView>(com.vnpt.posio365.R.id.tvValue)
        val tvQuantity = mDialog.view.findViewById<TextView>(com.vnpt.posio365.R.id.tvQuantity)
        val btnClose = mDialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btnCloseDialog)

        tvCode?.text = voucherResult.code
        // The expiry line is hidden entirely when the voucher has no expiry, not shown with an
        // empty value.
        if (voucherResult.expiryDate.isNotEmpty()) {
            tvExpiryDate?.text = this.resources.getString(R.string.ngay_het_han) + ": ${voucherResult.expiryDateDisplay}"
        } else {
            tvExpiryDate?.visibility = View.GONE
        }
        tvQuantity?.text = this.resources.getString(R.string.so_luong) + ": ${voucherResult.quantity.numberFormat()}"
        // Percent vouchers get a "%" after the formatted value; amount vouchers get no suffix.
        tvValue?.text = this.resources.getString(R.string.gia_tri) + ": ${voucherResult.value.numberFormat()}${if (voucherResult.isPercent) "%" else ""}"

        // Each action runs the caller's callback first and then closes the dialog.
        btnPrintCashier?.setOnClickListener {
            printCashier()
            mDialog.dismiss()
        }

        btnPrintTemp?.setOnClickListener {
            printTemp()
            mDialog.dismiss()
        }

        btnRemove?.setOnClickListener {
            remove()
            mDialog.dismiss()
        }

        btnClose?.setOnClickListener {
            mDialog.dismiss()
        }

        mDialog.show()
    }

    companion object {
        const val BUNDLE_NAME_FRAGMENT: String = "bundle_name_fragment"
    }

    // Builds a 7-character voucher code from upper-case letters and digits
    private fun getRandomString(): String {
        val AB = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
        val sb = StringBuilder()
        val rnd = SecureRandom()
        // The loop appends while the length is at most six, so it stops at seven characters;
        // nextFloat() is in [0, 1), so multiplying by the 36-character alphabet length and
        // truncating always gives an index from 0 to 35.
        while (sb.length <= 6) {
            sb.append(AB[(rnd.nextFloat() * AB.length).toInt()])
        }
        return sb.toString()
    }

}
