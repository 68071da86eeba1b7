/*
 * Gson type token that lets a JSON object be parsed into a HashMap of String to Int.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.reflect.TypeToken

import java.util.HashMap

internal class ConfigMapTypeToken : TypeToken<HashMap<String, Int>>()
