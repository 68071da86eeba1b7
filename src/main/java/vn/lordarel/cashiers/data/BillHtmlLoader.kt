package vn.lordarel.cashiers.data

import android.webkit.WebView

import io.reactivex.functions.Function

/**
 * Loads the bill HTML into the WebView; the MIME string carries UTF-8 so the text is read in that
 * charset.
 */
internal class BillHtmlLoader(private val html: String) : Function<WebView, Unit> {
    override fun apply(it: WebView) {
        it.loadData(
            html,
            "text/html; charset=UTF-8",
            null
        )
    }
}
