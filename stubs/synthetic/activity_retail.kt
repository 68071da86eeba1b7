// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_retail.
package kotlinx.android.synthetic.main.activity_retail

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import vn.lordarel.cashiers.R

/**
 * Never cached here; the plugin caches Activity lookups.
 */
val Activity.retailWebView: WebView get() = findViewById(R.id.retailWebView)
val Activity.layoutProgress: View get() = findViewById(R.id.layoutProgress)
val Activity.imgLogoPos365: ImageView get() = findViewById(R.id.imgLogoPos365)
