/*
 * Text helpers: accent stripping for searching, first-letter and initials forms, a search
 * highlight on a TextView, the message shown for a failed request, and YouTube link parsing. The
 * highlight compares accent-free lower-case copies of both texts and puts the match offsets on the
 * original text.
 */
package vn.lordarel.cashiers.util.extension

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import java.io.IOException
import java.text.Normalizer
import retrofit2.HttpException
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ErrorResponse

/** Vietnamese text without its accents, case kept: "Bàn Đặt" -> "Ban Dat". */
fun convertUTF8ToLatin(text: String): String =
    Normalizer.normalize(text, Normalizer.Form.NFD)
        .replace(Regex("\\p{M}+"), "")
        .replace('đ', 'd').replace('Đ', 'D')

@JvmName("convertUTF8ToLatinOf")
fun String.convertUTF8ToLatin(): String = convertUTF8ToLatin(this)

/** First letter upper case: "giá niêm yết" -> "Giá niêm yết". */
fun String?.capitalFirst(): String = this?.replaceFirstChar { it.uppercase() } ?: ""

/** Marks every match of [searchText], accents and case ignored, on the text already shown. */
fun TextView.setHighlight(activity: Activity, searchText: String) {
    val shown = text?.toString() ?: return
    if (searchText.isBlank()) return
    // Offsets found in haystack are used on shown. That holds while each shown character stays one
    // character after NFD and mark removal, as precomposed Vietnamese letters do.
    val haystack = convertUTF8ToLatin(shown).lowercase()
    val needle = convertUTF8ToLatin(searchText.trim()).lowercase()
    val spannable = SpannableString(shown)
    var start = haystack.indexOf(needle)
    // A search text made only of marks becomes empty, and an empty needle would match at every
    // index, so it is not searched.
    while (start >= 0 && needle.isNotEmpty()) {
        spannable.setSpan(BackgroundColorSpan(Color.YELLOW), start, start + needle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The next search starts after the match, so matches never overlap: "aa" marks "aaa" once.
        start = haystack.indexOf(needle, start + needle.length)
    }
    setText(spannable, TextView.BufferType.SPANNABLE)
}

/**
 * Message to show for a failed request: the server's ResponseStatus.Message when it sent one,
 * "no internet" when the server could not be reached, otherwise the error's own message.
 */
fun getMessageError(throwable: Throwable, context: Context? = null): String {
    if (throwable is HttpException) {
        val body = try {
            // An OkHttp error body can be read only once, and reading can fail; a failure counts
            // as no body.
            throwable.response()?.errorBody()?.string().orEmpty()
        } catch (e: Exception) {
            ""
        }
        val message = ErrorResponse.convertStringToObject(body).responseStatus.message
        if (!message.isNullOrEmpty()) return message
    }
    // An IOException without a context falls through to the error's own message.
    if (throwable is IOException && context != null) {
        return context.getString(R.string.hien_tai_chua_ket_noi_internet)
    }
    // The last fallbacks come in this order: the error's message, then R.string.loi when a context
    // is given, then "".
    return throwable.message ?: context?.getString(R.string.loi) ?: ""
}

@JvmName("getMessageErrorOf")
fun Throwable.getMessageError(context: Context? = null): String = getMessageError(this, context)

/**
 * Group 1 is the 11-character id after watch?v= (v may follow other parameters), embed/, shorts/,
 * v/ or youtu.be/.
 */
private val YOUTUBE_ID = Regex("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|v/)|youtu\\.be/)([A-Za-z0-9_-]{11})")

fun String.isYoutubeUrl(): Boolean = YOUTUBE_ID.containsMatchIn(this)

/** "https://www.youtube.com/watch?v=FULcK9psRHs" -> "FULcK9psRHs"; not a video link gives "". */
fun String.getVideoIdFromYoutubeUrl(): String = YOUTUBE_ID.find(this)?.groupValues?.get(1) ?: ""

/** First letter of each word, for searching by initials: "Ca Phe Sua" -> "CPS". */
fun String.acronym(): String = trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.joinToString("") { it.take(1) }
