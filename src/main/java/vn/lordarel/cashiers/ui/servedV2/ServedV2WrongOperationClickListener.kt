/*
 * Click handler that puts the thao_tac_sai string into the reply description field held in a
 * shared holder; nothing happens while that field is null.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.view.View
import android.widget.MultiAutoCompleteTextView
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.R

public class ServedV2WrongOperationClickListener(private val descriptionReplyView: Ref.ObjectRef<MultiAutoCompleteTextView?>) : View.OnClickListener {

    override public fun onClick(v: View): Unit {
        descriptionReplyView.element?.setText(R.string.thao_tac_sai)
    }
}
