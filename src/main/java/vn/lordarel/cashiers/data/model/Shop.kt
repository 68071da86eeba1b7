/*
 * Builds the shop's default order room and a server event describing it. The two default builders
 * read the localised room name and fix the id at SHOP_ROOM_ID_DEFAULT, then delegate to createRoom
 * and createServerEvent. createServerEvent wraps a new JsonContent in ServerEvents together with
 * that object's string form, a partition key from DataManager, and a timestamp and eTag built from
 * the current time.
 */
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
        /**
         * Both default builders use this id, so the default room and its event share one room id.
         */
        const val SHOP_ROOM_ID_DEFAULT = 1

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

        /**
         * timestamp and eTag each call Date() separately, so the two moments can differ slightly.
         */
        fun createServerEvent(
            dataManager: DataManager, roomId: Int, roomName: String
        ): ServerEvents {
            // A new UUID is made on each call, so two events for the same room get different
            // offline ids but the same rowKey.
            val uuid = UUID.randomUUID().toString()
            val type = Detail.A.title

            // The content is built first because the event stores both the object and its toString
            // text.
            val newJsonContent = JsonContent(
                offlineId = uuid,
                roomId = roomId,
                roomName = roomName,
                pos = type,
            )

            // rowKey joins room id and position; for room 1 and position "A" it is "1_A".
            val newServerEvent = ServerEvents(
                roomId = roomId,
                position = type,
                jsonContentString = newJsonContent.toString(),
                partitionKey = dataManager.getPartitionKey(),
                rowKey = roomId.toString() + "_" + type,
                timestamp = convertToStringTimestampFormat(Date()),
                eTag = "W/\"datetime'" + convertToTimeZone(Date()) + "'\"",
                jsonContent = newJsonContent,
                roomName = roomName
            )

            return newServerEvent
        }
    }
}
