/*
 * Opens the activity's date picker and routes the picked date to a BirthdayPickCallback tied to
 * this listener's fragment.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View

class BirthdayClickListener(val fragment: PartnerDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            baseActivity.showDialogDateV2(true, BirthdayPickCallback(this@BirthdayClickListener))
        }
    }
}
