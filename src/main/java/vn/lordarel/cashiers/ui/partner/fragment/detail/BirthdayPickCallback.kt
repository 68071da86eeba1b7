/*
 * Receives the date chosen in the birthday picker, stores it as the fragment's dateOfBirth and
 * writes its convertToStringDateFormat text onto the btnBirthday button of the fragment's view.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.widget.Button
import java.util.Date
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat

class BirthdayPickCallback(private val clickListener: BirthdayClickListener) : ((Date) -> Unit) {
    override fun invoke(newDate: Date) {
        clickListener.fragment.apply {
            dateOfBirth = newDate
            view!!.findViewById<Button>(R.id.btnBirthday)?.text = if (dateOfBirth != null) dateOfBirth?.convertToStringDateFormat() else null
        }
    }
}
