/*
 * Property delegate holding a JsonContent that starts at its second constructor argument. After
 * each assignment, it rebuilds the fragment's confirmed menu from the new value's orderDetails.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

import vn.lordarel.cashiers.data.model.JsonContent

class MenuConfirmedObserver(val initialValue: JsonContent, initialValue2: JsonContent, val fragment: PageServedFragment) :
    ObservableProperty<JsonContent>(
        initialValue2
    ) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: JsonContent,
        newValue: JsonContent
    ) {
        // ObservableProperty calls this after every set, even when the new value equals the old
        // one, so each assignment redraws the confirmed menu.
        fragment.setupMenuConfirmed(newValue.orderDetails)
    }
}
