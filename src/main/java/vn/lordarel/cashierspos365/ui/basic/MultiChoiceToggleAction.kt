/*
 * Toggle handler for a multi-choice list. Its flag lives in a Ref shared with the code that built
 * it, so that code sees the change. An item that is not an ItemCheckBox, or an index out of range,
 * throws.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.ui.basic.adapter.ItemCheckBox

internal class MultiChoiceToggleAction(private val listItem: List<Any>, private val choosen: Ref.BooleanRef) : Lambda<Unit>(2), Function2<Int, Boolean, Unit> {
    /**
     * Marks the item as changed on every toggle, even when it is toggled back to its first state.
     */
    override fun invoke(index: Int, checked: Boolean) {
        (listItem[index] as ItemCheckBox).isCheck = checked
        choosen.element = true
    }
}
