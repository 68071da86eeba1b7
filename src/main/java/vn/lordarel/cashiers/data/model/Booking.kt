/*
 * Booking maps a reservation's JSON fields: dates as strings, partner, guest count, ordered
 * products and room ids and names. It is Serializable. convertToWeekViewEvent turns the two date
 * strings into Calendars to build a WeekViewEvent for a calendar display.
 */
package vn.lordarel.cashiers.data.model

import com.alamkanak.weekview.WeekViewEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

data class Booking(
        @SerializedName("StartDate")
        @Expose
        var startDate: String = "",

        @SerializedName("EndDate")
        @Expose
        var endDate: String = "",

        @SerializedName("Title")
        @Expose
        var title: String = "",

        @SerializedName("Partner")
        @Expose
        var partner: Partner? = null,

        @SerializedName("NumberOfGuests")
        @Expose
        var numberOfGuests: Int = 0,

        @SerializedName("OrderDetails")
        @Expose
        var orderDetails: List<Product> = listOf(),

        @SerializedName("RoomId")
        @Expose
        var roomId: List<Int> = listOf(),

        @SerializedName("RoomName")
        @Expose
        var roomName: List<String> = listOf()
) : Serializable {
    /**
     * Both dates pass through convertTimeZoneToDateTime, so its parsing rules decide whether an
     * empty or malformed date string fails.
     */
    fun convertToWeekViewEvent(id: Long, name: String): WeekViewEvent {

        val startTime = Calendar.getInstance()

        startTime.time = this.startDate.convertTimeZoneToDateTime()

        // Cloning startTime gives endTime the same time zone and calendar settings. Setting its
        // time afterwards changes only the instant, not startTime.
        val endTime = startTime.clone() as Calendar

        endTime.time = this.endDate.convertTimeZoneToDateTime()

        return WeekViewEvent(id, name, startTime, endTime)
    }

    /**
     * Written by hand rather than generated. Partner and each Product show up through their own
     * toString output.
     */
    override fun toString(): String {
        return "Booking(startDate=$startDate, endDate=$endDate, title=$title, partner=$partner, numberOfGuests=$numberOfGuests, orderDetails=$orderDetails, roomId=$roomId, roomName=$roomName)"
    }


}
