/*
 * Opens the printer chooser at the first printer's index and stores the pick: the index, the
 * product's printer value and the shown label.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.view.View

class Printer1ClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.parent.showDialogChoosePrinter(fragment.presenter.printer1.first, {
            fragment.actPrinter1.text = it.third
            fragment.presenter.printer1 = Pair(it.first, it.second)
            fragment.mProductObject.printer = it.second
        })
    }

}
