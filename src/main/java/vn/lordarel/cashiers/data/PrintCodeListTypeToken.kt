/*
 * Subclassing TypeToken keeps the generic List<PrintCode> type at runtime, so Gson can parse a
 * JSON array into it.
 */
package vn.lordarel.cashiers.data

import com.google.gson.reflect.TypeToken

import vn.lordarel.cashiers.data.model.PrintCode

class PrintCodeListTypeToken : TypeToken<List<PrintCode>>()
