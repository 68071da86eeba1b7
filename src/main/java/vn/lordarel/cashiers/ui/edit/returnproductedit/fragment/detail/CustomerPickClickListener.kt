/*
 * On click, opens the fragment's customer chooser; when a partner is picked, shows its name,
 * stores its id and name in the shared customer reference and reveals the remove button that
 * ClearCustomerClickListener hides.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import kotlin.jvm.internal.Ref

internal class CustomerPickClickListener(
    private val fragment: ReturnProductEditDetailFragment,
    private val tvCustomer: TextView,
    private val customer: Ref.ObjectRef<Pair<Int, String>?>,
    private val btnRemoveCustomer: ImageButton
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showDialogChooseCustomer {
            tvCustomer.text = it.name
            customer.element = Pair(it.id, it.name)
            btnRemoveCustomer.visibility = View.VISIBLE
        }
    }
}
