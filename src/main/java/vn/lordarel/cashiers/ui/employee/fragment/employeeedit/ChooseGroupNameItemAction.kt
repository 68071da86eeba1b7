/*
 * Dialog item callback that records the selected index and text in shared holders, which the
 * confirm action later reads.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeedit

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

class ChooseGroupNameItemAction(private val mIndex: Ref.IntRef,
    private val mText: Ref.ObjectRef<String?>) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        mIndex.element = index
        mText.element = text.toString()
    }
}
