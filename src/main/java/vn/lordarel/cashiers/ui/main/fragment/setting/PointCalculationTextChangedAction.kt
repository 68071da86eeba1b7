/*
 * Wraps a button in a one-argument function; every call resets its enabled state, so the latest
 * text passed in decides.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.widget.Button

internal class PointCalculationTextChangedAction(
    private val btnSave: Button
) : Function1<String, Unit> {
    /**
     * Save is allowed only while the input text is not empty.
     */
    override fun invoke(it: String) {
        btnSave.isEnabled = it.isNotEmpty()
    }
}
