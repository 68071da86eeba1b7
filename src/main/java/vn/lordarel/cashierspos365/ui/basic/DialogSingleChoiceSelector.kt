/*
 * Stores each single-choice dialog pick, as its index and as its text converted to a String, into
 * two shared references. The code holding those references can then read the latest pick.
 */
package vn.lordarel.cashierspos365.ui.basic

import com.afollestad.materialdialogs.MaterialDialog

internal class DialogSingleChoiceSelector (
    private val mIndex: kotlin.jvm.internal.Ref.IntRef,
    private val mText: kotlin.jvm.internal.Ref.ObjectRef<String>
) : Function3<MaterialDialog, Int, CharSequence, kotlin.Unit>{
    override fun invoke(dialogs: MaterialDialog, index: Int, text: CharSequence) {
        mIndex.element = index
        mText.element = text.toString()
    }
}
