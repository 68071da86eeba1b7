/*
 * Pairs a date string with a count and converts the pair to and from JSON text.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder

data class PrintCookCache (
    var date: String="",
    var count: Int=0
) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    companion object {
        /**
         * Reverses toString through Gson; malformed JSON makes Gson throw.
         */
        fun convertStringToObject(content: String): PrintCookCache {
            return com.google.gson.GsonBuilder().create().fromJson(content, object : com.google.gson.reflect.TypeToken<PrintCookCache>() {

            }.type)
        }
    }
}
