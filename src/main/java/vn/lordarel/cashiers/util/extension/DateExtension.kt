/*
 * Converts dates between server text, Date objects and display text. Every formatter is built per
 * call with Locale.US and non-lenient parsing, so no SimpleDateFormat is shared between threads
 * and impossible values such as 31/02 are rejected. All server text is read through parseIso,
 * which settles the zone, trims long fractions and tries the known patterns in turn. Outgoing
 * server text is always formatted in UTC, while display text uses the device zone.
 */
package vn.lordarel.cashiers.util.extension

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates travel to and from the server as ISO 8601 text in UTC, e.g. "2021-10-29T03:05:09.000Z".
 * Text the server sends without a zone ("2021-10-29T10:05:09") is read in the device's zone.
 * Screens show dates as dd/MM/yyyy and times as HH:mm.
 */
private const val ISO_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
private const val DATE_DISPLAY = "dd/MM/yyyy"
private const val HOUR_DISPLAY = "HH:mm"
private const val DATE_TIME_DISPLAY = "dd/MM/yyyy HH:mm"

/**
 * utc = true pins the zone to UTC; otherwise the device default zone applies.
 */
private fun dateFormat(pattern: String, utc: Boolean = false): SimpleDateFormat =
    SimpleDateFormat(pattern, Locale.US).apply {
        // Non-lenient, so "32/13/2021" throws instead of rolling over into a later month.
        isLenient = false
        if (utc) timeZone = TimeZone.getTimeZone("UTC")
    }

/** Zone-less ISO patterns the server writes, longest first. */
private val ISO_LOCAL_PATTERNS = listOf(
    "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
)

/**
 * Reads ISO text. A trailing "Z" or "+07:00" offset fixes the instant; without one the text is
 * taken in [zoneless] (the device zone unless told otherwise). Fractions longer than
 * milliseconds (.NET writes seven digits) are cut to three.
 */
private fun parseIso(text: String, zoneless: TimeZone = TimeZone.getDefault()): Date {
    // Strips a datetime'...' wrapper, as in datetime'2021-10-29T10:05:09', before reading.
    var value = text.trim().removePrefix("datetime'").removeSuffix("'")
    var zone: TimeZone = zoneless
    // Matches a trailing Z or an offset written as +0700 or +07:00.
    val offset = Regex("(Z|[+-]\\d{2}:?\\d{2})$").find(value)
    // An offset is taken only from text longer than 10 characters, the length of a bare yyyy-MM-dd
    // date.
    if (offset != null && value.length > 10) {
        val z = offset.value
        // Builds a zone id with a colon: "+0700" becomes "GMT+07:00", and "Z" becomes UTC.
        zone = TimeZone.getTimeZone(if (z == "Z") "UTC" else "GMT" + (if (z.contains(':')) z else z.substring(0, 3) + ":" + z.substring(3)))
        // Example: "2021-10-29T03:05:09.000Z" goes on as "2021-10-29T03:05:09.000" and is read in
        // UTC.
        value = value.substring(0, offset.range.first)
    }
    // Example: ".1234567" becomes ".123", so SSS reads only milliseconds.
    value = value.replace(Regex("(\\.\\d{3})\\d+"), "$1")
    // DateFormat.parse(String) ignores trailing text, so a shorter pattern would accept longer
    // text and drop its seconds; trying the longest pattern first keeps every field.
    for (pattern in ISO_LOCAL_PATTERNS) {
        try {
            // The zone is set on each format, so the same digits give different instants for UTC
            // text and device-zone text.
            return SimpleDateFormat(pattern, Locale.US).apply { isLenient = false; timeZone = zone }.parse(value)!!
        } catch (e: ParseException) {
            // next pattern
        }
    }
    // Reached only when no pattern matches; getDateFromString turns this into null.
    throw ParseException("Unparseable date: $text", 0)
}

// ---- Date -> server text ----

fun convertToTimeZone(date: Date): String = dateFormat(ISO_UTC, true).format(date)

/**
 * The JvmName keeps this extension's JVM signature apart from the top-level function with the same
 * name and parameter type, which would otherwise clash.
 */
@JvmName("convertToTimeZoneOf")
fun Date.convertToTimeZone(): String = convertToTimeZone(this)

/** Timestamp kept on local documents (created date of a served order): "yyyy-MM-dd HH:mm:ss". */
fun convertToStringTimestampFormat(date: Date): String = dateFormat("yyyy-MM-dd HH:mm:ss").format(date)

