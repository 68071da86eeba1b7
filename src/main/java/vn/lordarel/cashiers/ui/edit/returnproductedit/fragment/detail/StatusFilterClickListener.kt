/*
 * Opens the status dialog with the current selection; on completion, stores the new selection in
 * the shared reference and updates the status button's text from it.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.Button

import kotlin.jvm.internal.Ref

internal class StatusFilterClickListener(
    private val fragment: ReturnProductEditDetailFragment,
    private val listCheck: Ref.ObjectRef<List<Pair<Int, String>>>,
    private val btnStatus: Button
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showDialogStatus(listCheck.element) {
            listCheck.element = it
            // Exactly one chosen status shows its name, so a single (2, name) pair sets the text
            // to name; zero or several statuses clear the text.
            when (it.size) {
                1 -> {
                    btnStatus.text = it.first().second
                }
                else -> {
                    btnStatus.text = null
                }
            }
        }
    }
}
