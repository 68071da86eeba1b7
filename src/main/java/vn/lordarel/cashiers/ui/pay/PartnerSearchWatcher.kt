/*
 * Reruns the offline partner search on every text change and loads results from offset 0. Those
 * results replace the list through PartnerOfflineResultAction.
 */
package vn.lordarel.cashiers.ui.pay

import android.text.Editable
import android.text.TextWatcher

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter

public class PartnerSearchWatcher(private val activity: PayActivity, private val keySearch: Ref.ObjectRef<String>, private val partnerIdDefault: Int, private val adapter: PartnerAdapter) : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // The trimmed query is written to the holder before the request, so later page loads that
        // read the holder use this query.
        keySearch.element = p0.toString().trim()
        activity.payPresenter.loadPartnerOffline(keySearch.element, idPartnerDefault = partnerIdDefault, offset = 0, action = PartnerOfflineResultAction(adapter))
    }
}
