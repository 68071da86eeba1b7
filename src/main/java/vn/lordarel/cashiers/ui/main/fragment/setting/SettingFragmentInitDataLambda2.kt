package vn.lordarel.cashiers.ui.main.fragment.setting

import androidx.preference.Preference

/**
 * Makes the cashier screen preference visible, the same as the first init-data callback.
 */
internal class SettingFragmentInitDataLambda2(
    private val prefCashierScreen: Preference
) : Function0<Unit> {
    override fun invoke() {
        prefCashierScreen.isVisible = true
    }
}
