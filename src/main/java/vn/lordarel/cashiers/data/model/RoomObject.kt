/*
 * Describes one shape placed on a room layout map, with position, size, shape type, rotation and a
 * color code. It can be serialized both by Gson and as a Java Serializable. Two computed
 * properties turn the shape type and the color code into drawable and color resources. Values they
 * do not list fall back to a gray rectangle and dark gray.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import vn.lordarel.cashiers.R

data class RoomObject(
    @Transient
     var index: Int = 0,

    @SerializedName(value = "Name")
    @Expose var name: String = "",

    @SerializedName(value = "Py")
    @Expose var positionX: Int = -1,

    @SerializedName(value = "Px")
    @Expose var positionY: Int = -1,

    @SerializedName(value = "Sx")
    @Expose var sizeX: Int = 30,

    @SerializedName(value = "Sy")
    @Expose var sizeY: Int = 30,

    @SerializedName(value = "Type")
    @Expose var mapType: Int = DOOR_MAP_TYPE,

    @SerializedName(value = "Rotation")
    @Expose var mapRotation: Int = 0,

    @SerializedName(value = "Color")
    @Expose var color: Int = 0

): Serializable {

    // Border-only shapes keep their fixed color
    fun colorMutable(): Boolean  = !listOf(CIRCLE_BORDER_MAP_TYPE, RECTANGLE_BORDER_TYPE).contains(mapType)

    /**
     * Unknown types, for example 7, fall back to the same gray rectangle as RECTANGLE_MAP_TYPE.
     */
    val resourceMapType: Int
        get() = when (mapType) {
            CIRCLE_BORDER_MAP_TYPE -> R.drawable.bg_shape_circle_border_gray
            CIRCLE_MAP_TYPE -> R.drawable.bg_shape_circle_gray
            RECTANGLE_BORDER_TYPE -> R.drawable.bg_shape_rectangle_border_gray
            RECTANGLE_MAP_TYPE -> R.drawable.bg_shape_rectangle_gray
            DOOR_MAP_TYPE -> R.drawable.rectangle
            else -> R.drawable.bg_shape_rectangle_gray
        }

    /**
     * Only codes 1 and 3 to 6 have their own color; the default 0, code 2 and any other value give
     * dark_gray.
     */
    val resourceColor: Int
        get() = when (color) {
            1 -> R.color.greyish_brown
            3 -> R.color.white
            4 -> R.color.greenish_teal
            5 -> R.color.yellow
            6 -> R.color.red_tomato
            else -> R.color.dark_gray
        }

    override fun toString(): String = GsonBuilder().create().toJson(this).toString()

    companion object {
        const val DOOR_MAP_TYPE = 0
        const val CIRCLE_MAP_TYPE = 1
        const val RECTANGLE_MAP_TYPE = 2
        const val CIRCLE_BORDER_MAP_TYPE = 3
        const val RECTANGLE_BORDER_TYPE = 4
    }
}
