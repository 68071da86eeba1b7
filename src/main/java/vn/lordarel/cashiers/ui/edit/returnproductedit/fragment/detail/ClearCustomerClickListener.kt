/*
 * Clears the chosen customer by nulling the shared customer reference, emptying the shown name and
 * hiding the remove button, undoing what CustomerPickClickListener sets.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import kotlin.jvm.internal.Ref

internal class ClearCustomerClickListener(
    private val customer: Ref.ObjectRef<Pair<Int, String>?>,
    private val tvCustomer: TextView,
    private val btnRemoveCustomer: ImageButton
) : View.OnClickListener {
    override fun onClick(view: View?) {
        customer.element = null
        tvCustomer.text = null
        btnRemoveCustomer.visibility = View.GONE
    }
}
