/*
 * Holds one Preference and sets it visible each time it runs; repeated calls leave it visible.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import androidx.preference.Preference

/**
 * Makes the cashier screen preference visible, the same as CashierScreenShowAction.
 */
internal class CashierScreenVisibleAction(
    private val prefCashierScreen: Preference
) : Function0<Unit> {
    override fun invoke() {
        prefCashierScreen.isVisible = true
    }
}
