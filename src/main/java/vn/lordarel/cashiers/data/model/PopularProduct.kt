/*
 * Holds one product's code, name, id, quantity and unit, read by Gson from JSON keys such as Code
 * and Quantity.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class PopularProduct (

		@SerializedName("Code")
		var code: String = "",

		@SerializedName("Name")
		var name: String = "",

		@SerializedName("ProductId")
		var productId: Int = 0,

		@SerializedName("Quantity")
		var quantity: Double = 0.0,

		@SerializedName("Unit")
		var unit: String = ""
)
