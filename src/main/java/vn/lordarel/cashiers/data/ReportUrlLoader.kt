/*
 * Maps a WebView to Unit by loading the stored URL into it.
 */
package vn.lordarel.cashiers.data

import android.webkit.WebView

import io.reactivex.functions.Function

internal class ReportUrlLoader(private val url: String) : Function<WebView, Unit> {
    override fun apply(it: WebView) {
        it.loadUrl(url)
    }

}
