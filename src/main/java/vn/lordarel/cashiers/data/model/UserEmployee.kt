/*
 * Wraps the EmployeeResult under JSON key User, defaulting to an empty EmployeeResult.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class UserEmployee(
    @SerializedName("User")
    val user: EmployeeResult = EmployeeResult()
)
