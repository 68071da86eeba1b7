/*
 * Turns an error body into a response-status wrapper and returns an empty default instead of
 * throwing.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.io.Serializable

data class ErrorResponse(
    @SerializedName("ResponseStatus")
    val responseStatus: PayResponseStatus = PayResponseStatus()
) : Serializable {

    companion object {
        fun convertStringToObject(content: String): ErrorResponse =
            try {
                // When the input is blank, Gson returns null and the cast throws, so control
                // reaches the catch and returns a default object.
                GsonBuilder().create().fromJson<ErrorResponse?>(
                    content,
                    object : TypeToken<ErrorResponse>() {}.type
                ) as ErrorResponse
            } catch (e: Exception) {
                ErrorResponse()
            }
    }
}
