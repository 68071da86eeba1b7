/*
 * Confirm callback for the group dialog: when the recorded index is 0 or 1, it passes that index
 * and the recorded text to actionChoose; any other index does nothing.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeedit

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

class ChooseGroupConfirmAction(
        private val mIndex: Ref.IntRef,
        private val mText: Ref.ObjectRef<String?>,
        private val fragment: EmployeeEditFragment,
        private val default: Int,
        private val actionChoose: ((Int, String) -> Unit)
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        when (mIndex.element) {
            0 -> {
                // The !! throws if no item text was recorded.
                actionChoose(mIndex.element, mText.element!!)
            }
            1 -> {
                actionChoose(mIndex.element, mText.element!!)
            }
        }
    }
}
