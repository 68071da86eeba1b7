/*
 * Keeps the cancel reason in sync with the text field. Each edit is stored in the shared message
 * holder, and the apply button is enabled or disabled by the same rule the quantity callback uses.
 * Each of the two preset reason radio buttons is checked whenever the text contains that button's
 * label. Only afterTextChanged does any work.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.RadioButton
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product

class CancelReasonTextWatcher(
    private val btnApply: Button,
    private val guestRequest: RadioButton?,
    private val incorrectOperation: RadioButton?,
    private val activity: RestaurantV2Activity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<Any?>,
    private val product: Product,
    private val doSomething: (Product) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<Any?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double,
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // The text is stored first, so the checks below and the later cancel action all read the
        // latest text.
        mMessage.element = s.toString()
        btnApply.isEnabled =
            !(mMessage.element as String?).isNullOrEmpty() && mFirstValue.element >= 0
        // The match is case-sensitive, since ignoreCase is false. Each button reflects only
        // whether its string resource appears anywhere in the text, so both buttons can be checked
        // at once and both are unchecked when neither label appears.
        guestRequest?.isChecked =
            (mMessage.element as String).contains(
                activity.resources.getString(R.string.khach_yeu_cau),
                false,
            )
        incorrectOperation?.isChecked =
            (mMessage.element as String).contains(
                activity.resources.getString(R.string.thao_tac_sai),
                false,
            )
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int,
    ) {
        // do nothing
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // do nothing
    }
}