/**
 * Both forms format in the device zone with no zone marker, unlike the UTC text of
 * convertToTimeZone.
 */
@JvmName("convertToStringTimestampFormatOf")
fun Date.convertToStringTimestampFormat(): String = convertToStringTimestampFormat(this)

// ---- server text -> Date ----

fun convertTimeZoneToDateTime(text: String): Date = parseIso(text)

/**
 * Zone-less text is read in the device zone, while text with Z or an offset keeps its instant;
 * throws ParseException when no pattern matches.
 */
@JvmName("convertTimeZoneToDateTimeOf")
fun String.convertTimeZoneToDateTime(): Date = convertTimeZoneToDateTime(this)

/** Reads a zone-less server date as GMT. */
fun String.convertTimeZoneToDateTimeGMT(): Date = parseIso(this, TimeZone.getTimeZone("GMT"))

/** null when the text is not a date. */
fun String.getDateFromString(): Date? = try {
    // Any failure, including a parse error, gives null instead of throwing.
    parseIso(this)
} catch (e: Exception) {
    null
}

// ---- server text -> display text ----

fun convertTimeZoneToString(text: String): String = dateFormat(DATE_TIME_DISPLAY).format(parseIso(text))

/**
 * Example: "2021-10-29T03:05:09.000Z" on a device at UTC+7 shows "29/10/2021 10:05".
 */
@JvmName("convertTimeZoneToStringOf")
fun String.convertTimeZoneToString(): String = convertTimeZoneToString(this)

fun convertTimeZoneToDateString(text: String): String = dateFormat(DATE_DISPLAY).format(parseIso(text))

/**
 * Same parse, showing only the date, e.g. "29/10/2021".
 */
@JvmName("convertTimeZoneToDateStringOf")
fun String.convertTimeZoneToDateString(): String = convertTimeZoneToDateString(this)

fun convertTimeZoneToHourString(text: String): String = dateFormat(HOUR_DISPLAY).format(parseIso(text))

/**
 * Shows the local hour, e.g. "10:05" for the same UTC text at UTC+7.
 */
@JvmName("convertTimeZoneToHourStringOf")
fun String.convertTimeZoneToHourString(): String = convertTimeZoneToHourString(this)

/** Chart label of an hourly subject: "dd/MM HH:mm". */
fun String.convertDateTimeToString(): String = try {
    // Unparseable text is returned unchanged, so the chart still gets a label.
    dateFormat("dd/MM HH:mm").format(parseIso(this))
} catch (e: Exception) {
    this
}

/** Chart label of a daily subject: "dd/MM". */
fun String.convertDateToString(): String = try {
    // Same fallback: text that is not a date becomes its own label.
    dateFormat("dd/MM").format(parseIso(this))
} catch (e: Exception) {
    this
}

// ---- display text -> server text ----

/** "dd/MM/yyyy HH:mm" (the date and hour buttons joined by a space) to server text. */
fun String.convertDateTimeToString2(): String = convertToTimeZone(dateFormat(DATE_TIME_DISPLAY).parse(trim())!!)

/** "HH:mm" to server text of that time today. */
fun String.convertHourStringToDateString(): String {
    // Parsing "HH:mm" alone gives a time on 1 January 1970; only its hour and minute are kept and
    // placed on today's date, with seconds zeroed.
    val hour = dateFormat(HOUR_DISPLAY).parse(trim())!!
    val time = Calendar.getInstance().apply { time = hour }
    val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
        set(Calendar.MINUTE, time.get(Calendar.MINUTE))
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // Example: "09:30" at UTC+7 on 29/10/2021 gives "2021-10-29T02:30:00.000Z".
    return convertToTimeZone(today.time)
}

/** "dd/MM/yyyy" (a birthday) to server text. */
fun String.convertStrDayToTimeZone(): String = convertToTimeZone(dateFormat(DATE_DISPLAY).parse(trim())!!)

/** A "dd/MM/yyyy" group key back to its day; a key that is no date (items without one) gives time 0. */
fun convertToDate(key: String): Date = try {
    // Example: "29/10/2021" gives midnight of that day in the device zone, and "abc" gives the
    // epoch.
    dateFormat(DATE_DISPLAY).parse(key)!!
} catch (e: Exception) {
    Date(0)
}

@JvmName("convertToDateOf")
fun String.convertToDate(): Date = convertToDate(this)

