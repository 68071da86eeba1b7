/*
 * Writes the chosen currency symbol into a shared reference that the caller reads later.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

class CurrencyUnitCheckedListener(private val unit: Ref.ObjectRef<String>) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A checked button stores the escaped symbol, and an unchecked one stores "$", so the
        // reference always holds one of these two values after a toggle.
        unit.element = if (isChecked) {
            "\u0111"
        } else {
            "$"
        }
    }
}
