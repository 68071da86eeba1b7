/*
 * Shows the given IP in parentheses on a second summary line; the base summary stays fixed, so
 * repeated calls never stack.
 */
package vn.lordarel.cashiers.ui.setting

import androidx.preference.Preference

internal class HandlerChooseTypeLANPrintV1Callback(
    private val preference: Preference,
    private val summary: String,
) : (String) -> Unit {
    override fun invoke(ip: String) {
        preference.summary = "$summary\n($ip)"
    }
}
