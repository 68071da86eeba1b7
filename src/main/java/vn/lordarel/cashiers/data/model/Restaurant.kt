/*
 * Builds the default room and its server event records. createServerEvent wraps a new JsonContent
 * with a random offline id in a ServerEvents entry. The entry takes its partition key from
 * DataManager, and its row key and position from the room id and a checked position. The default
 * helpers call it with room id 1, the don_hang string and Detail.A's title.
 */
package vn.lordarel.cashiers.data.model

import android.content.Context
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import java.util.Date
import java.util.UUID

class Restaurant {
    companion object {
        const val SHOP_ROOM_ID_DEFAULT =  1
        /**
         * The default room always uses id 1 and the localized don_hang string as its name.
         */
        fun createRoomDefault(context: Context): Room {
            return createRoom(SHOP_ROOM_ID_DEFAULT, context.getString(R.string.don_hang))
        }
        fun createServerEventDefault(context: Context,dataManager: DataManager): ServerEvents {
            return createServerEvent(
                dataManager = dataManager,
                roomId = SHOP_ROOM_ID_DEFAULT,
                roomName = context.getString(R.string.don_hang),
                position = Detail.A.title)
        }
        fun createRoom(id: Int, name: String) = Room(id, name)

        /**
         * The returned rowKey and position both use the checked position. timestamp and eTag each
         * read a new Date, so the two can differ slightly.
         */
        fun createServerEvent(dataManager: DataManager,
                              roomId: Int,
                              roomName: String,
                              position: String): ServerEvents {
            // Unknown positions fall back to the first detail slot
            val listPosition = Detail.values().map { it.title }
            val newPosition = if(listPosition.contains(position)) position
            else Detail.A.title
            // Each call draws a fresh random id, so two events for the same room and position
            // share a rowKey but carry different offline ids.
            val detailId = UUID.randomUUID().toString()
            val detailRoom = JsonContent(offlineId = detailId,
                roomId = roomId,
                roomName = roomName,
                pos = newPosition,
                status = 0
            )
            // rowKey joins room id and position, e.g. room 1 at position "A" gives "1_A", and
            // jsonContentString holds the string form of the same detailRoom also stored in
            // jsonContent.
            return ServerEvents(
                roomId = roomId,
                position = newPosition,
                jsonContentString = detailRoom.toString(),
                partitionKey = dataManager.getPartitionKey(),
                rowKey = "${roomId}_$newPosition",
                timestamp = Date().convertToStringTimestampFormat(),
                eTag = "W/\"datetime'${Date().convertToTimeZone()}'\"",
                jsonContent = detailRoom,
                roomName = roomName)
        }

    }

}
