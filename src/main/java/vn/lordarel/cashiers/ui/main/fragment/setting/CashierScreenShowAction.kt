/*
 * Zero-argument callback that sets the preference it was built with to visible; running it again
 * changes nothing further.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import androidx.preference.Preference

/**
 * Makes the cashier screen preference visible once invoked; it holds no other state.
 */
internal class CashierScreenShowAction(
    private val prefCashierScreen: Preference
) : Function0<Unit> {
    override fun invoke() {
        prefCashierScreen.isVisible = true
    }
}
