/*
 * Formats amounts and quantities with fixed US symbols, reads typed amounts back, and rounds
 * values to whole units, cents, percents or a step. Every formatter builds a fresh DecimalFormat
 * with HALF_UP through decimalFormat. Every rounding goes through ceilTo or floorTo, which scale
 * by a power of ten and shift by NOISE before ceil or floor.
 */
package vn.lordarel.cashiers.util.extension

import android.text.Editable
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Amounts and quantities are shown with "," between thousands and "." before decimals:
 * 1234567.5 -> "1,234,567.5". Typed text is read back the same way.
 */
private fun decimalFormat(pattern: String) = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).apply {
    // Locale.US symbols keep "," and "." whatever the device language. HALF_UP makes 0.125 with
    // two decimals read "0.13".
    roundingMode = RoundingMode.HALF_UP
}

/** Prices, totals and counts: up to two decimals, "1,234,567.5". */
fun numberFormat(value: Number): String = decimalFormat("#,##0.##").format(value.toDouble())

/**
 * The JvmName keeps this extension from clashing with numberFormat(Number), which has the same JVM
 * signature.
 */
@JvmName("numberFormatOf")
fun Number.numberFormat(): String = numberFormat(this)

/** Prices in descriptions and lists: the same grouping, up to two decimals. */
fun formatPriceTimeDescription(value: Number): String = decimalFormat("#,##0.##").format(value.toDouble())

@JvmName("formatPriceTimeDescriptionOf")
fun Number.formatPriceTimeDescription(): String = formatPriceTimeDescription(this)

/** Quantities: up to three decimals, "1,250.125". */
fun formatQuantity(value: Number): String = decimalFormat("#,##0.###").format(value.toDouble())

@JvmName("formatQuantityOf")
fun Number.formatQuantity(): String = formatQuantity(this)

/** Stock counts, which may be negative: "-1,250.5". */
fun formatQuantityNegative(value: Number): String = decimalFormat("#,##0.###").format(value.toDouble())

@JvmName("formatQuantityNegativeOf")
fun Number.formatQuantityNegative(): String = formatQuantityNegative(this)

/** Typed amount to a number: grouping commas are dropped, "1,000.5" -> 1000.5; no number gives 0. */
fun convertTextDecimalToDouble(text: String): Double =
    text.replace(",", "").replace(" ", "").trim().toDoubleOrNull() ?: 0.0

@JvmName("convertTextDecimalToDoubleOf")
fun String.convertTextDecimalToDouble(): Double = convertTextDecimalToDouble(this)

/** Typed whole number: "1,000" -> 1000; decimals are cut; no number gives 0. */
fun convertTextNumberToInt(text: String): Int = convertTextDecimalToDouble(text).toInt()

@JvmName("convertTextNumberToIntOf")
fun String.convertTextNumberToInt(): Int = convertTextNumberToInt(this)

/**
 * A null reads as empty text and so gives 0.0.
 */
fun CharSequence?.convertToDouble(): Double = convertTextDecimalToDouble(this?.toString() ?: "")

fun CharSequence?.convertToFloat(): Float = convertToDouble().toFloat()

fun convertToInt(text: Editable?): Int = convertTextNumberToInt(text?.toString() ?: "")

/** Amount sent to the card terminal: whole number text, 1250.0 -> "1250". */
fun Double.convertTotalToPayCard(): String = BigDecimal(this).setScale(0, RoundingMode.HALF_UP).toPlainString()

// ---- rounding ----
// Up rounds toward +infinity, down toward -infinity. A tiny tolerance keeps binary noise
// (0.1 * 3 = 0.30000000000000004) from moving a value to the next step.

private const val NOISE = 1e-9

private fun Double.ceilTo(decimals: Int): Double {
    val factor = Math.pow(10.0, decimals.toDouble())
    // Example: 0.1 * 3 scaled for two decimals is 30.000000000000004. Less NOISE it ceils to 30,
    // giving 0.3 rather than 0.31.
    return ceil(this * factor - NOISE) / factor
}

private fun Double.floorTo(decimals: Int): Double {
    val factor = Math.pow(10.0, decimals.toDouble())
    // Example: 0.29 scales to 28.999999999999996. Plus NOISE it floors to 29, giving 0.29 rather
    // than 0.28.
    return floor(this * factor + NOISE) / factor
}

/** Up to the next multiple of [step]: 123400.0.roundUp(1000) = 124000.0. */
fun Number.roundUp(step: Int): Double {
    val value = toDouble()
    // A step of 0 or less returns the value unchanged. Negative values move toward zero: -1500
    // with step 1000 is ceil(-1.5) = -1, so -1000.0.
    return if (step <= 0) value else ceil(value / step - NOISE) * step
}

/** Up to a whole unit (dong): 97200.4 -> 97201.0. */
fun Double.roundUpUnitK(): Double = ceilTo(0)

/** Down to a whole unit: 7 / 3 -> 2.0. */
fun Double.roundDownUnitK(): Double = floorTo(0)

/** Whole units for VND, cents otherwise. */
fun Double.roundUpUnit(isCurrencyVnd: Boolean): Double = ceilTo(if (isCurrencyVnd) 0 else 2)

/**
 * With VND, 7.9 gives 7.0. Otherwise 7.999 gives 7.99.
 */
fun Double.roundDownUnit(isCurrencyVnd: Boolean): Double = floorTo(if (isCurrencyVnd) 0 else 2)

/** Percentages and non-VND amounts keep two decimals: 12.341 -> 12.35. */
fun roundUpPercent(value: Double): Double = value.ceilTo(2)

@JvmName("roundUpPercentOf")
fun Double.roundUpPercent(): Double = roundUpPercent(this)

/**
 * Moves toward -infinity, so -12.341 gives -12.35.
 */
fun Double.roundDownPercent(): Double = floorTo(2)
