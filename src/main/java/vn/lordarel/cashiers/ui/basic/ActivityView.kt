/*
 * Declares the view side that presenters and fragments call on an activity: messages, dialogs,
 * fragment display and the bill html. Results come back through callbacks rather than return
 * values, except from getHtmlPrint. Most dialogs come in a String overload and an Int overload,
 * and Kotlin defaults fill in the optional buttons and flags, so callers pass only what they need.
 */
package vn.lordarel.cashiers.ui.basic

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Date
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.JsonContent

/**
 * What an activity offers the presenters and fragments that talk to it as a view: toasts, the
 * shared dialogs, fragment display and the bill html. BaseActivity implements all of it.
 */
interface ActivityView {

    /**
     * Shows a short message. toastType: 1 error, 2 success, 3 note, 4 warning; an error or type 1
     * stays on screen longer. position is a Gravity.
     */
    fun showToast(message: String, isErr: Boolean = false, toastType: Int = 4,
                  position: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

    /**
     * Same as the String overload, with message given as a string resource id.
     */
    fun showToast(message: Int, isErr: Boolean = false, toastType: Int = 4,
                  position: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

    /**
     * Counterpart of showToast, for taking a message away before its time.
     */
    fun dismissToast()

    /**
     * Takes no arguments, so the text and the way it is shown are fixed by the implementing
     * activity.
     */
    fun showMessageCheckInternet()

    /** Hides the keyboard from the given view, or from the focused one when null. */
    fun hideSoftKeyboard(view: View? = null)

    /**
     * Closes the dialog opened by the show methods here; PictureActivity calls it from the cancel
     * button of its picture chooser.
     */
    fun dismissDialog()

    /**
     * Stays up until dismissDialog is called, so the caller must close it when the work ends, on
     * failure as well.
     */
    fun showDialogProgressCircle(title: String, message: String)

    /**
     * Resource-id form of the overload above.
     */
    fun showDialogProgressCircle(title: Int, message: Int)

    /**
     * A message dialog with up to three buttons; a button shows only when its text is given, and
     * each closes the dialog after its action.
     */
    fun showDialogBasic(title: String, message: String, isIcon: Boolean = false,
                        positiveText: String? = null, positiveAction: ((MaterialDialog) -> Unit)? = null,
                        negativeText: String? = null, negativeAction: ((MaterialDialog) -> Unit)? = null,
                        neutralText: String? = null, neutralAction: ((MaterialDialog) -> Unit)? = null)

    /**
     * Resource-id form of the overload above; a null button text leaves that button out.
     */
    fun showDialogBasic(title: Int, message: Int, isIcon: Boolean = false,
                        positiveText: Int? = null, positiveAction: ((MaterialDialog) -> Unit)? = null,
                        negativeText: Int? = null, negativeAction: ((MaterialDialog) -> Unit)? = null,
                        neutralText: Int? = null, neutralAction: ((MaterialDialog) -> Unit)? = null)

    /**
     * A one-field input dialog; apply stays disabled while the field is blank and hands the typed
     * text to action.
     */
    fun showDialogInput(inputType: Int, title: String, content: String, hint: String, text: String?,
                        positiveText: String, action: ((String) -> Unit)? = null)

    /** Asks to confirm a delete; the delete button runs declineListener, the other one cancels. */
    fun showDialogDelete(titleResource: Int, contentResource: Int,
                         acceptListener: ((MaterialDialog) -> Unit)? = null,
                         declineListener: ((MaterialDialog) -> Unit)? = null)

    /**
     * Picks a date range starting from the given dates. Without isFuture the range ends today at
     * most.
     */
    fun showDialogDateV2(startDate: Date?, endDate: Date?, isFuture: Boolean = false, action: (Date, Date) -> Unit)

    /** Picks one date; date = false keeps it to today at most. */
    fun showDialogDateV2(date: Boolean? = null, action: (Date) -> Unit)

    /**
     * Picks several items of a list; action gets the chosen positions and their names joined by
     * commas.
     */
    fun showDialogMultiChoice(title: Int, items: List<String>, listSelected: List<Int>, isGrid: Boolean = false,
                              positiveText: Int = R.string.ap_dung, action: (IntArray, String) -> Unit)

    /**
     * String form of the list picker; the result arrives in callback with the same shape as action
     * in the Int overload, and positiveText has no default here.
     */
    fun showDialogMultiChoice(title: String, items: List<String>, listSelected: List<Int>, isGrid: Boolean = false,
                              positiveText: String, callback: (IntArray, String) -> Unit)

    /** Shows the fragment named by its class name in the container, passing bundle as its arguments. */
    fun displayFragment(containerId: Int, aTag: String, bundle: Bundle?)

    /** The bill of jsonContent in the stored print template, headed typeHeader. */
    fun getHtmlPrint(jsonContent: JsonContent, typeHeader: String, code: String = "", number: String = ""): String
}
