/*
 * Holds an account's id and name under the JSON keys Id and Name, and converts it to and from JSON
 * with Gson, so toString output parses back through convertStringToObject.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.reflect.Type

data class Account (

	 @SerializedName("Id") @Expose var id: Int? = null,
	 @SerializedName("Name") @Expose var name: String =""

) : Serializable {

	companion object{
		fun convertStringToObject(content : String) : Account {
			val accountListType: Type = object : TypeToken<Account>() {}.type
			// If Gson yields null, as for empty content, the cast to Account throws.
			return GsonBuilder().create().fromJson<Account?>(content, accountListType) as Account
		}
	}

	override fun toString(): String {
		val gson = GsonBuilder().create()
		return gson.toJson(this).toString()
	}


}
