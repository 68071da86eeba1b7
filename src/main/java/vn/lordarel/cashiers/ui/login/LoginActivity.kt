/*
 * Drives the login screen: the shop name, account and password fields feed the presenter, which
 * signs in when the Done key or one of the cashier, order or self-order buttons is pressed, each
 * first storing a screen type. The presenter reports back through the LoginContract.View methods
 * here: field errors, displayLoading while it works, setupDataFollowAccount once a session exists,
 * and goMainActivity, which routes to the next activity. An EventBus subscription, registered in
 * createVariableNormal and removed in onDestroy, can fill the three fields from elsewhere. A long
 * press on tvLastHostName lets the user pick which host suffix is stored.
 */
package vn.lordarel.cashiers.ui.login

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.dialog_get_password_done.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.Branch
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.fragment.web.WebFragment
import vn.lordarel.cashiers.ui.register.RegisterActivity
import vn.lordarel.cashiers.ui.retail.RetailActivity
import vn.lordarel.cashiers.ui.selforder.SelfOrderActivity
import vn.lordarel.cashiers.ui.shop.ShopActivity
import vn.lordarel.cashierspos365.injection.component.DaggerApplicationComponent
import vn.lordarel.cashierspos365.injection.modul.ApiModule
import vn.lordarel.cashierspos365.injection.modul.ApplicationModule
import vn.lordarel.cashierspos365.injection.modul.DataModule
import vn.lordarel.cashierspos365.injection.modul.DbModule
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class LoginActivity : BaseActivity(), LoginContract.View {
    override fun createVariableStart(savedInstanceState: Bundle?) {
    }

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: LoginPresenter

    /**
     * Injection runs before attachView because presenter is a lateinit field filled by
     * activityComponent.inject; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_login)
    }

    override fun createVariableView() {
        // Each time the view is set up, the stored last host name is reset to the last_host
        // resource, replacing any choice saved through the long-press dialog.
        preferencesHelper.putLastHostName(resources.getString(R.string.last_host))
        // The shop name field shows the stored host name with the last_host text, both host
        // suffixes and the word "default" removed wherever they occur, e.g.
        // "myshop.cloud-two.example" becomes "myshop".
        etName.setText(
            preferencesHelper.getHostName().replace(resources.getString(R.string.last_host), "")
                .replace(".cloud-one.example", "").replace(".cloud-two.example", "").replace("default", "")
        )
        etAccount.setText(preferencesHelper.getUserName())
        // Putting the cursor after the prefilled name lets the user keep typing at its end.
        val length = etName.length()
        etName.setSelection(length)
        findViewById<View>(R.id.tvLastHostName).setOnLongClickListener(HostNameLongClickListener(this))
        //left icons of the input fields
        val nameDrawable =
            VectorDrawableCompat.create(resources, R.drawable.ic_name_black_24dp, null)
        val accountDrawable =
            VectorDrawableCompat.create(resources, R.drawable.ic_account_black_24dp, null)
        val passwordDrawable =
            VectorDrawableCompat.create(resources, R.drawable.ic_password_black_24dp, null)
        etName.setCompoundDrawablesWithIntrinsicBounds(nameDrawable, null, null, null)
        etAccount.setCompoundDrawablesWithIntrinsicBounds(accountDrawable, null, null, null)
        etPassword.setCompoundDrawablesWithIntrinsicBounds(passwordDrawable, null, null, null)

        // Done, or IME_NULL as sent by a hardware Enter key, starts a cashier-screen sign in; the
        // null-or-ACTION_DOWN check makes a key press trigger it once rather than on both its down
        // and up events, and returning true consumes the action either way.
        etPassword.setOnEditorActionListener { _, action, event ->
            return@setOnEditorActionListener when (action) {
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_NULL -> {
                    if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                        preferencesHelper.putScreenType(222) // cashier screen
                        stopService()
                        presenter.singIn()
                    }
                    true
                }
                else -> false
            }
        }
        // switchState flips the toggle first, so isIconEnabled already holds the new state:
        // disabled masks the password, enabled shows it as plain text. The caret offset is saved
        // before the swap and set again after it, so the cursor stays where the user left it.
        btnTogglePassword?.setOnClickListener {
            btnTogglePassword?.switchState()
            val selectedText = etPassword.selectionStart
            if (!btnTogglePassword.isIconEnabled) {
                etPassword.transformationMethod = PasswordTransformationMethod()
                etPassword.setSelection(selectedText)
            } else {
                etPassword.transformationMethod = null
                etPassword.setSelection(selectedText)

            }
        }

        // The three screen buttons differ only in the screen type they store; each hides the
        // keyboard, stores the type, stops the service and then signs in, so the type is stored
        // before the presenter starts.
        cashiersScreenView.setOnClickListener {
            hideSoftKeyboard()
            preferencesHelper.putScreenType(222) // cashier screen
            stopService()
            presenter.singIn()
        }
        orderScreenView.visibility = View.VISIBLE


        // Self order is offered only where displayButtonSelfOrder allows; displayLoading applies
        // the same rule when it restores the buttons.
        selfOrderScreenView.visibility = if (displayButtonSelfOrder()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        orderScreenView.setOnClickListener {
            hideSoftKeyboard()
            preferencesHelper.putScreenType(239) // order screen
            stopService()
            presenter.singIn()
        }
        selfOrderScreenView.setOnClickListener {
            hideSoftKeyboard()
            preferencesHelper.putScreenType(250) // self order screen
            stopService()
            presenter.singIn()
        }
        // Underlined through HTML markup, while tvRegister below gets the same look through its
        // paint flag.
        tvForgotPassword.text = Html.fromHtml("<u>" + getString(R.string.quen_mat_khau) + "</u>")

        tvForgotPassword.setOnClickListener { showForgotPasswordDialog() }

        // Closing only hides the reset-password overlay opened by showForgotPasswordDialog.
        imgCLoseResetPassword.setOnClickListener { layoutResetPassword.visibility = View.GONE }

        tvRegister.setPaintFlags(tvRegister.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        tvRegister.setOnClickListener {
            goRegisterActivity()
        }
        tvContact.setOnClickListener { goCallActivity() }
        presenter.animationWaite()
    }

    override fun createVariableNormal() {
        // EventBus throws if the same subscriber is registered twice, so the check lets this
        // method run more than once; onDestroy unregisters it.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        checkAndGoAppStore()
    }

    /**
     * Detaches the presenter and leaves the bus before the base class tears the activity down.
     */
    override fun onDestroy() {
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }


    /**
     * These getters hand the presenter the root layout and the raw input fields, so it reads the
     * values and places messages itself.
     */
    override fun getLoginLayout(): View {
        return layoutLogin
    }

    override fun getNameView(): EditText {
        return etName
    }

    override fun getAccountView(): EditText {
        return etAccount
    }

    override fun getPasswordView(): EditText {
        return etPassword
    }

    override fun showNameError() {
        etName.error = getString(R.string.vui_long_nhap_ten_cua_hang)
    }

    override fun showAccountError() {
        etAccount.error = getString(R.string.vui_long_nhap_ten_dang_nhap)
    }

    override fun showPasswordError() {
        etPassword.error = getString(R.string.vui_long_nhap_mat_khau)
    }

    /**
     * Devices whose Build.MODEL is in this list only get a toast with the phone_number resource
     * filled into the lien_he_ho_tro text.
     */
    override fun goCallActivity() {
        when (Build.MODEL) {
            "V2_PRO", "K1", "T2", "T1-G", "V1s-G", "P1_4G-EU" ->
                showToast(
                    String.format(
                        getString(R.string.lien_he_ho_tro),
                        getString(R.string.phone_number)
                    ),
                    false,
                    4
                )
            else -> {
                // All other devices open the dialer prefilled with phone_number as a tel: URI when
                // the presenter reports telephony, otherwise a no-SIM toast; any exception here is
                // printed and swallowed, so the screen stays open.
                try {
                    if (presenter.isTelephonyEnabled(this)) {
                        val intent =
                            Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", resources.getString(R.string.phone_number), null))
                        goToActivity(this, intent,false)
                    } else {
                        showToast(R.string.thiet_bi_khong_co_the_SIM, false, 4)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }


    }

    /**
     * handlerTypeScreen takes six callbacks and runs one of them: the first two open MainActivity,
     * the third self order, the fifth the shop screen. The fourth and sixth show a snackbar
     * instead, hide the loading state and clear cached data.
     */
    override fun goMainActivity() {
        dataManager.handlerTypeScreen(
            {
                goRestaurant()
            }, {
                goRestaurant()
            }, {
                goSelfOrderActivity()
            }, {
                showSnackBar(
                    getLoginLayout(),
                    R.string.chon_linh_vuc_ban_le,
                    Snackbar.LENGTH_LONG
                )
                displayLoading(false)
                dataManager.clearCacheData()
            }, {
                goShop()
            }, {
                showSnackBar(
                    getLoginLayout(),
                    R.string.chon_linh_vuc_ho_tro,
                    Snackbar.LENGTH_LONG
                )
                displayLoading(false)
                dataManager.clearCacheData()
            }
        )

    }

    override fun goRetailActivity() {
        val intent = Intent(this, RetailActivity::class.java)
        goToActivity(this, intent, true)
    }

    override fun goRegisterActivity() {
        val intent = Intent(this, RegisterActivity::class.java)
        goToActivity(this, intent, false)
    }

    /**
     * Hidden views use INVISIBLE so the form keeps its size while the progress layout shows,
     * except the order and self-order buttons, which are removed with GONE; on restore, self order
     * comes back only if displayButtonSelfOrder allows.
     */
    override fun displayLoading(isShow: Boolean) {
        layoutProgress.visibility = if (isShow) View.VISIBLE else View.GONE
        layoutChooseTypeScreen.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        llName.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        tilAccount.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        tilPassword.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        cashiersScreenView.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        if (isShow) {
            orderScreenView.visibility = View.GONE
            selfOrderScreenView.visibility = View.GONE
        } else {
            orderScreenView.visibility = View.VISIBLE
            selfOrderScreenView.visibility =
                if (displayButtonSelfOrder()) View.VISIBLE else View.GONE
        }
        tvForgotPassword.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        layoutContact.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        tvRegister.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        btnTogglePassword.visibility = if (isShow) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    override fun startAnimationLogo() {
        imgLogoPos365.startAnimation(animation)
    }

    override fun showMessagePermission() {
        showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
    }

    /**
     * Runs on the main thread whatever thread posts the event, so the fields can be set directly;
     * posting SendDataSignIn refills name, account and password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendDataSignIn(event: BusEvent.SendDataSignIn) {
        etName.setText(event.name)
        etAccount.setText(event.account)
        etPassword.setText(event.password)
    }

    override fun showMessageFieldFnb() {
        showToast(
            R.string.thong_bao_ho_tro_ung_dung,
            false,
            4
        )
    }

    /**
     * Returns null when checkServiceInit is false; otherwise the application component injects
     * into cashiersService before it is handed out.
     */
    override fun getService(): CashiersService? {
        return if (checkServiceInit()) {
            (application as CashierApplication).applicationComponent.inject(cashiersService)
            cashiersService
        } else {
            null
        }
    }

    override fun showMessageSyncDataError() {
        showToast(R.string.xay_ra_loi_trong_qua_trinh_dong_bo, false, 1)
    }

    /**
     * The shop and self-order screens both get a default room from Shop.createRoomDefault under
     * "bundle_room_object"; goToActivity is passed true for every sign-in destination but false
     * for register and the dialer.
     */
    override fun goShop() {
        val bundle = Bundle()
        bundle.putSerializable(
            "bundle_room_object", Shop.
                createRoomDefault(this)
        )
        val intent = Intent(this, ShopActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, true)
    }

    override fun goSelfOrderActivity() {
        val bundle = Bundle()
        bundle.putSerializable("bundle_room_object", Shop.createRoomDefault(this))
        val intent = Intent(this, SelfOrderActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, true)
    }

    override fun goRestaurant() {
        val intent = Intent(this, MainActivity::class.java)
        goToActivity(this, intent, true)
    }

    /**
     * Rebuilds the application component from fresh modules, then re-injects this activity,
     * re-attaches the presenter and gives it the new component's dataManager and database helper,
     * so later presenter calls use objects built for this session.
     */
    override fun setupDataFollowAccount(session: Session) {

        (application as CashierApplication).applicationComponent = DaggerApplicationComponent.builder()
            .applicationModule(ApplicationModule(application))
            .dataModule(DataModule())
            .apiModule(ApiModule())
            .dbModule(DbModule())
            .build()
        activityComponent.inject(this)
        presenter.attachView(this)
        presenter.dataManager = (application as CashierApplication).applicationComponent.dataManager()
        presenter.mDatabaseHelper = (application as CashierApplication).applicationComponent.databaseHelper()
        // A fieldId of -1 triggers initial setup: 1 is used when the app id is the shop package
        // and 3 otherwise, and it is stored only if setupInitialData reports success. After that,
        // or straight away when a fieldId exists, admins sync all data and other users load
        // privileges; a failed setup only hides the loading state.
        if (session.currentRetailer.fieldId == -1) {
            val fieldId = if (preferencesHelper.getAppId() == "vn.lordarel.cashierspos365.shop") {
                1
            } else {
                3
            }
            presenter.setupInitialData(fieldId) {
                if (it) {
                    preferencesHelper.putFieldIdBranch(fieldId)
                    if (session.currentUser.isAdmin) {
                        presenter.syncAllData()
                    } else {
                        presenter.getPrivileges(session)
                    }
                } else {
                    displayLoading(false)
                }
            }
        } else {
            if (session.currentUser.isAdmin) {
                presenter.syncAllData()
            } else {
                presenter.getPrivileges(session)
            }
        }
        // Runs as soon as the calls above return, not from their callbacks.
        cashiersService.setRestaurantCashier(dataManager.ableToSendSignal())
    }

    /**
     * output is read as soon as handlerMultiUIwh960 returns, so only a callback run before that
     * changes it: the first always enables self order, the second only when Build.MODEL is "K1".
     */
    override fun displayButtonSelfOrder(): Boolean {

        var output = false
        handlerMultiUIwh960({
            output = true
        }, {
            output = when (Build.MODEL) {
                "K1" -> true
                else -> false
            }
        })

        return output
    }

    /**
     * Returns at once while the activity is finishing. The stored last host name preselects row 0
     * for ".cloud-one.example" and row 1 for anything else; on confirm doSomething gets true only
     * for row 0, which HostNameLongClickListener maps back to ".cloud-one.example".
     */
    override fun showChooseLastHostName(doSomething: (isDefault: Boolean) -> Unit) {
        if (isFinishing) return
        dismissDialog()
        val selectedIndex = if (preferencesHelper.getLastHostName() == ".cloud-one.example") {
            0
        } else {
            1
        }
        showDialogSingleChoice(
            getString(R.string.chon_may_chu),
            listOf(".cloud-one.example", ".cloud-two.example"),
            selectedIndex,
            isShowRadiobutton = true,
            titleButtonPositive = getString(R.string.chon),
            callbackPositiveButton = { which, _ ->
                doSomething(which == 0)
                dismissDialog()
            }
        )


    }

    /**
     * Lists branch names with the first preselected; confirming uses the chosen index to store the
     * branch name, update the print name and have the presenter switch to that branch id, then
     * toasts the chosen text. Cancelling calls updateUIAndDataPermission with isCorrect false.
     */
    override fun showDialogChooseBranch(branchs: List<Branch>) {
        showDialogSingleChoice(getString(R.string.danh_sach_chi_nhanh), branchs.map {
            it.name
        }, 0, isShowRadiobutton = true, titleButtonPositive = getString(R.string.chon), callbackPositiveButton = { which, text ->
            val branch = branchs[which]
            dataManager.putCurrentBranchName(branch.name)
            dataManager.checkAndChangePrintInformationName(branch.name)
            presenter.changeBranch(branch.id)
            showToast(
                String.format(resources.getString(R.string.ff1s), text),
                position = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
        }, callbackNegativeButton = {
            presenter.updateUIAndDataPermission(isCorrect = false)
        })
    }

    /**
     * Shows the reset-password overlay and loads a WebFragment into it, passing the page type and
     * the trimmed shop name as host name.
     */
    private fun showForgotPasswordDialog() {
        val bundle = Bundle()
        bundle.putInt("bundle_type_ui_show_web_view", 2749) // forgot password page
        bundle.putString("bundle_host_name", getNameView().text.toString().trim())
        layoutResetPassword.visibility = View.VISIBLE
        displayFragment(
            R.id.layoutWebResetPassword,
            WebFragment::class.java.canonicalName!!,
            bundle
        )

    }

    /**
     * Any open dialog is dismissed first, and the new one is kept in materialDialog. The message
     * shows the email in bold blue after the grey notice text, trim removes whitespace at the ends
     * of the parsed text, and both the done button and the close icon just dismiss.
     */
    private fun showGetPasswordDoneDialog(email: String) {
        dismissDialog()
        val dialog = MaterialDialog(this)
            .customView(R.layout.dialog_get_password_done, noVerticalPadding = true).apply {
                cornerRadius(20F)
            }
        val btnDone = dialog.view.btnDone
        val imgRemove = dialog.view.imgRemove
        val contentSendEmail = dialog.view.tvContentSendEmail
        val content =
            "<font color=#424242>${resources.getString(R.string.he_thong_da_gui_email)}</font> <font color=#2196F3> <b> $email</b></font>"
        val spanned: Spanned = Html.fromHtml(content)
        contentSendEmail.text = spanned.trim()
        btnDone.setOnClickListener {
            dialog.dismiss()
        }
        imgRemove.setOnClickListener { dialog.dismiss() }
        materialDialog = dialog
        materialDialog?.show()
    }


}
