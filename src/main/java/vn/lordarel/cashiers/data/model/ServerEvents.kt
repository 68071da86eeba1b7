/*
 * Carries a table's order between three forms: the server's JSON (toString and
 * convertStringToObject, through a Gson that sees only @Expose fields), a row of the local SQLite
 * table defined by CREATE_TABLE (toContentValues writes it, parseCursor reads it), and the parsed
 * JsonContent the screens use. The text in jsonContentString is what gets stored and sent, and
 * jsonContent is derived from it on every read, so a change made only to jsonContent is lost
 * unless the text is rebuilt first. Of the fields without @Expose, only send reaches the table;
 * roomName, roomObject, isDelete, isUpdateOrderDetail and dataPrinterTemporary live in memory
 * only.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashierspos365.util.extension.getBoolean
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

/**
 * The order standing at one position of one room (a table): a table-store entity that the
 * cashiers share through the server, SignalR and the offline sync gateway. The order itself
 * travels as text in JsonContent; jsonContent holds it parsed (convertStringToJsonContent).
 * RoomId and Position identify the entity: rowKey is "<roomId>_<position>" and partitionKey
 * "<branchId>_<userId>". A higher version wins when two copies meet.
 */
data class ServerEvents(
    @Expose
    @SerializedName(COLUMN_ROOM_ID)
    var roomId: Int = 0,
    @Expose
    @SerializedName(COLUMN_POSITION)
    var position: String = "",
    @Expose
    @SerializedName(COLUMN_VERSION)
    var version: Int = 0,
    @Expose
    @SerializedName(COLUMN_JSON_CONTENT)
    var jsonContentString: String = "",
    @Expose
    @SerializedName("PartitionKey")
    var partitionKey: String = "",
    @Expose
    @SerializedName("RowKey")
    var rowKey: String = "",
    @Expose
    @SerializedName("Timestamp")
    var timestamp: String = "",
    @Expose
    @SerializedName("ETag")
    var eTag: String = "",
    /** JsonContent is base64 (of gzip) text until decodeBase64 has been applied. */
    @Expose
    @SerializedName("Compress")
    var compress: Boolean = false,
    var jsonContent: JsonContent = JsonContent(),
    var roomName: String = "",
    var roomObject: Room? = null,
    /** false while the change has not reached the server (IsSend = 0 in the table). */
    var send: Boolean = true,
    var isDelete: Boolean = false,
    var isUpdateOrderDetail: Boolean = false,
    /** Lines already sent to the kitchen, kept to print what was taken off. */
    var dataPrinterTemporary: MutableList<Product>? = null
) : Serializable {

    /** The entity as the server stores it (the fields marked @Expose). */
    override fun toString(): String = GSON_EXPOSED.toJson(this)

    companion object {
        // Shared by toString and convertStringToObject so that writing and reading see the same
        // field set: fields without @Expose are neither written nor read, so a parsed object keeps
        // its constructor defaults for them, for example send stays true.
        private val GSON_EXPOSED = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

        // Column names equal the JSON keys of the @Expose fields, so a row and a server entity use
        // the same names; IsSend is the one column with no JSON key.
        const val TABLE_NAME = "pos365_server_event"
        const val COLUMN_ROOM_ID = "RoomId"
        const val COLUMN_POSITION = "Position"
        const val COLUMN_VERSION = "Version"
        const val COLUMN_JSON_CONTENT = "JsonContent"
        const val COLUMN_PARTITION_KEY = "PartitionKey"
        const val COLUMN_ROW_KEY = "RowKey"
        const val COLUMN_TIMESTAMP = "Timestamp"
        const val COLUMN_E_TAG = "ETag"
        const val COLUMN_IS_SEND = "IsSend"

        /** One row per room and position: inserting the same pair again replaces the row. */
        const val CREATE_TABLE = """
            CREATE TABLE $TABLE_NAME(
              $COLUMN_ROOM_ID       INTEGER NOT NULL,
              $COLUMN_POSITION      TEXT NOT NULL,
              $COLUMN_VERSION       INTEGER NOT NULL DEFAULT 0,
              $COLUMN_JSON_CONTENT  TEXT,
              $COLUMN_PARTITION_KEY TEXT,
              $COLUMN_ROW_KEY       TEXT,
              $COLUMN_TIMESTAMP     TEXT,
              $COLUMN_E_TAG         TEXT,
              $COLUMN_IS_SEND       INTEGER NOT NULL DEFAULT 1,
              PRIMARY KEY ($COLUMN_ROOM_ID, $COLUMN_POSITION)
            )
        """

        // Writes the text form only: jsonContentString goes to the JsonContent column and
        // jsonContent itself is ignored. compress has no column, and parseCursor parses the stored
        // text without looking at it.
        fun toContentValues(serverEvents: ServerEvents): ContentValues = ContentValues().apply {
            put(COLUMN_ROOM_ID, serverEvents.roomId)
            put(COLUMN_POSITION, serverEvents.position)
            put(COLUMN_VERSION, serverEvents.version)
            put(COLUMN_JSON_CONTENT, serverEvents.jsonContentString)
            put(COLUMN_PARTITION_KEY, serverEvents.partitionKey)
            put(COLUMN_ROW_KEY, serverEvents.rowKey)
            put(COLUMN_TIMESTAMP, serverEvents.timestamp)
            put(COLUMN_E_TAG, serverEvents.eTag)
            // send true becomes 1 and false becomes 0, matching the column default of 1 for rows
            // written without it.
            put(COLUMN_IS_SEND, if (serverEvents.send) 1 else 0)
        }

        /** The stored text is parsed into jsonContent, so a row comes back ready to show. */
        fun parseCursor(cursor: Cursor): ServerEvents {
            // Read once, so that the stored text and the parsed order come from the same value.
            val content = cursor.getString(COLUMN_JSON_CONTENT)
            // roomName and roomObject have no columns: both are rebuilt from the name inside the
            // parsed order. isDelete, isUpdateOrderDetail and dataPrinterTemporary come back at
            // their defaults.
            return ServerEvents(
                roomId = cursor.getInt(COLUMN_ROOM_ID),
                position = cursor.getString(COLUMN_POSITION),
                version = cursor.getInt(COLUMN_VERSION),
                jsonContentString = content,
                partitionKey = cursor.getString(COLUMN_PARTITION_KEY),
                rowKey = cursor.getString(COLUMN_ROW_KEY),
                timestamp = cursor.getString(COLUMN_TIMESTAMP),
                eTag = cursor.getString(COLUMN_E_TAG),
                send = cursor.getBoolean(COLUMN_IS_SEND, true),
                jsonContent = convertStringToJsonContent(content)
            ).also { it.roomName = it.jsonContent.roomName; it.roomObject = Room(it.roomId, it.jsonContent.roomName) }
        }

        /** Empty or unreadable text gives an empty order. */
        fun convertStringToJsonContent(content: String?): JsonContent = JsonContent.convertStringToObject(content)

        /** An entity from its text (toString); the order is parsed unless it is still compressed. */
        fun convertStringToObject(content: String): ServerEvents {
            // Gson returns null for empty input, which becomes a default entity with roomId 0 and
            // an empty position; malformed JSON throws JsonSyntaxException out of this method
            // instead.
            val serverEvents = GSON_EXPOSED.fromJson(content, ServerEvents::class.java) ?: ServerEvents()
            // While compress is set, the text is still encoded and parsing it would only give an
            // empty order, so jsonContent is left as it is and the caller has to decode the text
            // and then call convertStringToJsonContent.
            if (!serverEvents.compress) {
                serverEvents.jsonContent = convertStringToJsonContent(serverEvents.jsonContentString)
            }
            return serverEvents
        }
    }
}
