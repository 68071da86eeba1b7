/*
 * A shared click listener whose onClick ignores every click.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        //do nothing
    }

}
