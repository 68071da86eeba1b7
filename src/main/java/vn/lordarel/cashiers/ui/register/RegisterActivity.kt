/*
 * Shows the sign-up web page in a WebView and passes the credentials it produces back to the app.
 * The view setup installs a JavaScript bridge, a session cookie and a client that shows the
 * loading screen during each page load, then loads a page picked by the stored app id. When the
 * page calls the bridge, the credentials go out on the event bus and the screen closes.
 */
package vn.lordarel.cashiers.ui.register

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

@SuppressLint("SetJavaScriptEnabled")
class RegisterActivity : BaseActivity(), RegisterContract.View {

    @Inject
    lateinit var presenter: RegisterPresenter

    @Inject
    lateinit var bus: EventBus

    private lateinit var mWebView: WebView


    override fun createLayout() {
        // Injection has to come first because presenter is lateinit, and attachView on it would
        // throw before it is set.
        activityComponent.inject(this@RegisterActivity)
        presenter.attachView(this@RegisterActivity)
        setContentView(R.layout.activity_register)
    }

    @SuppressLint("AddJavascriptInterface")
    override fun createVariableView() {
        mWebView = findViewById(R.id.webview)
        // Page scripts reach WebSignInterface through the global name Android, for example
        // Android.showDataLogin(name, account, password).
        mWebView.addJavascriptInterface(WebSignInterface(), "Android")

        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                displayLoading(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                displayLoading(false)
            }
        }

        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.setAppCacheEnabled(true)
        mWebView.settings.setAppCachePath(cacheDir.path)
        // A cached copy is used whenever one exists, even if it is stale, and the network is used
        // only on a cache miss.
        mWebView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        val cookieManager = CookieManager.getInstance()
        // The cookie is set before any load, so the first request already carries the stored
        // session id as ss-id.
        cookieManager.setCookie(
            "https://signup.example/Signup/Mobile",
            "ss-id=" + preferencesHelper.sessionId
        )
        // Only these two app ids load a page, and the shop id adds app=shop; with any other id the
        // WebView stays empty.
        if (preferencesHelper.appId == "vn.lordarel.cashierspos365.shop")
            mWebView.loadUrl("https://signup.example/Signup/Mobile?app=shop")
        else if (preferencesHelper.appId == "vn.lordarel.cashierspos365")
            mWebView.loadUrl("https://signup.example/Signup/Mobile")
    }

    inner class WebSignInterface {

        @JavascriptInterface
        fun showDataLogin(name: String, account: String, password: String) {
            bus.post(BusEvent.SendDataSignIn(name, account, password))
            // Bridge methods run off the main thread, so closing the screen is posted to the UI
            // thread. The event is posted first, so subscribers get the credentials before the
            // activity goes away.
            runOnUiThread {
                onBackPressed()
            }
        }
    }

    override fun createVariableNormal() {
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {

    }

    override fun displayLoading(isShow: Boolean) {
        try {
            // The progress layout and the logo are shown exactly when the WebView is hidden, and
            // the reverse.
            findViewById<View>(R.id.layoutProgress)?.visibility = if (isShow) View.VISIBLE else View.GONE
            mWebView.visibility = if (isShow) View.GONE else View.VISIBLE
            findViewById<ImageView>(R.id.imgLogoPos365)?.visibility =
                if (isShow) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

}
