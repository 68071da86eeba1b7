/*
 * Builds an HTML ticket for a list of WaitForConfirmation items. The init block walks the list
 * once, picking up the employee, room and printer values and rendering one table row per item into
 * tableDatas. toString then wraps those rows in a page headed by the room name, pos, employee and
 * current date, with labels taken from string resources.
 */
package vn.lordarel.cashiers.data.model

import android.content.res.Resources

import java.util.Date

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.numberFormat

data class HtmlPrintCook(val resources: Resources,
                         val pos: String = "A",
                         val datas: List<WaitForConfirmation> = listOf()) {

    /**
     * These must stay declared above init, because Kotlin runs initializers and init blocks in
     * source order; a property declared below would reset init's result to empty.
     */
    var tableDatas = ""
    var table = ""
    var roomName: String = ""
    var printerName: String = ""
    var employee: String = ""

    init {
        tableDatas = ""
        datas.forEach {
            // Each of these three values comes from the first item where it is non-empty, and
            // later items never overwrite it; with an empty list all three stay empty.
            if(employee.isNullOrEmpty()) employee = it.servebyName
            if(roomName.isNullOrEmpty()) roomName = it.roomName
            if(printerName.isNullOrEmpty()) printerName = it.printer

            var description = ""
            // Semicolons split a description into lines, e.g. "a;b" becomes "<br>a<br>b" under the
            // item name.
            if(it.description.isNullOrEmpty().not()){
                // a description of the literal text "null" is not printed
                description = if (it.description?.trim() != "null") "<br>${it.description?.replace(";", "<br>")}" else ""
            }
            // Rows are appended in list order; a quantity of zero or less strikes the name through
            // rather than dropping the row.
            tableDatas += """
                <tr>
                  <td style="text-align: left;${if (it.quantity <= 0) "text-decoration: line-through;" else ""}"><b>${it.name}</b>${description}</td>
                  <td style="text-align: center">${numberFormat(it.quantity)}</td>
                </tr>"""
        }
    }

    /**
     * Date() is read on each call, not at construction, so two calls can print different times;
     * the header shows roomName then pos in brackets, e.g. P1[A].
     */
    override fun toString(): String {
        return """
        <!DOCTYPE html>
        <html lang="en">
          <head>
            <meta charset="UTF-8">
            <title>Document</title>
            <style>
              table, th, td {
                border-collapse: collapse;
                font-size:15px;
              }
              td {
                text-align: right;
                word-wrap: break-word;
                max-width: 0px;
              }
            </style>
          </head>
          <body>
            <table style="width:100%; border: none;" rules=rows>
              <tr>
                <td colspan="5" style="text-align: center; border: none;">
                  <b>
                    <p>
                      ${roomName}[$pos]<br>
                    </p>
                  </b>
                </td>
              </tr>
              <tr>
                <td colspan="5" style="text-align: left; border: none;">
                  <p>
                    <b>${resources.getString(R.string.nhan_vien)}</b>: $employee<br>
                    <b>${resources.getString(R.string.ngay)}</b>: ${convertToTimeZone(Date()).convertTimeZoneToString()}<br>
                  </p>
                </td>
              </tr>
              <tr>
                <th style="text-align: left">${resources.getString(R.string.ten_hang)}</th>
                <th width="36">${resources.getString(R.string.SL)}</th>
              </tr>
              $tableDatas
            </table>
            <br>
            <br>
          </body>
        </html>
        """
    }
}
