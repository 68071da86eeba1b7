/*
 * Click handler that only closes the activity's current dialog; none of the captured views, users
 * or callback are touched.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.UserVendorSession

internal class BonusAssistantDismissListener(
    private val activity: ShopActivity,
    private val tvTitleBonusSeller: Ref.ObjectRef<*>,
    private val edtSellerName: Ref.ObjectRef<*>,
    private val tvTitleBonusAssistant1: Ref.ObjectRef<*>,
    private val edtAssistantName1: Ref.ObjectRef<*>,
    private val tvTitleBonusAssistant2: Ref.ObjectRef<*>,
    private val edtAssistantName2: Ref.ObjectRef<*>,
    private val tvTitleBonusAssistant3: Ref.ObjectRef<*>,
    private val edtAssistantName3: Ref.ObjectRef<*>,
    private val users: List<UserVendorSession>,
    private val doSomething: (Product) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        // No product field is written and the callback is not called, so names typed into the
        // fields are not saved.
        activity.dismissDialog()
    }
}
