/*
 * Shows the detail of one serve-history record. createVariableStart reads a ServeHistory from the
 * argument bundle into serveHistory. createVariableView then copies that record's fields into the
 * inflated layout's image and text views. Each printer slot is turned into a localized label by
 * getPrinterFromValue, and the labels are joined one per line. If the bundle holds no usable
 * ServeHistory, the empty default record is displayed instead.
 */
package vn.lordarel.cashiers.ui.historyOrder.fragment.historydetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ServeHistory
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class HistoryOrderDetailFragment : BaseFragment() {

    /**
     * Starts as an empty record and is replaced only when the bundle yields a ServeHistory, so
     * createVariableView always has a non-null object to read.
     */
    var serveHistory: ServeHistory = ServeHistory()

    companion object {
        // Key under which callers put the Serializable ServeHistory in the fragment's arguments.
        const val BUNDLE_RESULT_HISTORY_OBJECT = "bundle_result_history_object"
    }

    override fun createVariableStart(bundle: Bundle) {
        try {
            // A missing key makes getSerializable return null, so the non-null cast throws. The
            // catch then leaves the default serveHistory in place.
            serveHistory = bundle.getSerializable(BUNDLE_RESULT_HISTORY_OBJECT) as ServeHistory
        } catch (e: Exception) {

        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        getBaseActivity().getActivityComponent().inject(this)
        return inflater.inflate(R.layout.fragment_order_history_detail, container, false)

    }


    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {

        // Only the second of the two callbacks does anything; it sets the action bar title to the
        // order-detail string.
        getBaseActivity().handlerMultiUIwh960({},
                {
                    getBaseActivity().setTitleActionBar(resources.getString(R.string.chi_tiet_goi_mon))
                })

        // Only the first product image is loaded. A null URL is passed as an empty string along
        // with the default picture drawable.
        if (serveHistory.productImages.isNotEmpty()) {
            val img = getView()!!.findViewById<ImageView>(R.id.imgImage)
            loadImage(img,
                    (serveHistory.productImages[0].imageURL ?: ""), resources.getDrawable(R.drawable.ic_picture_default_v2))
        }

        // Room and position are joined with brackets, so roomName "Hall" and position 3 give
        // "Hall[3]".
        getView()!!.findViewById<TextView>(R.id.tvRoomTable).text = serveHistory.roomName + "[" + serveHistory.position + "]"

        // A line break is added after every semicolon, so "ice;sugar" shows as "ice;" and "sugar"
        // on separate lines.
        getView()!!.findViewById<TextView>(R.id.tvTopping).text = serveHistory.description.replace(";", ";\n")
        getView()!!.findViewById<TextView>(R.id.tvNameEmployee).text = serveHistory.servebyName
        getView()!!.findViewById<TextView>(R.id.tvDate).text = serveHistory.createdDate.convertTimeZoneToString()


        getView()!!.findViewById<TextView>(R.id.tvNameProduct).text = serveHistory.name
        getView()!!.findViewById<TextView>(R.id.tvQuantity).text = "${serveHistory.quantity.formatQuantity()} ${serveHistory.unit}"

        // Marking these views selected lets marquee ellipsizing scroll their text, where the
        // layout uses it.
        getView()!!.findViewById<TextView>(R.id.tvNameEmployee).isSelected = true
        getView()!!.findViewById<TextView>(R.id.tvRoomTable).isSelected = true
        getView()!!.findViewById<TextView>(R.id.tvTopping).isSelected = true
        getView()!!.findViewById<TextView>(R.id.tvNameProduct).isSelected = true
        getView()!!.findViewById<TextView>(R.id.tvQuantity).isSelected = true

        // Five printer slots are checked in a fixed order. Slots with unrecognised values add
        // nothing, so only known printers appear, each ending with a newline.
        var printer = ""

        printer += getPrinterFromValue(serveHistory.printer)
        printer += getPrinterFromValue(serveHistory.secondPrinter)
        printer += getPrinterFromValue(serveHistory.printer3)
        printer += getPrinterFromValue(serveHistory.printer4)
        printer += getPrinterFromValue(serveHistory.printer5)

        getView()!!.findViewById<TextView>(R.id.tvPrinter).text = printer


    }

    /**
     * Maps a stored printer code to its localized name plus a trailing newline, using an exact,
     * case-sensitive match. For example, "KitchenB" gives the kitchen-B label followed by "\n",
     * while "kitchenb" or "" gives "".
     */
    private fun getPrinterFromValue(value: String): String {
        var response = ""

        response = when (value) {
            "KitchenA" -> {
                getBaseActivity().getString(R.string.may_in_bao_bep_A)
            }
            "KitchenB" -> {
                getBaseActivity().getString(R.string.may_in_bao_bep_B)
            }
            "KitchenC" -> {
                getBaseActivity().getString(R.string.may_in_bao_bep_C)
            }
            "KitchenD" -> {
                getBaseActivity().getString(R.string.may_in_bao_bep_D)
            }
            "BartenderA" -> {
                getBaseActivity().getString(R.string.may_in_bao_pha_che_A)
            }
            "BartenderB" -> {
                getBaseActivity().getString(R.string.may_in_bao_pha_che_B)
            }
            "BartenderC" -> {
                getBaseActivity().getString(R.string.may_in_bao_pha_che_C)
            }
            "BartenderD" -> {
                getBaseActivity().getString(R.string.may_in_bao_pha_che_D)
            }
            else -> ""
        }
        // The newline is added only for a match, so unknown codes leave no blank lines in
        // tvPrinter.
        if (response.isNotEmpty()) {
            response += "\n"
        }
        return response
    }


    /**
     * Left empty, because the record is taken only from the bundle in createVariableStart.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

}
