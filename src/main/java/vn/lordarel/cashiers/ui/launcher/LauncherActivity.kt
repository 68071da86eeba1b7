/*
 * Launcher screen that checks overlay permission, injects and attaches its presenter, then has the
 * presenter check the app version and the session before sending the user on. Routing ends in
 * goToMainActivity, which hands six callbacks to dataManager.handlerTypeScreen to pick the login,
 * restaurant, self-order or shop screen. When the saved printer is a USB printer, the newest
 * connected device is stored and USB permission is requested first. A broadcast receiver
 * registered in onStart and the mainOpened flag share the job of opening the next screen a single
 * time.
 */
package vn.lordarel.cashiers.ui.launcher

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import java.io.Serializable
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.USBHelper
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.login.LoginActivity
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.retail.RetailActivity
import vn.lordarel.cashiers.ui.selforder.SelfOrderActivity
import vn.lordarel.cashiers.ui.shop.ShopActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class LauncherActivity : BaseActivity(), LauncherContract.View {
    @Inject
    lateinit var presenter: LauncherPresenter
    @Inject
    lateinit var usbHelper: USBHelper
    /**
     * Broadcast PendingIntent built in onStart; requestPermission sends its result back through it
     * to usbReceiver.
     */
    private lateinit var mPermissionIntent: PendingIntent
    /**
     * Set by the first goToMainActivityOnce call and not reset in this class, so the direct path
     * and the permission broadcast open the next screen once per activity instance.
     */
    private var mainOpened = false

    override fun createLayout() {
        checkDrawOverlaysPermission()
        // Injection must come before attachView, because presenter is a lateinit field that stays
        // unset until inject runs.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_launcher)
    }

    override fun createVariableReload(savedInstanceState: Bundle) {
        super.createVariableReload(savedInstanceState)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
    }

    override fun createVariableView() {
        val imgAnim = findViewById<View>(R.id.imgLogoPos365) as ImageView
        imgAnim.startAnimation(animation)
        val versionName = findViewById<TextView>(R.id.versionName)
        versionName.text = "1.4.39"
    }

    override fun createVariableNormal() {
        startService = true
        // The version result is only stored on the application and does not decide where this
        // screen goes next.
        presenter.checkVersion { isNewVersion ->
            (application as CashierApplication).setNewestVersion(isNewVersion)
        }
        presenter.checkSession(this)
    }

    override fun onStart() {
        super.onStart()
        // The intent's action matches the filter below, so the permission result reaches
        // usbReceiver while it is registered.
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, Intent("com.android.example.USB_PERMISSION"), 0)

        val filter = IntentFilter("com.android.example.USB_PERMISSION")
        registerReceiver(usbReceiver, filter)
    }

    override fun goToLoginActivity() {
        val intent = Intent(this, LoginActivity::class.java)
        goToActivity(this, intent, true)
    }

    override fun checkUsbPermission() {
        val printer = preferencesHelper.getPrinterSetting().temp
        // Only a saved USB printer needs the permission step; every other printer type routes at
        // once.
        if (printer.id == PrintType.USB_PRINT.value) {
            try {
                usbHelper.getConnectDevice({}, { devices ->
                    // remember the newest connected USB device as the printer
                    if (printer.value != devices.last().deviceName) {
                        val printerSetting = preferencesHelper.getPrinterSetting()
                        printerSetting.temp.value = devices.last().deviceName
                        preferencesHelper.putPrinterSetting(printerSetting)
                    }

                    // The broadcast sent for this request goes through mPermissionIntent and only
                    // opens the next screen via usbReceiver; the line below also navigates straight
                    // away, and a flag lets only the first of the two open it.
                    this.usbHelper.usbManager.requestPermission(devices.last(), mPermissionIntent)
                })
                goToMainActivityOnce()
            } catch (e: Exception) {
                e.printStackTrace()
                goToMainActivity()
            }
        } else {
            goToMainActivity()
        }

    }

    override fun goToMainActivity() {
        // Callbacks in order: the first two open the restaurant screen, the third self-order, the
        // fourth and sixth login, and the fifth the shop; handlerTypeScreen chooses which one
        // runs.
        dataManager.handlerTypeScreen({ goRestaurant() }, { goRestaurant() }, { goSelfOrderActivity() }, { goToLoginActivity() }, { goShop() }, {
            goToLoginActivity()
        })
    }

    override fun goRetailActivity() {
        val intent = Intent(this, RetailActivity::class.java)
        goToActivity(this, intent, true)
    }

    private fun goToMainActivityOnce() {
        if (mainOpened) return
        mainOpened = true
        goToMainActivity()
    }

    private val usbReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.android.example.USB_PERMISSION" == action) {
                // Locks on the receiver object; the flag check inside goToMainActivityOnce keeps a
                // late broadcast from opening a second screen.
                synchronized(this) {
                    goToMainActivityOnce()
                }
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(usbReceiver)
        presenter.detachView()
        super.onDestroy()
    }

    override fun showProgress(isShow: Boolean) {
        val progressbar = findViewById<LottieAnimationView>(R.id.progressbar)
        progressbar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun goShop() {
        // The shop opens only after the presenter supplies a default server event, whose
        // roomObject is passed as a Serializable extra under bundle_room_object;
        // goSelfOrderActivity builds its intent the same way.
        presenter.getOrCreateServerEventDefault { serverEvents ->
            val bundle = Bundle()
            bundle.putSerializable("bundle_room_object", serverEvents.roomObject as Serializable?)
            val shopIntent = Intent(this, ShopActivity::class.java)
            shopIntent.putExtras(bundle)
            goToActivity(this, shopIntent, true)
        }
    }

    override fun goSelfOrderActivity() {
        presenter.getOrCreateServerEventDefault { serverEvents ->
            val bundle = Bundle()
            bundle.putSerializable("bundle_room_object", serverEvents.roomObject as Serializable?)
            val restaurantIntent = Intent(this, SelfOrderActivity::class.java)
            restaurantIntent.putExtras(bundle)
            goToActivity(this, restaurantIntent, true)
        }
    }

    override fun goRestaurant() {
        val mainIntent = Intent(this, MainActivity::class.java)
        goToActivity(this, mainIntent, true)
    }

    private fun checkDrawOverlaysPermission() {
        /** check if we already  have permission to draw over other apps  */
        if (Build.VERSION.SDK_INT <= 22) {
            return
        }
        if (!Settings.canDrawOverlays(this)) {
            val serviceIntent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:$packageName"))
            // Opens the system overlay settings for this package without waiting for a result, and
            // createLayout carries on straight after.
            startActivity(serviceIntent)
        }
    }


}
