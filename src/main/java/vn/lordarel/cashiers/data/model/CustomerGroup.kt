package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A customer group a price book can be limited to. */
data class CustomerGroup(
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("Name") var name: String = ""
) : Serializable
