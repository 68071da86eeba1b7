/*
 * Enables the apply button only while the input text is non-empty.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.widget.Button

class PointRedeemTextChangedAction(private val btnApply: Button) : (String) -> Unit {
    override fun invoke(it: String) {
        btnApply.isEnabled = it.isNotEmpty()
    }
}
