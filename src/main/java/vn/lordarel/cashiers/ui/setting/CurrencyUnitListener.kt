/*
 * Writes a currency symbol into a shared holder on every toggle: checked gives "đ", unchecked
 * gives "$".
 */
package vn.lordarel.cashiers.ui.setting

import android.widget.CompoundButton

import kotlin.jvm.internal.Ref

internal class CurrencyUnitListener(private val unit: Ref.ObjectRef<String>) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        unit.element = if (isChecked) "đ" else "$"
    }
}
