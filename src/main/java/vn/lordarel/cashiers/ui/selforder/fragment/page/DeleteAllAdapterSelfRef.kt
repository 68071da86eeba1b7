/*
 * Bound mutable property reference to adapterSelf on one PageSelfFragment, reading and writing
 * that field through the stored receiver.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.selforder.adapter.SelfAdapter

private class DeleteAllAdapterSelfRef(fragment: PageSelfFragment) : MutablePropertyReference0Impl(fragment, PageSelfFragment::class.java, "adapterSelf", "getAdapterSelf()Lvn/lordarel/cashiers/ui/selforder/adapter/SelfAdapter;", 0) {
    override fun get(): Any? {
        return PageSelfFragment::class.java.cast(receiver).adapterSelf
    }

    override fun set(value: Any?) {
        // A null or non-SelfAdapter value throws at this cast, before the fragment's field
        // changes.
        PageSelfFragment::class.java.cast(receiver).adapterSelf = value as SelfAdapter
    }
}
