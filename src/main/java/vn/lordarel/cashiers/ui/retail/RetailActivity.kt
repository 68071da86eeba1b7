/*
 * Shows a web selling page inside a WebView and sends the page's print requests back to native
 * printing. After injection, the page gets the session cookie and a JavaScript bridge. Calls from
 * the bridge are posted on the EventBus, and this activity receives them on the main thread and
 * passes the text to printService. The activity registers on the bus in createVariableNormal and
 * unregisters in onDestroy.
 */
package vn.lordarel.cashiers.ui.retail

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
import kotlinx.android.synthetic.main.activity_retail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class RetailActivity : BaseActivity(), RetailContract.View {

    @Inject
    lateinit var presenter: RetailPresenter

    @Inject
    lateinit var bus: EventBus

    override fun createLayout() {
        // Injection must come before attachView, because the lateinit presenter is unset until
        // inject runs.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_retail)
    }

    override fun createVariableView() {
        // Page scripts can call Android.print(text), because only methods marked
        // @JavascriptInterface are exposed.
        retailWebView.addJavascriptInterface(WebSignInterface(), "Android")
        // Each page load shows the loading overlay when it starts and hides it when it finishes.
        retailWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                displayLoading(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                displayLoading(false)
            }
        }
        retailWebView.settings.domStorageEnabled = true
        retailWebView.settings.javaScriptEnabled = true // enable javascript
        retailWebView.settings.databaseEnabled = true
        retailWebView.settings.setAppCacheEnabled(true)
        val cacheDir = getCacheDir()
        retailWebView.settings.setAppCachePath(cacheDir.getPath())
        // The cached copy is used even if it is stale, and the network is used only when no cached
        // copy exists.
        retailWebView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        var cookieManager = CookieManager.getInstance()
        // The cookie is set before loadUrl so that the first request already carries the session
        // id as the ss-id cookie for the host.
        cookieManager.setCookie(preferencesHelper.getHostName(), "ss-id=" + preferencesHelper.getSessionId())

        val url = String.format("https://%1\$s/Sell", preferencesHelper.getHostName())
        retailWebView.loadUrl(url)
    }

    override fun createVariableNormal() {
        // EventBus throws if the same subscriber registers twice, so this check makes repeated
        // calls harmless.
        if (!(bus.isRegistered(this))) {
            bus.register(this)
        }
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        // Unregistering first stops print events from arriving after the view is detached.
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so MAIN mode moves printing
     * onto the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendDataRetail(event: BusEvent.SendDataRetail) {
        val content = event.getContent()
        printService.startActionPrintProvisional(this, content)
    }

    /**
     * This is an inner class so that it can reach the activity's bus.
     */
    inner class WebSignInterface() {
        @JavascriptInterface
        fun print(content: String) {
            bus.post(BusEvent.SendDataRetail(content))
        }
    }

    /**
     * The overlay and logo are visible exactly when the WebView is hidden. Any exception while
     * switching is printed rather than rethrown.
     */
    override fun displayLoading(isShow: Boolean) {
        try {
            layoutProgress?.visibility = if (isShow) View.VISIBLE else View.GONE
            retailWebView.visibility = if (isShow) View.GONE else View.VISIBLE
            imgLogoPos365?.visibility = if (isShow) View.VISIBLE else View.GONE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
