/*
 * Holds the image helpers: drawables from resources, pictures shown in ImageViews from a file or a
 * web address, QR and Code-128 codes drawn as bitmaps, and base64 conversions for print templates,
 * logos and compressed server text. Web pictures download on a two-thread pool and come back to
 * the main thread through a Handler. The view's tag holds the address asked for last and decides
 * whether a late picture may still be set.
 */
package vn.lordarel.cashiers.util.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

fun createDrawable(context: Context, @DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(context, res)

/**
 * The JvmName avoids a JVM clash with the two-argument createDrawable above, which compiles to the
 * same static signature.
 */
@JvmName("createDrawableOf")
fun Context.createDrawable(@DrawableRes res: Int): Drawable? = createDrawable(this, res)

// ---- images ----

private val imageLoader = Executors.newFixedThreadPool(2)
/**
 * Posts to the main looper, since views may only be changed there. It is lazy, so it is made at
 * the first download.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Shows the picture at [url] (a web address or a file path) in [imageView]. The placeholder shows
 * at once and stays when the address is empty or the picture cannot be read. A view reused
 * for another address before the picture arrives keeps the newer one.
 */
private fun show(imageView: ImageView, url: String, placeholder: () -> Unit) {
    placeholder()
    // The tag records the latest address asked for; the download checks it before setting its
    // picture.
    imageView.tag = url
    if (url.isBlank()) return
    val file = File(url)
    // A path to an existing file is decoded at once on the calling thread. A file that is no
    // picture leaves the placeholder in place.
    if (file.exists()) {
        BitmapFactory.decodeFile(url)?.let { imageView.setImageBitmap(it) }
        return
    }
    // Anything that is neither an existing file nor starts with "http" keeps the placeholder.
    if (!url.startsWith("http")) return
    imageLoader.execute {
        val bitmap = try {
            // use closes the stream. Any failure, and a response that is no picture, gives null.
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        if (bitmap != null) mainHandler.post { if (imageView.tag == url) imageView.setImageBitmap(bitmap) }
    }
}

/**
 * A resource of 0 means no default, so the view is cleared instead.
 */
@JvmName("loadImageOf")
fun ImageView.loadImage(url: String, @DrawableRes bitmapDefault: Int = 0) =
    show(this, url) { if (bitmapDefault != 0) setImageResource(bitmapDefault) else setImageDrawable(null) }

@JvmName("loadImageOf")
fun ImageView.loadImage(url: String, drawableDefault: Drawable?) = show(this, url) { setImageDrawable(drawableDefault) }

fun loadImage(imageView: ImageView, url: String, @DrawableRes bitmapDefault: Int = 0) = imageView.loadImage(url, bitmapDefault)

fun loadImage(imageView: ImageView, url: String, drawableDefault: Drawable?) = imageView.loadImage(url, drawableDefault)

/** The VNPay banner of the waiting screen. */
fun loadImageBannerVNPay(imageView: ImageView, url: String?) = imageView.loadImage(url ?: "")

// ---- codes ----

private fun BitMatrix.toBitmap(): Bitmap {
    // Pixels are laid out row by row: with width 500, index 1001 is column 1 of row 2.
    val pixels = IntArray(width * height) { i -> if (get(i % width, i / width)) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/** QR code of a payment text, 500 x 500. */
fun String.generateBarcode(): Bitmap? = try {
    // MARGIN 1 keeps a one-module quiet zone round the code. Any encoding failure gives null.
    MultiFormatWriter().encode(this, BarcodeFormat.QR_CODE, 500, 500, mapOf(EncodeHintType.MARGIN to 1)).toBitmap()
} catch (e: Exception) {
    null
}

/** Code-128 barcode for printing, 600 x 150; null for text Code-128 cannot hold (empty). */
fun String.generateBarcode128(): Bitmap? = try {
    MultiFormatWriter().encode(this, BarcodeFormat.CODE_128, 600, 150).toBitmap()
} catch (e: Exception) {
    null
}

// ---- base64 ----

/** PNG in base64 without line breaks, as HTML print templates embed it. */
fun Bitmap.toStringBase64(): String {
    val out = ByteArrayOutputStream()
    // PNG is lossless, so the quality of 100 is ignored.
    compress(Bitmap.CompressFormat.PNG, 100, out)
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}

/** The retailer's logo, sent as base64 (optionally "data:image/...;base64,"); null when it is no picture. */
fun String?.generateBitmap(): Bitmap? {
    if (this.isNullOrEmpty()) return null
    return try {
        // substringAfter returns the whole string when "base64," is absent, so plain base64 works
        // too. decodeByteArray gives null for bytes that are no picture.
        val bytes = Base64.decode(substringAfter("base64,"), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: Exception) {
        null
    }
}

/** Text the server sent compressed: base64 of gzip (or of plain UTF-8) back to the text. */
fun String.decodeBase64(): String {
    val bytes = Base64.decode(this, Base64.DEFAULT)
    // 0x1f 0x8b are the first two bytes of every gzip stream; anything else is read as plain
    // UTF-8.
    val isGzip = bytes.size > 2 && bytes[0] == 0x1f.toByte() && bytes[1] == 0x8b.toByte()
    return if (isGzip) GZIPInputStream(ByteArrayInputStream(bytes)).bufferedReader(Charsets.UTF_8).use { it.readText() }
    else String(bytes, Charsets.UTF_8)
}
