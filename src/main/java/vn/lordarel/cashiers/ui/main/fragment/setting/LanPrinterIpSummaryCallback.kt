/*
 * Rebuilds the summary from the stored base text on every call, e.g. text S and ip X give
 * "S\n(X)". Because it starts from the stored text, repeated calls replace the address line rather
 * than stacking new ones.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import androidx.preference.Preference

/**
 * Shows the chosen LAN printer address on a second line under the fixed summary text, in
 * parentheses.
 */
internal class LanPrinterIpSummaryCallback(
    private val preference: Preference,
    private val summary: String
) : Function1<String, Unit> {
    override fun invoke(ip: String) {
        preference.summary = "$summary\n($ip)"
    }
}
