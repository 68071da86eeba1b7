/*
 * Same page shape as NoteBook but holding NoteBookResultFollowId items, with every field
 * defaulted. Being a plain class, it gets no generated equals, hashCode or copy.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NoteBookFollowId (
        @SerializedName("__count")
        @Expose
        var count: Int = 0,

        @SerializedName("results")
        @Expose
        var results: List<NoteBookResultFollowId> = emptyList(),

        @SerializedName("Timestamp")
        @Expose
        var timestamp: String = ""
) {
    override fun toString(): String {
        val gson = GsonBuilder().create()
        return gson.toJson(this).toString()
    }
}
