/*
 * Models one TEXT command of a label-printer script and converts between an instance and its text
 * line. The companion parser turns a line into an instance, or null when the line is invalid.
 * convertTextObjectToString does the reverse. Both split methods treat an instance as a positional
 * template: they copy its x, font, rotation and scales and emit one entry per topping from a
 * product's description, each placed lower by a fixed step.
 */
package vn.lordarel.cashiers.data.model

import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin

data class TempObject(
        var type:String = TYPE_TEXT,
        var x:Int = 0,
        var y:Int = 0,
        var font:String = "1",
        var rotation:Int = 0,
        var xScale:Int = 1,
        var yScale:Int = 1,
        val content:String = ""
)
{
    companion object {
        const val TYPE_ERROR = "ERROR"
        const val TYPE_TEXT = "TEXT"

        const val FONT_SCALE: Float = 1.1F

        //font 1
        const val H_TEXT_1 = 13.200001F
        const val SCALE_X_1 = 1.27F

        //font 2
        const val H_TEXT_2 = 22.0F
        const val SCALE_X_2 = 1.08F

        //font 3
        const val H_TEXT_3 = 26.400002F
        const val SCALE_X_3 = 1.0F

        //font 4
        const val H_TEXT_4 = 35.2F
        const val SCALE_X_4 = 1.14F

        //font 5
        const val H_TEXT_5 = 52.800003F
        const val SCALE_X_5 = 1.0F

        /**
         * Parses a line of the form TEXT x,y,"font",rotation,xScale,yScale,"content".
         * Returns null if the line is not a valid TEXT command.
         */
        fun convertToTextObject(string: String): TempObject? {
            try {
                // The check only asks whether TEXT appears anywhere in the trimmed line, not
                // whether the line starts with it.
                if (!string.trim().contains(TYPE_TEXT)) {
                    return null
                }
                // Example: TEXT 10,20,"2",0,1,1,"A, B" splits into 10, 20, "2", 0, 1, 1, "A and
                // B", each part trimmed.
                val list = string.removePrefix(TYPE_TEXT).split(",").map { it.trim() }

                // everything after the sixth field is the content, which may itself contain commas
                var content = ""
                var first = true
                // A line with fewer than six fields makes subList throw, and the catch below turns
                // that into null.
                for (part in list.subList(6, list.size)) {
                    content += if (first) part else ",$part"
                    first = false
                }
                // Rejoining trimmed parts drops any spaces after commas, so the content "A, B" in
                // the example comes back as "A,B".
                content = content.trim()

                // font and content must be wrapped in quotes
                for (item in arrayListOf(list[2], content)) {
                    // A field passes only if it starts and ends with a quote and has no other
                    // quotes inside. An empty content field throws on item[0] and yields null.
                    if (!(item[0] == '"' && item[item.length - 1] == '"'
                                    && item.replace("\"", "").length >= item.length - 2)) {
                        return null
                    }
                }
                // Any non-integer coordinate, rotation or scale makes toInt throw, which also
                // yields null.
                return TempObject(x = list[0].toInt(), y = list[1].toInt(), font = list[2].replace("\"", ""),
                        rotation = list[3].toInt(), xScale = list[4].toInt(), yScale = list[5].toInt(),
                        content = content.replace("\"", ""))
            } catch (e: Exception) {
                return null
            }
        }
    }

    fun convertTextObjectToString(): String{
        var result = ""

        // Only TEXT objects render. Any other type, such as ERROR, returns an empty string.
        if(type == TYPE_TEXT) {

            //TEXT x,y,"font",rotation,x-multiplication,y-multiplication, "content"

            result = "${type.uppercase()} ${x},${y},\"${font}\",${rotation},${xScale},${yScale},\"${content}\""
        }

        return  result
    }

    fun getContentDisplay(): String { return content; }

    /**
     * Splits the description on semicolons. For example, with y=95 and distanceY=25, "a;b" yields
     * A at 95 and B at 120. An empty or null description yields an empty list.
     */
    fun splitTopping(product: Product, distanceY: Int): List<TempObject> {
        var list: MutableList<TempObject> = mutableListOf()

        var index = 0
        var topping = product.description
        if (!topping.isNullOrEmpty()) {
            for (item in topping.split(";")) {
                val productName = TempObject(this.type, this.x, y+index, this.font, this.rotation, this.xScale, this.yScale,
                        item.trim().convertUTF8ToLatin().uppercase())
                list.add(productName)

                index += distanceY
            }
        }
        return list.toList()
    }

    /**
     * Passes the first topping to [getFirstTopping] and renders the remaining toppings as TEXT lines,
     * each moved down by [distanceY].
     */
    fun splitToppingToString(product: Product, distanceY: Int, getFirstTopping: (product: String) -> Unit): String {
        // Newlines become separators, and one pass collapses doubled semicolons. Example: y=95,
        // distanceY=25 and "a;b;c" send A to the callback and return lines for B at 120 and C at
        // 145, each ending in a newline.
        var index = 0
        var item = ""
        var firstTopping = true
        var topping = product.description
        if (!topping.isNullOrEmpty()) {
            topping = topping.replace("\n", ";")
            topping = topping.replace(";;", ";")
            for (i in topping.split(";")) {
                var txtItemTopping = ""
                if (firstTopping) {
                    txtItemTopping = i.trim().convertUTF8ToLatin().uppercase()
                    getFirstTopping(txtItemTopping)
                    firstTopping = false
                } else {
                    txtItemTopping = "${type.uppercase()} ${x},${y + index},\"${font}\",${rotation},${xScale},${yScale},\"${i.trim().convertUTF8ToLatin().uppercase()}\"\n"
                    item += txtItemTopping
                }
                // The index also advances for the first topping, so the first returned line sits
                // one step below y.
                index += distanceY
            }
        }
        return item
    }
}
