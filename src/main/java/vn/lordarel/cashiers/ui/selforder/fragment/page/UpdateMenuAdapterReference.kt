package vn.lordarel.cashiers.ui.selforder.fragment.page

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.selforder.adapter.SelfAdapter

/**
 * Another adapterSelf binding; get and set act on the same fragment field.
 */
internal class UpdateMenuAdapterReference(receiver: PageSelfFragment) : MutablePropertyReference0Impl(
    receiver,
    PageSelfFragment::class.java,
    "adapterSelf",
    "getAdapterSelf()Lvn/lordarel/cashiers/ui/selforder/adapter/SelfAdapter;",
    0
) {
    override fun get(): Any? = (receiver as PageSelfFragment).adapterSelf
    override fun set(value: Any?) {
        (receiver as PageSelfFragment).adapterSelf = value as SelfAdapter
    }
}
