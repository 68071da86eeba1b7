/*
 * Mutable Kotlin property reference to SelfOrderActivity's textCount. It casts the stored receiver
 * to SelfOrderActivity on every get and set.
 */
package vn.lordarel.cashiers.ui.selforder

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class TextCountPropertyReference(activity: SelfOrderActivity?) : MutablePropertyReference0Impl(activity,
    SelfOrderActivity::class.java, "textCount", "getTextCount()Landroid/widget/TextView;", 0) {

    override fun get(): Any? {
        return (receiver as SelfOrderActivity).textCount
    }

    /**
     * Any value that is not a TextView fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as SelfOrderActivity).textCount = value as android.widget.TextView
    }

}
