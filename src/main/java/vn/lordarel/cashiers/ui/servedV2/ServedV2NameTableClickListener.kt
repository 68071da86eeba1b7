/*
 * Single shared click listener whose handler does nothing with the click.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.view.View

object ServedV2NameTableClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
