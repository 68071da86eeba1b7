/*
 * Subclassing TypeToken keeps the generic List<Extra> type, which erasure would otherwise drop, so
 * Gson can read it.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import com.google.gson.reflect.TypeToken
import vn.lordarel.cashiers.data.model.Extra

class ExtraListTypeToken : TypeToken<List<Extra>>()
