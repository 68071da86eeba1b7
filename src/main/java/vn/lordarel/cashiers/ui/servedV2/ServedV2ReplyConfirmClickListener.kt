/*
 * Runs the wrapped ServedV2ReplyAction whenever the attached view is clicked.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.view.View

class ServedV2ReplyConfirmClickListener(private val handlerAction: ServedV2ReplyAction) : View.OnClickListener {

    override fun onClick(v: View) {
        this.handlerAction.invoke()
    }
}
