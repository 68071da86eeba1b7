package vn.lordarel.cashiers.data

import android.webkit.WebView

import io.reactivex.functions.Function

/**
 * Loads the bill HTML into the WebView; the text is passed as-is with UTF-8 as its charset so it is
 * read in that charset.
 */
internal class BillHtmlLoader(private val html: String) : Function<WebView, Unit> {
    override fun apply(it: WebView) {
        it.loadDataWithBaseURL(
            null,
            html,
            "text/html",
            "UTF-8",
            null
        )
    }
}
