/*
 * Carries one revenue total for one subject, with Gson mapping the keys Subject, SubjectId and
 * Total.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class TotalRevenue(
        @SerializedName("Subject")
        var subject: String = "",
        @SerializedName("SubjectId")
        var subjectId: Int = 0,
        @SerializedName("Total")
        var total: Double = 0.0
)
