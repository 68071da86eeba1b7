// Stand-in for the WebView's page rendering, which Robolectric does not do: a loaded page finishes
// at once (WebViewClient.onPageFinished) and capturePicture gives a picture sized by the page's lines.
package standin.printer

import android.graphics.Picture
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class ShadowPrintWebView : ShadowWebView() {
    @RealObject
    private lateinit var realView: WebView
    private var page = ""

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        finish(data, baseUrl)
    }

    @Implementation
    override fun loadData(data: String?, mimeType: String?, encoding: String?) {
        super.loadData(data, mimeType, encoding)
        finish(data, null)
    }

    private fun finish(data: String?, url: String?) {
        page = data.orEmpty()
        // onPageFinished comes on the next main-looper turn, whatever the page holds, so a test
        // must idle the main looper to see it; a real WebView calls it only after the page has
        // loaded.
        Handler(Looper.getMainLooper()).post { webViewClient?.onPageFinished(realView, url) }
    }

    /** One 24-dot row per line break, row or block of the page, 576 dots wide (80 mm). */
    @Implementation
    fun capturePicture(): Picture {
        // The picture records no content, only a size counted from tags: two <br> and one <p> give
        // 4 rows, 96 dots high. A real WebView draws the rendered page.
        val lines = Regex("<(br|tr|div|p)\\b", RegexOption.IGNORE_CASE).findAll(page).count() + 1
        return Picture().apply { beginRecording(576, lines * 24) }
    }
}
