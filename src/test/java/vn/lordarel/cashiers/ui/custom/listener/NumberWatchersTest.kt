/*
 * Attaches each watcher to a bare EditText under a plain Application, then sets or appends text.
 * It checks the text the watcher writes back into the field and what it reports to its callback.
 * Reports are collected in a list, whose last entry is the latest.
 */
package vn.lordarel.cashiers.ui.custom.listener

import android.app.Application
import android.widget.EditText

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The number formats the text watchers keep their fields in: thousands grouped with ",", "." before the decimals,
 * decimal places and length limits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NumberWatchersTest {

    private fun field() = EditText(RuntimeEnvironment.getApplication())

    @Test
    fun decimalGroupsThousandsCutsDecimalsAndRefusesTooManyDigits() {
        val values = mutableListOf<Double>()
        val edit = field()
        // With a limit of 9, "1234567.891" keeps two decimals and "0005" loses its leading zeros.
        // Appending "0" to "123456789" would make ten digits, so the text and the last value stay
        // at 123,456,789. Empty text reports 0.0.
        edit.addTextChangedListener(TextWatcherDecimal(edit, 9) { values += it })

        edit.setText("1234567.891")
        assertEquals("1,234,567.89", edit.text.toString())
        assertEquals(1234567.89, values.last(), 0.0)

        edit.setText("0005")
        assertEquals("5", edit.text.toString())

        edit.setText("123456789")
        edit.append("0")
        assertEquals("123,456,789", edit.text.toString())
        assertEquals(123456789.0, values.last(), 0.0)

        edit.setText("")
        assertEquals(0.0, values.last(), 0.0)
    }

    @Test
    fun quantityKeepsThreeDecimals() {
        val values = mutableListOf<Double>()
        val edit = field()
        // With a limit of 5, "1250.1259" is cut to three decimals. "123456" has six whole digits,
        // so it is refused and the earlier text stays.
        edit.addTextChangedListener(TextWatcherQuantity(edit, 5) { values += it })

        edit.setText("1250.1259")
        assertEquals("1,250.125", edit.text.toString())
        assertEquals(1250.125, values.last(), 0.0)
        edit.setText("123456")
        assertEquals("1,250.125", edit.text.toString())
    }

    @Test
    fun numberWatcherGroupsAndReportsTheTextShown() {
        val texts = mutableListOf<String>()
        val edit = field()
        edit.addTextChangedListener(NumberTextWatcher(edit) { texts += it })

        edit.setText("1234567.5")
        assertEquals("1,234,567.5", edit.text.toString())
        assertEquals("1,234,567.5", texts.last())
        // Text that already holds grouping commas is taken as input: appending "0" to "1,000"
        // regroups to "10,000".
        edit.setText("1,000")
        edit.append("0")
        assertEquals("10,000", edit.text.toString())
    }

    @Test
    fun tempSizeShowsWidthByHeightOfFourDigits() {
        val edit = field()
        // The first two digits are the width and the rest the height, so "483" shows as "48x3". A
        // fifth digit is refused, and with the "x" removed the text reads 4832.
        edit.addTextChangedListener(TextWatcherTempSize(edit) {})

        edit.setText("483")
        assertEquals("48x3", edit.text.toString())
        edit.append("2")
        assertEquals("48x32", edit.text.toString())
        edit.append("1")
        assertEquals("48x32", edit.text.toString())
        assertEquals(4832, edit.text.toString().replace("x", "").toInt())
    }
}
