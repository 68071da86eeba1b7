/*
 * Exposes the fragment's adapterSelf as a mutable property object bound to one fragment instance;
 * get and set cast the stored receiver back to PageSelfFragment.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.selforder.adapter.SelfAdapter

internal class CurrentSendAdapterReference(receiver: PageSelfFragment) : MutablePropertyReference0Impl(
    receiver,
    PageSelfFragment::class.java,
    "adapterSelf",
    "getAdapterSelf()Lvn/lordarel/cashiers/ui/selforder/adapter/SelfAdapter;",
    0
) {
    override fun get(): Any? = (receiver as PageSelfFragment).adapterSelf
    /**
     * A value that is not a SelfAdapter fails the cast and throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as PageSelfFragment).adapterSelf = value as SelfAdapter
    }
}
