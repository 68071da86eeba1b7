/*
 * Stores each emitted Boolean in the shared BooleanRef. After the stream, the caller can read the
 * last reported update result.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import kotlin.jvm.internal.Ref
import timber.log.Timber

class UpdateServerEventsNextLogger(private val isUpdateSuccess: Ref.BooleanRef) : Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean): Unit {
        Timber.e("updateServerEvents onNext:")
        isUpdateSuccess.element = p0
    }
}
