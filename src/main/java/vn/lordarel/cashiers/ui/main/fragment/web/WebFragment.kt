/*
 * Shows a server page in a WebView, choosing the page from a type code and an optional host prefix
 * passed in the argument bundle. setLayout injects and attaches the presenter. createVariableStart
 * or createVariableReload store the type and host, and createVariableView builds the URL, stores
 * the session cookie and loads the page. Page start and finish callbacks call displayLoading to
 * swap a progress layout and the WebView. If no type was set, mTypeUI stays 0, no branch matches
 * and an empty URL is loaded.
 */
package vn.lordarel.cashiers.ui.main.fragment.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class WebFragment : BaseFragment(), WebContract.View{

    @Inject
    lateinit var presenter : WebPresenter

    private lateinit var mWebView : WebView
    private var mTypeUI = 0
    private var mHostName = ""

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        val view = inflater.inflate(R.layout.fragment_web, container, false)
        return view
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // This looks the WebView up in the activity's views, not in this fragment's inflated view.
        mWebView = baseActivity.findViewById(R.id.webview)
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

        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true

        var hostName : String
        var url  : String = ""
        // The prefix and lastHostName are joined with no separator; for example, "shop." and
        // "example.com" give "shop.example.com".
        hostName = if(mHostName != "") {
            mHostName + baseActivity.preferencesHelper.lastHostName
        } else {
            baseActivity.preferencesHelper.hostName
        }
        // Only the reset password page uses the computed hostName, and the other pages always use
        // the stored preferences host. A type with no branch leaves url empty.
        when(mTypeUI) {
            TYPE_UI_DASHBOARD -> {
                url = String.format("https://%1\$s/Mobile#/MDashboard",baseActivity.preferencesHelper.hostName)
            }
            TYPE_UI_REPORT -> {
                url = String.format("https://%1\$s/Mobile#/MSalesReport", baseActivity.preferencesHelper.hostName)
            }
            TYPE_UI_PRODUCT -> {
                url = String.format("https://%1\$s/Mobile#/MProducts", baseActivity.preferencesHelper.hostName)
            }
            TYPE_UI_CASH_FLOW -> {
                url = String.format("https://%1\$s/Mobile#/MCashflow", baseActivity.preferencesHelper.hostName)
            }
            TYPE_UI_RESET_PASSWORD -> {
                url=  String.format("https://%1\$s/Signin/RequestPassword", hostName)
            }
            TYPE_UI_ROOM_HISTORY -> {
                url = String.format("https://%1\$s/Mobile#/MRoomHistory", baseActivity.preferencesHelper.hostName)
            }
            TYPE_UI_ROOMS -> {
                url = String.format("https://%1\$s/Mobile#/MRooms", baseActivity.preferencesHelper.hostName)
            }

        }
        val cookieManager = CookieManager.getInstance()
        val cookie = "ss-id=" + baseActivity.preferencesHelper.sessionId
        // The cookie is stored before loadUrl so it is already in the cookie store when the first
        // request is made.
        cookieManager.setCookie(hostName,cookie)
        mWebView.loadUrl(url)

    }

    override fun createVariableStart(bundle: Bundle) {
        // getInt returns 0 when the key is missing, and 0 matches no TYPE_UI constant.
        mTypeUI = bundle.getInt(BUNDLE_TYPE_UI)
        mHostName = bundle.getString(BUNDLE_HOST_NAME,"")
    }

    override fun createVariableReload(bundle: Bundle) {
        mTypeUI = bundle.getInt(BUNDLE_TYPE_UI)
        mHostName = bundle.getString(BUNDLE_HOST_NAME,"")
    }





    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the type is saved. A bundle built from this state has no host name, so the stored
        // preferences host is used instead.
        outState.putInt(BUNDLE_TYPE_UI,mTypeUI)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun displayLoading(isShow: Boolean) {
        // requireView throws when a page callback arrives after the view is gone. The exception is
        // caught here so the callback does not crash.
        try {
            requireView().findViewById<View>(R.id.layoutProgress)?.visibility = if(isShow) View.VISIBLE else View.GONE
            // The WebView is hidden while a page loads and shown again when it finishes.
            mWebView.visibility = if(isShow) View.GONE else View.VISIBLE
        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    companion object {
        const val BUNDLE_TYPE_UI = "bundle_type_ui_show_web_view"
        const val TYPE_UI_DASHBOARD = 171
        const val TYPE_UI_REPORT = 188
        const val TYPE_UI_PRODUCT = 205
        const val TYPE_UI_CASH_FLOW = 222
        const val TYPE_UI_RESET_PASSWORD = 2749
        const val TYPE_UI_ROOM_HISTORY = 239
        const val TYPE_UI_ROOMS = 2748
        const val BUNDLE_HOST_NAME = "bundle_host_name"
    }
}
