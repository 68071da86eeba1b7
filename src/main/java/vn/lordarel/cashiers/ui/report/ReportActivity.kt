/*
 * Shows an end-of-day report page inside a WebView and lets the user change the time range, the
 * all-product flag and the print width. Every change funnels into loadWeb, which fills URL_REPORT
 * with the stored host, the presenter's time value and allProduct, then loads the result. The last
 * built URL is kept in url, and the print button reuses it. A custom range is picked in a dialog
 * that edits mStartDate and mEndDate and hands converted strings to the presenter before
 * reloading. The presenter must be injected and attached before the views are built, and the
 * session cookie must be set before the first load.
 */
package vn.lordarel.cashiers.ui.report

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

import java.util.Date

import javax.inject.Inject

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.util.extension.convertTimeZoneToHourString
import vn.lordarel.cashiers.util.extension.convertToDateString
import vn.lordarel.cashiers.util.extension.convertToHoursString
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class ReportActivity : BaseActivity(), ReportContract.View {
    /**
     * Built lazily, but the listener call in createVariableView forces it to be built there. Its
     * item order is what the position switch in the click listener relies on.
     */
    private val timeMenu: PowerMenu by lazy { createMenuTime() }
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    @Inject
    lateinit var presenter: ReportPresenter
    /**
     * The URL of the last report loaded while online; it stays empty until the first such load,
     * and the print button appends the width to it.
     */
    private var url = ""
    override fun createLayout() {
        // Injection has to run first, because presenter is lateinit and attachView would otherwise
        // throw on an uninitialized property.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_report)
    }

    private lateinit var mWebView: WebView
    override fun createVariableStart(savedInstanceState: Bundle?) {
    }

    override fun createVariableNormal() {
    }

    override fun createVariableView() {
        setupActionBar()
        // The report page authenticates through the session cookie
        CookieManager
            .getInstance()
            .setCookie(preferencesHelper.hostName, "ss-id=" + preferencesHelper.sessionId)
        mWebView = findViewById(R.id.reportWeb)
        // The first load uses TODAY, which matches menu item 0, the item marked selected in
        // createMenuTime.
        loadWeb(URL_REPORT, TODAY, presenter.allProduct)
        findViewById<TextView>(R.id.buttonPrintView).setOnClickListener {
            val printUrl = "$url&width=" + preferencesHelper.withToPrint
            printService.startActionPrintReport(printUrl)
        }
        findViewById<TextView>(R.id.tvTime)?.setOnClickListener {
            timeMenu.showAsAnchorLeftBottom(it, 0, 10)
        }
        timeMenu.setOnMenuItemClickListener(object : OnMenuItemClickListener<PowerMenuItem> {
            override fun onItemClick(pos: Int, item: PowerMenuItem) {
                // Positions follow the item order in createMenuTime. Any other position gives an
                // empty TimeRange.
                val time = when (pos) {
                    0 -> TODAY
                    1 -> YESTERDAY
                    2 -> SEVEN_DAYS
                    3 -> CUSTOM_DAYS
                    else -> ""
                }
                findViewById<TextView>(R.id.tvTime).text = item.title
                timeMenu.selectedPosition = pos
                // For a custom range, presenter state changes only after Apply accepts a valid
                // range. The label and the selected position are updated before that, whether or
                // not Apply is pressed.
                if (time == CUSTOM_DAYS) {
                    showChooseTimeDialog { start, end ->
                        presenter.mStartDateTimeZone = start
                        presenter.mEndDateTimeZone = end
                        presenter.time = time
                        // The start and end fields must be assigned before this call, because
                        // loadWeb reads them to build the StartDate and EndDate parameters.
                        loadWeb(URL_REPORT, presenter.time, presenter.allProduct)
                    }
                } else {
                    presenter.time = time
                    loadWeb(URL_REPORT, presenter.time, presenter.allProduct)
                }
            }
        })
        findViewById<TextView>(R.id.tvSetting)?.setOnClickListener { showSettingDialog() }
    }


    override fun onDestroy() {
        // The view is detached before the activity is torn down, so the presenter does not keep a
        // reference to a destroyed view.
        presenter.detachView()
        super.onDestroy()
    }

    override fun setupActionBar() {
        setSupportActionBar(findViewById(R.id.toolbarView))
        displayIconHomeActionbar()
        val title = getString(R.string.tong_ket_cuoi_ngay)
        setTitleActionBar(title)
    }

    /**
     * Returns true for every item, so all menu selections are treated as handled, not only home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }

    override fun loadWeb(urlBase: String, time: String, allProduct: Boolean) {
        if ((application as CashierApplication).isOnline) {
            this.url = String.format(
                urlBase,
                preferencesHelper.hostName,
                time,
                allProduct
            )
            // Only the custom range carries explicit bounds; the other time values are sent as the
            // TimeRange name alone.
            if (time == CUSTOM_DAYS) this.url += "&StartDate=" + presenter.mStartDateTimeZone + "&EndDate=" + presenter.mEndDateTimeZone
            loadWeb(this.url)
        } else {
            showMessageCheckInternet()
        }
    }

    /**
     * The client is replaced on every load. It shows the progress dialog when a page starts and
     * dismisses it when the page finishes.
     */
    override fun loadWeb(url: String) {
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                displayProgressDialog(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                displayProgressDialog(false)
            }
        }
        mWebView.loadUrl(url)
    }

    override fun displayProgressDialog(isShow: Boolean) {
        if (isShow) showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl)
        else dismissDialog()
    }

    /**
     * Opens the report settings, pre-filled from presenter.allProduct and the stored print width.
     * A stored width that matches none of the three constants leaves every radio button unchecked.
     */
    private fun showSettingDialog() {
        val dialog = MaterialDialog(this).customView(
            R.layout.partial_popup_setting_report_day,
            null,
            false,
            true,
            false,
            false
        ).cornerRadius(16f)
        // The dialog is registered with the base activity, since it is later shown through
        // materialDialog and closed through dismissDialog.
        setMaterialDialog(dialog)
        val checkBox = dialog.view.findViewById<CheckBox>(R.id.checkbox)
        val radioButton58mm = dialog.view.findViewById<RadioButton>(R.id.radioButton_58mm)
        val radioButton76mm = dialog.view.findViewById<RadioButton>(R.id.radioButton_76mm)
        val radioButton100 = dialog.view.findViewById<RadioButton>(R.id.radioButton_100)
        val cancelView = dialog.view.findViewById<View>(R.id.btnCancel)
        val doneView = dialog.view.findViewById<View>(R.id.btnDone)
        checkBox?.isChecked = presenter.allProduct
        when (preferencesHelper.withToPrint) {
            WIDTH_58MM -> {
                radioButton58mm?.isChecked = true
            }
            WIDTH_76MM -> {
                radioButton76mm?.isChecked = true
            }
            WIDTH_FULL -> {
                radioButton100?.isChecked = true
            }
        }
        cancelView?.setOnClickListener {
            dismissDialog()
        }
        dialog.findViewById<ImageButton>(R.id.btnCloseDialog)?.setOnClickListener { dialog.dismiss() }
        doneView?.setOnClickListener {
            // If the checkbox is missing, allProduct falls back to true; if no radio button is
            // checked, 58mm is saved. The report is then reloaded with the current time range.
            presenter.allProduct = checkBox?.isChecked ?: true
            preferencesHelper.putWithToPrint(when {
                radioButton58mm?.isChecked == true -> WIDTH_58MM
                radioButton76mm?.isChecked == true -> WIDTH_76MM
                radioButton100?.isChecked == true -> WIDTH_FULL
                else -> WIDTH_58MM
            })
            dismissDialog()
            loadWeb(URL_REPORT, presenter.time, presenter.allProduct)
        }
        materialDialog?.show()
        checkDialogSystemUI()
    }

    /**
     * These dates are activity fields, so reopening the custom-range dialog shows the values
     * picked last time. Changing the date keeps the time of day, and changing the time keeps the
     * date.
     */
    private var mStartDate = Date()
    private var mEndDate = Date()
    /**
     * Tells setTimeSetResultListener which date the time picker edits; each time button sets it
     * just before opening the picker.
     */
    private var isDateTimeStart = true
    /**
     * The buttons are kept as fields so the time-picker callback, which runs outside this method,
     * can refresh their text.
     */
    private var btnTimeStartView: Button? = null
    private var btnDateStartView: Button? = null
    private var btnTimeEndView: Button? = null
    private var btnDateEndView: Button? = null
    fun showChooseTimeDialog(action: (String, String) -> Unit) {
        if (isFinishing) return
        // Closes any dialog that is already open before this one replaces it as the current
        // materialDialog.
        dismissDialog()
        val dialog = MaterialDialog(this)
            .customView(R.layout.dialog_choosing_time, null, false, true, false, false)
            .cornerRadius(16f)
        setMaterialDialog(dialog)
        btnDateStartView = dialog.view.findViewById<Button>(R.id.btnDateStartView)
        btnTimeStartView = dialog.view.findViewById<Button>(R.id.btnTimeStartView)
        btnDateEndView = dialog.view.findViewById<Button>(R.id.btnDateEndView)
        btnTimeEndView = dialog.view.findViewById<Button>(R.id.btnTimeEndView)
        btnTimeStartView?.text = convertToHoursString(mStartDate)
        btnDateStartView?.text = convertToDateString(mStartDate)
        btnTimeEndView?.text = convertToHoursString(mEndDate)
        btnDateEndView?.text = convertToDateString(mEndDate)
        btnDateStartView?.setOnClickListener {
            showDialogDateV2 { newDate ->
                // Start from day 1 so month/year changes cannot roll over
                mStartDate.date = 1
                // Example: the start is Jan 31 and Feb 10 is picked. Without the reset to day 1,
                // setting the month to February on day 31 would roll over into early March before
                // the day is applied.
                mStartDate.year = newDate.year
                mStartDate.month = newDate.month
                mStartDate.date = newDate.date
                btnDateStartView?.text = convertToDateString(mStartDate)
            }
        }
        btnTimeStartView?.setOnClickListener {
            isDateTimeStart = true
            showDialogTime(mStartDate)
        }
        btnDateEndView?.setOnClickListener {
            showDialogDateV2 { newDate ->
                // Start from day 1 so month/year changes cannot roll over
                mEndDate.date = 1
                mEndDate.year = newDate.year
                mEndDate.month = newDate.month
                mEndDate.date = newDate.date
                btnDateEndView?.text = convertToDateString(mEndDate)
            }
        }
        btnTimeEndView?.setOnClickListener {
            isDateTimeStart = false
            showDialogTime(mEndDate)
        }
        dialog.findViewById<Button>(R.id.btnCancel)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<ImageButton>(R.id.btnCloseDialog)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<Button>(R.id.btnApply)?.setOnClickListener {
            // The start must be strictly earlier than the end, so equal instants are rejected with
            // a toast. Both dates are converted with convertToTimeZone before being passed to
            // action.
            if (mStartDate.before(mEndDate)) {
                dialog.dismiss()
                val start = convertToTimeZone(mStartDate)
                val end = convertToTimeZone(mEndDate)
                action.invoke(start, end)
            } else {
                showToast(R.string.quy_dinh_thoi_gian_bat_dau, true, 1)
            }
        }
        materialDialog?.show()

    }

    /**
     * Called when the time picker is confirmed. It writes the hour and minute into whichever date
     * isDateTimeStart selects and zeroes the seconds, so 14:30 becomes exactly 14:30:00.
     */
    override fun setTimeSetResultListener(
        view: com.wdullaer.materialdatetimepicker.time.TimePickerDialog,
        hourOfDay: Int,
        minute: Int,
        second: Int
    ) {
        super.setTimeSetResultListener(view, hourOfDay, minute, second)
        if (isDateTimeStart) {
            mStartDate.hours = hourOfDay
            mStartDate.minutes = minute
            mStartDate.seconds = 0
            btnTimeStartView?.text = convertTimeZoneToHourString(convertToTimeZone(mStartDate))
        } else {
            mEndDate.hours = hourOfDay
            mEndDate.minutes = minute
            mEndDate.seconds = 0
            btnTimeEndView?.text = convertTimeZoneToHourString(convertToTimeZone(mEndDate))
        }
    }

    /**
     * The four items map to TODAY, YESTERDAY, SEVEN_DAYS and CUSTOM_DAYS, in that order. The menu
     * closes itself after a click, and the initialize rule selects position 0 on create.
     */
    private fun createMenuTime(): PowerMenu {
        val listMenus = resources.run {
            return@run arrayListOf(
                PowerMenuItem(getString(R.string.hom_nay), true),
                PowerMenuItem(getString(R.string.hom_qua)),
                PowerMenuItem(getString(R.string.bay_ngay_truoc)),
                PowerMenuItem(getString(R.string.lua_chon_khac)),
            )
        }
        return PowerMenu.Builder(this).run {
            @Suppress("UNUSED_EXPRESSION")
            resources.run {
                listMenus.forEach {
                    addItem(it)
                }
                // WIDTH_MENU_TIME_DEFAULT is in dp and is converted to pixels here, so 220 dp
                // scales with screen density.
                setWidth(convertDpToPixel(WIDTH_MENU_TIME_DEFAULT))
                setTextSize(TEXT_SIZE_MENU_TIME)
                setAutoDismiss(true)
                setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                setMenuRadius(convertDpToPixel(16f).toFloat())
                setMenuShadow(10f)
                setBackgroundAlpha(0f)
                setTextGravity(Gravity.CENTER)
                setSelectedEffect(true)
                setSelectedTextColor(Color.WHITE)
                setMenuColor(Color.WHITE)
                setSelectedMenuColorResource(R.color.primaryColor)
                setInitializeRule(Lifecycle.Event.ON_CREATE, 0)
                build()
            }
        }
    }

    companion object {
        /**
         * These strings are sent verbatim as the TimeRange query value; CUSTOM_DAYS also triggers
         * the extra StartDate and EndDate parameters.
         */
        const val TODAY = "today"
        const val YESTERDAY = "yesterday"
        const val SEVEN_DAYS = "7days"
        const val CUSTOM_DAYS = "custom"
        /**
         * %1 is the host name, %2 the time range and %3 the allProduct Boolean, formatted as
         * "true" or "false".
         */
        const val URL_REPORT =
            "https://%1\$s/Mobile/EndOfDay?TimeRange=%2\$s&AllProduct=%3\$s"
        /**
         * These values are stored as the print width and appended verbatim as the width parameter,
         * "100%" included.
         */
        const val WIDTH_58MM = "58mm"
        const val WIDTH_76MM = "76mm"
        const val WIDTH_FULL = "100%"
        const val WIDTH_MENU_TIME_DEFAULT = 220
        /**
         * Fraction of the screen for the time menu's width (the menu takes WIDTH_MENU_TIME_DEFAULT).
         */
        const val WIDTH_MENU_TIME_PERCENT = .5
        const val TEXT_SIZE_MENU_TIME = 16
    }
}
