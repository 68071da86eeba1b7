package vn.lordarel.cashiers.data.model

import android.content.Context
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import java.util.Date
import java.util.UUID

class Shop {
    companion object {
        const val SHOP_ROOM_ID_DEFAULT = 1

        /**
         * Uses room id 1, the same id that createServerEventDefault gives its event, so the
         * default room and its event match.
         */
        fun createRoomDefault(context: Context): Room {
            val roomName = context.getString(R.string.don_hang)
            return createRoom(SHOP_ROOM_ID_DEFAULT, roomName)
        }

        fun createServerEventDefault(context: Context, dataManager: DataManager): ServerEvents {
            val roomName = context.getString(R.string.don_hang)
            return createServerEvent(
                dataManager = dataManager,
                roomId = SHOP_ROOM_ID_DEFAULT,
                roomName = roomName
            )
        }

        fun createRoom(id: Int, name: String): Room {
            return Room(
                id = id,
                name = name,
            )
        }

        fun createServerEvent(
            dataManager: DataManager, roomId: Int, roomName: String
        ): ServerEvents {
            // A fresh random UUID is the order number, so every call makes a distinct order even
            // for the same room.
            val uuid = UUID.randomUUID().toString()
            val type = Detail.A.getTitle()

            val newJsonContent = JsonContent(
                oderno = uuid,
                group = roomId,
                printByString = roomName,
                type = type,
                type_time = 0,
                sell_type = "0",
                promotion = "0",
            )

            // id and id_type both come from roomId; for room 1 and type "X", id_type is "1_X".
            val newServerEvent = ServerEvents(
                id = roomId,
                type = type,
                data = newJsonContent.toString(),
                partitionKey = dataManager.getPartitionKey(),
                id_type = roomId.toString() + "_" + type,
                timestamp = convertToStringTimestampFormat(Date()).toString(),
                eTag = "W/\"datetime'" + convertToTimeZone(Date()) + "'\"",
                json_content = newJsonContent,
                printByString = roomName
            )

            return newServerEvent
        }
    }
}
