/*
 * Wraps one toast as a Runnable, so the caller decides on which thread and when it appears;
 * nothing shows until run is called, and each run shows a new toast.
 */
package vn.lordarel.cashiers.ui.custom.toast

import android.content.Context
import android.widget.Toast

/**
 * Shows a toast when run, for code without a screen (a service posts it to the main thread). isError and type
 * are those of ActivityView.showToast; an error stays longer.
 */
class DisplayToast(
    private val context: Context,
    private val isError: Boolean,
    private val type: Int,
    private val message: String
) : Runnable {
    override fun run() {
        Toast.makeText(context, message, if (isError) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
