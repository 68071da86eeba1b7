/*
 * Gson and string helpers: a reified fromJson, money and integer parsing that return zero for
 * empty text, and a random pick from an Int range.
 */
package vn.lordarel.cashiers.util.extension

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Random

inline fun <reified T> Gson.fromJson(json: String): T = this.fromJson<T>(json, object: TypeToken<T>() {}.type)

fun <T> String.checkValueMoney(): Double {
    if (this.isEmpty()) {
        return 0.0
    } else {
        return convertTextDecimalToDouble(this)
    }
}

inline fun <T> String.checkValueInt(): Int {
    if (this.isEmpty()) {
        return 0
    } else {
        return convertTextNumberToInt(this)
    }

}

fun ClosedRange<Int>.random(): Int =
        Random().nextInt((endInclusive + 1) - start) +  start