/** 20211029 -> "29/10/2021". */
fun convertVersionCodeToDateString(versionCode: Int): String =
    dateFormat(DATE_DISPLAY).format(dateFormat("yyyyMMdd").parse(versionCode.toString())!!)

// ---- Date -> display text ----

fun convertToStringDateFormat(date: Date): String = dateFormat(DATE_DISPLAY).format(date)

@JvmName("convertToStringDateFormatOf")
fun Date.convertToStringDateFormat(): String = convertToStringDateFormat(this)

fun convertToDateString(date: Date): String = dateFormat(DATE_DISPLAY).format(date)

@JvmName("convertToDateStringOf")
fun Date.convertToDateString(): String = convertToDateString(this)

fun convertToStringDateTime(date: Date): String = dateFormat(DATE_TIME_DISPLAY).format(date)

@JvmName("convertToStringDateTimeOf")
fun Date.convertToStringDateTime(): String = convertToStringDateTime(this)

/**
 * Adds seconds to the display date and time, e.g. "29/10/2021 10:05:09".
 */
fun Date.convertToStringDateTimeFormat(): String = dateFormat("dd/MM/yyyy HH:mm:ss").format(this)

/** Time first, as in the "guest arrived at" message: "HH:mm dd/MM/yyyy". */
fun convertToStringDateTimeFormat2(date: Date): String = dateFormat("HH:mm dd/MM/yyyy").format(date)

fun convertToHoursString(date: Date): String = dateFormat(HOUR_DISPLAY).format(date)

@JvmName("convertToHoursStringOf")
fun Date.convertToHoursString(): String = convertToHoursString(this)

/**
 * Indexed by Calendar.DAY_OF_WEEK minus one; Sunday is 1, so index 0 is the Sunday name.
 */
private val DAYS_OF_WEEK = arrayOf("Chủ nhật", "Thứ hai", "Thứ ba", "Thứ tư", "Thứ năm", "Thứ sáu", "Thứ bảy")

/** "Thứ sáu, 29/10/2021". */
fun Date.convertToStringWithDayInWeek(): String {
    // Example: Friday 29/10/2021 has DAY_OF_WEEK 6, which gives index 5.
    val day = Calendar.getInstance().apply { time = this@convertToStringWithDayInWeek }.get(Calendar.DAY_OF_WEEK)
    return "${DAYS_OF_WEEK[day - 1]}, ${convertToStringDateFormat(this)}"
}

/** Description of a timed product: "HH:mm dd/MM - HH:mm dd/MM (difference)". */
fun convertToStringWhenChooseProductIsTime(from: Date, to: Date, difference: String): String =
    "${dateFormat("HH:mm dd/MM").format(from)} - ${dateFormat("HH:mm dd/MM").format(to)} ($difference)"

@JvmName("convertToStringWhenChooseProductIsTimeOf")
fun Date.convertToStringWhenChooseProductIsTime(to: Date, difference: String): String =
    convertToStringWhenChooseProductIsTime(this, to, difference)

/** One priced window of a timed product: "HH:mm - HH:mm". */
fun convertToStringWhenDescription(from: Date, to: Date): String =
    "${convertToHoursString(from)} - ${convertToHoursString(to)}"

/**
 * The Calendar uses the device zone and locale and is set to the given instant.
 */
fun convertToCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

@JvmName("convertToCalendarOf")
fun Date.convertToCalendar(): Calendar = convertToCalendar(this)

/** Bill number sent to the card terminal: the moment as "yyMMddHHmmss". */
fun convertToBillNumberPayCard(date: Date): String = dateFormat("yyMMddHHmmss").format(date)

@JvmName("convertToBillNumberPayCardOf")
fun Date.convertToBillNumberPayCard(): String = convertToBillNumberPayCard(this)

/** The time of day of this server date, on the day of [day]: a price window applied to a date. */
fun String.createDateTo2Date(day: Date): Date {
    // Only the hour, minute and second are taken from the parsed text, read in the device zone;
    // its date is dropped.
    val time = Calendar.getInstance().apply { this.time = parseIso(this@createDateTo2Date) }
    // Example: "2021-01-01T08:30:00" with a day of 29/10/2021 15:00 gives 29/10/2021 08:30:00.000.
    return Calendar.getInstance().apply {
        this.time = day
        set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
        set(Calendar.MINUTE, time.get(Calendar.MINUTE))
        set(Calendar.SECOND, time.get(Calendar.SECOND))
        set(Calendar.MILLISECOND, 0)
    }.time
}
