/*
 * Models a room group that Gson reads from JSON using the serialized names, that works as a
 * GroupObject with a selection flag, and that is cached in a local SQLite table. CREATE_TABLE,
 * toContentValues and parseCursor share the same two column names, so only id and name survive a
 * round trip through the database.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.Transient
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

/**
 * Fields marked with kotlin.jvm.Transient become transient JVM fields, which both Gson and Java
 * serialization skip.
 */
data class RoomGroup(
    @Expose
    @SerializedName("Id")
    override var id: Int,
    @Expose
    @SerializedName("Name")
    override var name: String,
    @Expose
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @Expose
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,
    @Expose
    @SerializedName("BranchId")
    var branchId: Int = 0,
    @Expose
    @SerializedName("RetailerId")
    var retailerId: Int = 0,
    @Expose
    @SerializedName("Rooms")
    var rooms: List<Room> = listOf(),
    @Transient
    override var isChooseState: Boolean = false,
    var keySearch: String = "",
    @Transient
    var countRoom: Int = 0
) :
    GroupObject(), Serializable {
    companion object {
        const val TABLE_NAME = "pos365_room_group"
        const val COLUMN_ID = "Id"
        const val COLUMN_NAME = "Name"
        const val CREATE_TABLE = """
            CREATE TABLE $TABLE_NAME(
                $COLUMN_ID   INTEGER PRIMARY KEY,
                $COLUMN_NAME TEXT NOT NULL
            )
        """

        fun toContentValues(roomGroup: RoomGroup): ContentValues {
            val contentValues = ContentValues()
            contentValues.put(COLUMN_ID, roomGroup.id)
            contentValues.put(COLUMN_NAME, roomGroup.name)
            return contentValues
        }

        fun parseCursor(cursor: Cursor): RoomGroup {
            // Every other field takes its default value, so rooms is empty and branchId is 0.
            return RoomGroup(cursor.getInt(COLUMN_ID), cursor.getString(COLUMN_NAME))
        }
    }

    override fun toString(): String {
        val gson = GsonBuilder().create()
        // This builder does not drop fields that lack @Expose, so keySearch is written as well.
        return gson.toJson(this).toString()
    }
}
