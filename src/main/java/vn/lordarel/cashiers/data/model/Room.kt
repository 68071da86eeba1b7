/*
 * Holds one room of the seating map and converts it between three forms: Gson JSON from the
 * server, rows of the local pos365_room SQLite table, and drawable choices for the map view. The
 * server sends layout as a Config JSON string. transformConfig unpacks it into the mapPositionX,
 * mapPositionY, mapSize, mapType and mapRotation fields and then clears it. convertToPost and
 * convertAddRoom pack those same five fields back into map text before sending. toContentValues
 * and parseCursor handle only the columns in CREATE_TABLE, so fields such as state, orders or
 * isOnline are lost in a database round trip.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

data class Room(
        @Expose
        @SerializedName(COLUMN_ID)
        val id: Int = 0,
        @Expose
        @SerializedName(COLUMN_NAME)
        var name: String = "",
        @Expose
        @SerializedName(COLUMN_POSITION)
        var position: Int = 0,
        @Expose
        @SerializedName("ProductId")
        var productId: Int? = 0,
        @Expose
        @SerializedName(COLUMN_ROOM_GROUP_ID)
        var roomGroupId: Int? = 0,
        @Expose
        @SerializedName("Printer")
        var printer: String? = "",
        @Expose
        @SerializedName("State")
        @Transient
        var state: Int = 0,
        @Expose
        @SerializedName("JsonContent")
        var jsonContent: String? = "",
        @Expose
        @SerializedName("IsOnline")
        var isOnline: Boolean = false,
        @Expose
        @SerializedName("RoomGroupName")
        var roomGroupName: String? = "",
        @Expose
        @SerializedName("BranchId")
        var branchId: Int? = 0,
        @Expose
        @SerializedName("RetailerId")
        var retailerId: Int? = 0,
        @Expose
        @SerializedName("CreatedDate")
        var createdDate: String? = "",
        @Expose
        @SerializedName("CreatedBy")
        var createdBy: Int? = 0,
        @Expose
        @SerializedName("ModifiedBy")
        var modifiedBy: Int? = 0,
        @Expose
        @SerializedName("ModifiedDate")
        var modifiedDate: String? = "",

        @Expose
        @SerializedName(COLUMN_DESCRIPTION)
        var description: String? = "",
        @Expose
        @SerializedName("ProductName")
        var productName: String? = "",
        @Expose
        @SerializedName("RoomHistories")
        var roomHistories: List<Any>? = emptyList(),
        @Expose
        @SerializedName("Orders")
        var orders: List<Any>? = emptyList(),
        @Expose
        @SerializedName("TableTime")
        @Transient
        var tableTime: Date? = null,
        @Expose
        @SerializedName("TableMoney")
        @Transient
        var tableMoney: Double? = null,
        @Expose
        @SerializedName("Config")
        var config: String = "",
        @Expose
        @SerializedName(COLUMN_MAP_POSITION_X)
        var mapPositionX: Int = -1,
        @Expose
        @SerializedName(COLUMN_MAP_POSITION_Y)
        var mapPositionY: Int = -1,
        @Expose
        @SerializedName(COLUMN_MAP_SIZE)
        var mapSize: Int = 15,
        @Expose
        @SerializedName(COLUMN_MAP_TYPE)
        var mapType: Int = SQUARE_MAP_TYPE,
        @Expose
        @SerializedName(COLUMN_MAP_ROTATION)
        var mapRotation: Int = 0

) : Serializable {
    // Declared outside the constructor, so copy() does not carry it and the overridden equals and
    // hashCode ignore it; Gson still writes it in toString output.
    var indexPosition : Int = 0

    // Only a non-blank config is parsed, and a key missing from the JSON becomes 0 rather than the
    // constructor default. A Config without Size therefore leaves mapSize at 0, not 15.
    fun transformConfig() {
        if (config.isNotBlank()) {
            // fromJson throws before any field is assigned, so on a parse failure the five map
            // fields keep their previous values.
            try {
                // The TypeToken subclass keeps the generic HashMap<String, Int> type past erasure,
                // so Gson knows to build Int values.
                val type = ConfigMapTypeToken().type
                val configMap: HashMap<String, Int> = GsonBuilder().create().fromJson(config, type)
                // Example: a Config of {"Px":3,"Type":1} gives mapPositionX 3 and mapType 1, and
                // sets mapPositionY, mapRotation and mapSize to 0.
                mapPositionX = configMap["Px"] ?: 0
                mapPositionY = configMap["Py"] ?: 0
                mapType = configMap["Type"] ?: 0
                mapRotation = configMap["Rotation"] ?: 0
                mapSize = configMap["Size"] ?: 0
            } catch (err: Exception) {

            }
            // config is cleared whether or not parsing succeeded. A second call is then a no-op,
            // and the old string cannot overwrite map fields edited afterwards.
            config = ""
        }
    }

    // Packs the five map fields into config as the text of HashMap.toString(). The key order
    // follows HashMap iteration, not the order of insertion.
    fun convertToPost() {
        val config = HashMap<String, Int>()
        config["Px"] = mapPositionX
        config["Py"] = mapPositionY
        config["Type"] = mapType
        config["Rotation"] = mapRotation
        config["Size"] = mapSize
        // this. is required because the local map named config shadows the property.
        this.config = config.toString()
    }

    // Builds the same five-key map as convertToPost but leaves this room's config unchanged; the
    // map text goes into the new AddRoom instead. A null description is passed as an empty string.
    fun convertAddRoom(): AddRoom {
        val config = HashMap<String, Int>()
        config["Px"] = mapPositionX
        config["Py"] = mapPositionY
        config["Type"] = mapType
        config["Rotation"] = mapRotation
        config["Size"] = mapSize
        return AddRoom(name, roomGroupId, null, position, description
                ?: "", productId, config.toString())
    }


    companion object {
        /**
         * Shape codes read by getResourceMapType; any other value is drawn as a square.
         */
        const val CIRCLE_MAP_TYPE = 1
        const val SQUARE_MAP_TYPE = 0
        const val RECTANGLE_MAP_TYPE = 2
        /**
         * Values for state. Because state is transient and absent from toContentValues, these
         * never reach Gson output or SQLite.
         */
        const val STATE_CHOOSING = 170
        const val STATE_SERVING = 171
        const val STATE_SPACE = 172
        const val TABLE_NAME = "pos365_room"
        const val COLUMN_ID = "Id"
        const val COLUMN_NAME = "Name"
        const val COLUMN_POSITION = "Position"
        /**
         * Private, so only this companion can refer to these column names.
         */
        private const val COLUMN_PRODUCT_ID = "ProductId"
        const val COLUMN_ROOM_GROUP_ID = "RoomGroupId"
        private const val COLUMN_PRINTER = "Printer"
        private const val COLUMN_STATE = "State"
        const val COLUMN_DESCRIPTION = "Description"
        const val COLUMN_MAP_POSITION_X = "MapPositionX"
        const val COLUMN_MAP_POSITION_Y = "MapPositionY"
        const val COLUMN_MAP_SIZE = "MapSize"
        const val COLUMN_MAP_TYPE = "MapType"
        const val COLUMN_MAP_ROTATION = "MapRotation"
        /**
         * ProductId and RoomGroupId are NOT NULL, which is why toContentValues writes 0 for their
         * nulls. The map columns are nullable.
         */
        const val CREATE_TABLE = """
            CREATE TABLE ${Room.TABLE_NAME}(
              ${Room.COLUMN_ID}            INTEGER PRIMARY KEY,
              ${Room.COLUMN_NAME}          TEXT NOT NULL,
              ${Room.COLUMN_POSITION}      INTEGER NOT NULL,
              $COLUMN_PRODUCT_ID    INTEGER NOT NULL,
              ${Room.COLUMN_ROOM_GROUP_ID} INTEGER NOT NULL,
              $COLUMN_PRINTER       TEXT,
              $COLUMN_DESCRIPTION   TEXT,
              $COLUMN_MAP_POSITION_X INTEGER,
              $COLUMN_MAP_POSITION_Y INTEGER,
              $COLUMN_MAP_SIZE       INTEGER,
              $COLUMN_MAP_TYPE       INTEGER,
              $COLUMN_MAP_ROTATION   INTEGER
            )
        """

        /**
         * Writes only the CREATE_TABLE columns. A null printer or description is stored as SQL
         * NULL, while a null productId or roomGroupId becomes 0.
         */
        fun toContentValues(room: Room): ContentValues {
            val contentValues = ContentValues()

            contentValues.put(COLUMN_ID, room.id)
            contentValues.put(COLUMN_NAME, room.name)
            contentValues.put(COLUMN_POSITION, room.position)
            contentValues.put(COLUMN_PRODUCT_ID, room.productId ?: 0)
            contentValues.put(COLUMN_ROOM_GROUP_ID, room.roomGroupId ?: 0)
            contentValues.put(COLUMN_PRINTER, room.printer)
            contentValues.put(COLUMN_DESCRIPTION, room.description)
            contentValues.put(COLUMN_MAP_POSITION_X, room.mapPositionX)
            contentValues.put(COLUMN_MAP_POSITION_Y, room.mapPositionY)
            contentValues.put(COLUMN_MAP_SIZE, room.mapSize)
            contentValues.put(COLUMN_MAP_TYPE, room.mapType)
            contentValues.put(COLUMN_MAP_ROTATION, room.mapRotation)

            return contentValues
        }

        /**
         * Chooses the drawable by shape and online flag. For example, mapType 2 with isOnline
         * false gives the rectangle off icon, and an unknown type such as 5 gets a square icon.
         * isOnline defaults to true, so callers that leave it out get the on variant.
         */
        fun getResourceMapType(mapType : Int, isOnline : Boolean = true) : Int {
            return when (mapType) {
                RECTANGLE_MAP_TYPE -> {
                    if (isOnline)
                        R.drawable.ic_table_retangle_on_60dp
                    else R.drawable.ic_table_retangle_off_60dp
                }
                CIRCLE_MAP_TYPE -> {
                    if (isOnline)
                        R.drawable.ic_table_circle_on_60dp
                    else R.drawable.ic_table_circle_off_60dp
                }
                else ->
                    if (isOnline)
                        R.drawable.ic_table_square_on_60dp
                    else R.drawable.ic_table_square_off_60dp
            }
        }

        /**
         * Reverse of toContentValues. The second arguments for the map columns match the
         * constructor defaults (-1, -1, 15, 0, 0). Fields not stored in the table come back at
         * their constructor defaults, for example isOnline false and config empty.
         */
        fun parseCursor(c: Cursor): Room {
            return Room(
                    id = c.getInt(COLUMN_ID),
                    name = c.getString(COLUMN_NAME),
                    position = c.getInt(COLUMN_POSITION),
                    productId = c.getInt(COLUMN_PRODUCT_ID),
                    roomGroupId = c.getInt(COLUMN_ROOM_GROUP_ID),
                    printer = c.getString(COLUMN_PRINTER),
                    description = c.getString(COLUMN_DESCRIPTION),
                    mapPositionX = c.getInt(COLUMN_MAP_POSITION_X, -1),
                    mapPositionY = c.getInt(COLUMN_MAP_POSITION_Y, -1),
                    mapSize = c.getInt(COLUMN_MAP_SIZE, 15),
                    mapType = c.getInt(COLUMN_MAP_TYPE, 0),
                    mapRotation = c.getInt(COLUMN_MAP_ROTATION, 0))
        }
    }


    // Hand-written equality over every constructor property, transient ones included, but not
    // indexPosition. It must stay in step with hashCode, so any new field has to be added to both.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Room) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (position != other.position) return false
        if (productId != other.productId) return false
        if (roomGroupId != other.roomGroupId) return false
        if (printer != other.printer) return false
        if (state != other.state) return false
        if (jsonContent != other.jsonContent) return false
        if (isOnline != other.isOnline) return false
        if (roomGroupName != other.roomGroupName) return false
        if (branchId != other.branchId) return false
        if (retailerId != other.retailerId) return false
        if (createdDate != other.createdDate) return false
        if (createdBy != other.createdBy) return false
        if (modifiedBy != other.modifiedBy) return false
        if (modifiedDate != other.modifiedDate) return false
        if (description != other.description) return false
        if (productName != other.productName) return false
        if (roomHistories != other.roomHistories) return false
        if (orders != other.orders) return false
        if (tableTime != other.tableTime) return false
        if (tableMoney != other.tableMoney) return false
        if (config != other.config) return false
        if (mapPositionX != other.mapPositionX) return false
        if (mapPositionY != other.mapPositionY) return false
        if (mapSize != other.mapSize) return false
        if (mapType != other.mapType) return false
        if (mapRotation != other.mapRotation) return false

        return true
    }

    override fun hashCode(): Int {

        // Standard 31-multiplier hash over the same fields as equals, using 0 for nulls and 1 or 0
        // for isOnline; Int overflow simply wraps. Every field except id is a var, so changing a
        // Room stored in a HashSet or used as a HashMap key leaves it filed under an outdated
        // hash.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + position
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + (roomGroupId?.hashCode() ?: 0)
        result = 31 * result + (printer?.hashCode() ?: 0)
        result = 31 * result + state
        result = 31 * result + (jsonContent?.hashCode() ?: 0)
        result = 31 * result + (if (isOnline) 1 else 0)
        result = 31 * result + (roomGroupName?.hashCode() ?: 0)
        result = 31 * result + (branchId?.hashCode() ?: 0)
        result = 31 * result + (retailerId?.hashCode() ?: 0)
        result = 31 * result + (createdDate?.hashCode() ?: 0)
        result = 31 * result + (createdBy?.hashCode() ?: 0)
        result = 31 * result + (modifiedBy?.hashCode() ?: 0)
        result = 31 * result + (modifiedDate?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + (roomHistories?.hashCode() ?: 0)
        result = 31 * result + (orders?.hashCode() ?: 0)
        result = 31 * result + (tableTime?.hashCode() ?: 0)
        result = 31 * result + (tableMoney?.hashCode() ?: 0)
        result = 31 * result + config.hashCode()
        result = 31 * result + mapPositionX
        result = 31 * result + mapPositionY
        result = 31 * result + mapSize
        result = 31 * result + mapType
        result = 31 * result + mapRotation
        return result
    }

    // Renders the room as JSON with a new Gson instance on each call. Gson's default settings skip
    // the transient state, tableTime and tableMoney but include indexPosition.
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
