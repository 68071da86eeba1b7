/*
 * Neutral-button action of a single-choice dialog. A press passes the dialog to neutralCallback,
 * and a null callback makes the press a no-op. It takes the same arguments as the negative action,
 * so both can be built from one argument set.
 */
package vn.lordarel.cashierspos365.ui.basic

import com.afollestad.materialdialogs.MaterialDialog

import kotlin.jvm.internal.Lambda

internal class SingleChoiceNeutralAction(val defaultIndex: Int, val collection: Collection<Any>, val title: String, val positive: String, val positiveCallback: ((Int, String) -> Unit)?, val negative: String, val negativeCallback: ((MaterialDialog) -> Unit)?, val neutral: String, private val neutralCallback: ((MaterialDialog) -> Unit)?) : Lambda<Unit>(1), Function1<MaterialDialog, Unit> {
    /**
     * Forwards only to the neutral callback; the other captured arguments are unused here.
     */
    override fun invoke(dialog: MaterialDialog) {
        neutralCallback?.invoke(dialog)
    }

}
