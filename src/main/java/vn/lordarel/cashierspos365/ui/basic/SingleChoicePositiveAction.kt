/*
 * Positive-button action of a single-choice dialog. It reports the chosen index and text, read
 * from the Ref holders mIndex and mText at the moment of the press. Whatever code last wrote to
 * those holders therefore decides the result. Unlike the other button actions, it receives the
 * dialog but does not use it.
 */
package vn.lordarel.cashierspos365.ui.basic

import com.afollestad.materialdialogs.MaterialDialog

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class SingleChoicePositiveAction(private val mIndex: Ref.IntRef, private val mText: Ref.ObjectRef<Any>, val defaultIndex: Int, val collection: Collection<Any>, val title: String, val positive: String, private val positiveCallback: ((Int, String) -> Unit)?, val negative: String, val negativeCallback: ((MaterialDialog) -> Unit)?, val neutral: String, val neutralCallback: ((MaterialDialog) -> Unit)?) : Lambda<Unit>(1), Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        // Passes the current index and text; if mText.element is not a String the cast throws, and
        // null fails the cast too.
        positiveCallback?.invoke(mIndex.element, mText.element as String)
    }
}
