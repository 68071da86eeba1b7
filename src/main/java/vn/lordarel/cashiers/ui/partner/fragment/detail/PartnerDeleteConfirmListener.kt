/*
 * On click, asks the fragment's presenter to delete the fragment's current partner; the outcome
 * goes to a callback built around this listener.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

internal class PartnerDeleteConfirmListener(internal val fragment: PartnerDetailFragment, internal val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.presenter.deletePartner(fragment.mPartner, PartnerDeleteResultCallback(this))
    }
}
