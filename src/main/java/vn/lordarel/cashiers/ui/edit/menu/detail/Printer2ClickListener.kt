/*
 * Follows the same flow as the first printer, but the chosen value goes into priceConfig_2's
 * secondPrinter, and that object's string form is written back to the product's priceConfig.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.view.View

class Printer2ClickListener(val fragment: MenuDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.parent.showDialogChoosePrinter(fragment.presenter.printer2.first, {
            fragment.actPrinter2.text = it.third
            fragment.presenter.printer2 = Pair(it.first, it.second)
            val priceConfig_2 = fragment.mProductObject.priceConfig_2
            priceConfig_2.secondPrinter = it.second
            fragment.mProductObject.priceConfig = priceConfig_2.toString()
        })
    }

}
