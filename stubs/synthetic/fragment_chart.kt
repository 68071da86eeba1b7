// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_chart.
package kotlinx.android.synthetic.main.fragment_chart

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import vn.lordarel.cashiers.R

/**
 * Throws via requireView() when no view exists; the plugin returns null.
 */
val Fragment.htmlView: WebView get() = requireView().findViewById<WebView>(R.id.htmlView)
val Fragment.swipeContainer: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
val Fragment.imageDataNotResult: ImageView get() = requireView().findViewById<ImageView>(R.id.imageDataNotResult)
val Fragment.progressLoading: View get() = requireView().findViewById<View>(R.id.progressLoading)
