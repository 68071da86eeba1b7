/*
 * Logs the outcome of a Play Core task. A successful task logs both messages, because a successful
 * task is also complete.
 */
package vn.lordarel.cashierspos365.ui.basic

import com.google.android.play.core.tasks.Task
import timber.log.Timber

internal object RateAppCompleteListener : com.google.android.play.core.tasks.OnCompleteListener<Void>{

    override fun onComplete(it: Task<Void>) {
        if (it.isSuccessful){
            Timber.e("Review Successs")
        }

        if (it.isComplete) {
            Timber.e("Review Complete")
        }
    }
}
