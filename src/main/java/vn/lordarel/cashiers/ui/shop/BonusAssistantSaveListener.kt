/*
 * On click, maps the four typed names (seller and three assistants) to user ids from the session
 * list and stores them on the product. It then passes the product to the callback and closes the
 * dialog.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import android.widget.AutoCompleteTextView
import kotlin.Unit
import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.UserVendorSession

internal class BonusAssistantSaveListener(
    private val mProduct: Product,
    private val activity: ShopActivity,
    private val tvTitleBonusSeller: Ref.ObjectRef<*>,
    private val edtSellerName: Ref.ObjectRef<AutoCompleteTextView?>,
    private val tvTitleBonusAssistant1: Ref.ObjectRef<*>,
    private val edtAssistantName1: Ref.ObjectRef<AutoCompleteTextView?>,
    private val tvTitleBonusAssistant2: Ref.ObjectRef<*>,
    private val edtAssistantName2: Ref.ObjectRef<AutoCompleteTextView?>,
    private val tvTitleBonusAssistant3: Ref.ObjectRef<*>,
    private val edtAssistantName3: Ref.ObjectRef<AutoCompleteTextView?>,
    private val users: List<UserVendorSession>,
    private val doSomething: (Product) -> Unit

) : View.OnClickListener {
    override fun onClick(view: View) {
        // Matching is exact string equality on name, and the first match wins: with users A(id 1)
        // and A(id 2), typing A gives 1. No match gives null. A null field reference yields the
        // text "null".
        mProduct.soldById = users.filter { it -> it.name == edtSellerName.element?.text.toString() }.run { if (this.isNotEmpty()) this.first().id else null
        }

        // Same lookup for each assistant; an empty or unmatched field clears any earlier id to
        // null.
        mProduct.assistantById = users.filter { it -> it.name == edtAssistantName1.element?.text.toString() }.run { if (this.isNotEmpty()) this.first().id else null
        }

        mProduct.assistantById2 = users.filter { it -> it.name == edtAssistantName2.element?.text.toString() }.run { if (this.isNotEmpty()) this.first().id else null
        }

        mProduct.assistantById3 = users.filter { it -> it.name == edtAssistantName3.element?.text.toString() }.run { if (this.isNotEmpty()) this.first().id else null
        }

        // The callback sees the product only after all four ids are set, and the dialog closes
        // only after the callback returns.
        doSomething(mProduct)
        activity.dismissDialog()
    }
}
