/*
 * Pins down the date, number, rounding, filter and text helpers of this package with fixed inputs
 * and exact expected strings. Every test runs with the JVM default time zone set to
 * Asia/Ho_Chi_Minh (UTC+7) and restored afterwards, so local-time results are the same on any
 * machine.
 */
package vn.lordarel.cashiers.util.extension

import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** Dates to and from the server, amounts on screen, rounding and OData filters. */
class FormatRulesTest {
    private val saved = TimeZone.getDefault()
    private val moment = Date(1635476709000L) // 2021-10-29 03:05:09 UTC, 10:05:09 in Vietnam

    @Before
    fun vietnamTime() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"))

    @After
    fun restore() = TimeZone.setDefault(saved)

    @Test
    fun serverDatesAreIsoUtcAndZonelessTextIsLocal() {
        // Written in UTC with milliseconds: 10:05:09 local minus 7 hours gives 03:05:09Z.
        assertEquals("2021-10-29T03:05:09.000Z", moment.convertToTimeZone())
        assertEquals(moment, convertTimeZoneToDateTime("2021-10-29T03:05:09.000Z"))
        // Text without a zone is read as local time, so 10:05:09 here is the same instant as
        // 03:05:09Z.
        assertEquals(moment, "2021-10-29T10:05:09".convertTimeZoneToDateTime())
        assertEquals(moment, "2021-10-29T10:05:09.0000000+07:00".convertTimeZoneToDateTime())
        // The GMT variant reads text without a zone as UTC instead.
        assertEquals(moment, "2021-10-29T03:05:09".convertTimeZoneToDateTimeGMT())
        // Text that is not a date gives null rather than an exception.
        assertNull("unlimited".getDateFromString())
    }

    @Test
    fun screensShowDayFirstAndTypedDatesGoBackInServerForm() {
        val iso = moment.convertToTimeZone()
        assertEquals("29/10/2021", iso.convertTimeZoneToDateString())
        assertEquals("29/10/2021 10:05", convertTimeZoneToString(iso))
        assertEquals("10:05", convertTimeZoneToHourString(iso))
        // Typed text has only minutes, so the seconds come back as 00.
        assertEquals("2021-10-29T03:05:00.000Z", "29/10/2021 10:05".convertDateTimeToString2())
        // A bare day means local midnight, which is 17:00 UTC on the day before.
        assertEquals("2021-10-28T17:00:00.000Z", "29/10/2021".convertStrDayToTimeZone())
        assertEquals("29/10/2021", convertToDateString(convertToDate("29/10/2021")))
        // The int is read as yyyyMMdd.
        assertEquals("29/10/2021", convertVersionCodeToDateString(20211029))
        // Local time in the yyMMddHHmmss layout: 21 10 29 10 05 09.
        assertEquals("211029100509", moment.convertToBillNumberPayCard())
    }

    @Test
    fun amountsAreGroupedByThousandsAndTypedTextIsReadBack() {
        assertEquals("1,234,567.5", 1234567.5.numberFormat())
        // At most two decimals, rounded: .456 shows as .46, while a single .5 in the line above is
        // not padded.
        assertEquals("1,234,567.46", numberFormat(1234567.456))
        assertEquals("1,000", 1000.formatPriceTimeDescription())
        assertEquals("2.125", formatQuantity(2.125))
        assertEquals("-1,250.5", formatQuantityNegative(-1250.5))
        assertEquals(1000.5, "1,000.5".convertTextDecimalToDouble(), 0.0)
        assertEquals(0.0, convertTextDecimalToDouble(""), 0.0)
        assertEquals(1234, "1,234".convertTextNumberToInt())
        // 12.5 * 100 gives 1250.0, shown with no decimals and no grouping.
        assertEquals("1250", (12.5 * 100).convertTotalToPayCard())
    }

    @Test
    fun roundingUpAndDownToUnitsAndSteps() {
        assertEquals(124000.0, 123400.0.roundUp(1000), 0.0)
        // A value already on a step stays where it is.
        assertEquals(124000.0, 124000.0.roundUp(1000), 0.0)
        assertEquals(97201.0, 97200.4.roundUpUnitK(), 0.0)
        assertEquals(2.0, (7.0 / 3).roundDownUnitK(), 0.0)
        // 0.1 * 3 is 0.30000000000000004 in floating point and must still give 0.3, not 0.31.
        assertEquals(0.3, (0.1 * 3).roundUpPercent(), 0.0)
        assertEquals(12.35, roundUpPercent(12.341), 0.0)
        assertEquals(12.34, 12.349.roundDownPercent(), 0.0)
        // With true the result is rounded to whole units; with false it is rounded to two
        // decimals, so 10.501 goes up to 10.51.
        assertEquals(11.0, 10.5.roundUpUnit(true), 0.0)
        assertEquals(10.51, 10.501.roundUpUnit(false), 0.0)
        assertEquals(10.5, 10.509.roundDownUnit(false), 0.0)
    }

    @Test
    fun odataFiltersAreJoinedTermsWithDatetimeBounds() {
        // Spaces between terms are written as '+', as in a URL query.
        assertEquals("BranchId+eq+3", filterBranch(3))
        assertEquals("Status+eq+2", 2.filterStatus())
        assertEquals("CreatedDate+eq+'today'", filterCreateDate("today"))
        // The datetime literal sits inside single quotes, with the inner quotes doubled.
        assertEquals("TransDate+ge+'datetime''+2021-10-29T03:05:09.000Z'''", moment.convertToTimeZone().filterTransDateFrom())
        assertEquals(
            "PurchaseDate+ge+'datetime''+a'''+and+PurchaseDate+lt+'datetime''+b'''",
            filterDateFromTo("a", "b")
        )
        // An empty start drops the lower bound together with its "+and+".
        assertEquals("PurchaseDate+lt+'datetime''+b'''", filterDateFromTo("", "b"))
    }

    @Test
    fun vietnameseTextIsSearchableWithoutAccents() {
        assertEquals("Ban Dat Truoc", convertUTF8ToLatin("Bàn Đặt Trước"))
        // Accents and đ are removed first, then the first letter of each word is kept.
        assertEquals("CPS", "Cà Phê Sữa".convertUTF8ToLatin().acronym())
    }
}
