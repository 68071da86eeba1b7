/*
 * Passes the PrintCook type to Gson through a TypeToken subclass when parsing JSON.
 */
package vn.lordarel.cashiers.data

import com.google.gson.reflect.TypeToken

import vn.lordarel.cashiers.data.model.PrintCook

class PrintCookTypeToken : TypeToken<PrintCook>()
