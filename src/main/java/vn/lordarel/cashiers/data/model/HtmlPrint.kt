/*
 * Holds a print template as a Gson-mapped record: four integer fields and an HTML string, each
 * bound to a capitalized JSON key by @SerializedName. When no content is passed, the constructor
 * default supplies a complete receipt page with a 76mm-wide body. Values in that page are left as
 * brace-wrapped tokens such as {Tong_Cong}, which other code replaces. The only behavior is
 * toString, which turns the whole record, template included, into JSON text. Every property is a
 * var with a default, so an empty instance can be built and filled in afterwards.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Tokens written inside an opening <tr> or <div> tag, such as {VAT_Check}, stand where an
 * attribute goes, so their replacement becomes part of that tag and must be valid attribute text
 * or empty. {Excess_Cash_Check} is on two rows, so one value governs both.
 * {Ngay}/{Thang}/{Nam}-{Gio}:{Phut} occurs twice and is told apart only by the literal -Vao and
 * -Ra after it, so replacing a token alone fills both with the same value. The single item row
 * sits between two identical <!--Body Table--> comments, which render nothing. Cells use max-width
 * 0px with word-wrap, so long text wraps instead of widening the table.
 */
data class HtmlPrint(
    @Expose
    @SerializedName("Id")
    var id: Int = 0,

    @Expose
    @SerializedName("RetailerId")
    var retailerId: Int = 0,

    @Expose
    @SerializedName("BranchId")
    var branchId: Int = 0,

    @Expose
    @SerializedName("Type")
    var type: Int = 0,

    @Expose
    @SerializedName("Content")
    var content: String = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "   <head>\n" +
            "      <meta charset=\"UTF-8\">\n" +
            "      <title>Document</title>\n" +
            "      <style>\n" +
            "          table, th, td { border-collapse: collapse; font-size:12.0px; }\n" +
            "          td { text-align: right; word-wrap: break-word; max-width: 0px; }\n" +
            "          body { margin:0 auto; }\n" +
            "      </style>\n" +
            "   </head>\n" +
            "   <body style=\"width:76mm;\" rules=rows align=\"center\">\n" +

            // logo header
            "      <table style=\"width:100%; border: none;\" rules=rows >\n" +
            "         <tr {Logo_Full_Check}>\n" +
            "            <td style=\"text-align: center; border: none;\">\n" +
            "                <img style=\"width:80%; height:auto; border: collapse;\" src='{Logo_Full}'/>\n" +
            "             </td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: center; border: none;\"> <b> {Ten_Cua_Hang}</b></td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: center; border: none;\"> <b>ĐC: {Dia_Chi_Cua_Hang}</b></td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: center; border: none;\"> <b> SĐT: {Dien_Thoai_Cua_Hang}</b></td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: center; border: none;\"> ----------------------------</td>\n" +
            "         </tr>\n" +
            "      </table>\n" +

            // type receipt
            "      <table style=\"width:100%; border: none;\" rules=rows >\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: center; border: none;\"> <b> {Loai_Hoa_Don}</b></td>\n" +
            "         </tr>\n" +
            "         <tr {Ma_Chung_Tu_Check}>\n" +
            "            <td style=\"text-align: center; border: none;\"> <b>Số {Ma_Chung_Tu}</b> </td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: center; border: none;\"><b>Ngày: {Ngay_Tao_Karaoke} </b> </td>\n" +
            "         </tr>\n" +
            "      </table>\n" +

            // customer info
            "      <table style=\"width:100%; border: none;\" rules=rows >\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: left; border: none;\"> <b>Giờ vào</b>: {Ngay}/{Thang}/{Nam}-{Gio}:{Phut}-Vao <b>Giờ ra</b>: {Ngay}/{Thang}/{Nam}-{Gio}:{Phut}-Ra</td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: left; border: none;\"> <b>Bàn</b>: {Ten_Phong_Ban}</td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: left; border: none;\"> <b>Khách hàng</b>: {Ten_Khach_Hang}{Dien_Thoai_Khach_Hang}{Dia_Chi_Khach_Hang}</td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: left; border: none;\"> <b>Thu ngân</b>: {Nhan_Vien}<br> </td>\n" +
            "         </tr>\n" +
            "      </table>\n" +

            // items
            "      <table style=\"width:100%; border: none;\" rules=rows >\n" +
            "         <tr>\n" +
            "            <th style=\"text-align: left\">Tên hàng</th>\n" +
            "            <th width=\"65\" style=\"text-align: right\">Đ.giá</th>\n" +
            "            <th width=\"30\" style=\"text-align: right\">SL</th>\n" +
            "            <th width=\"65\" style=\"text-align: right\">TT</th>\n" +
            "         </tr>\n" +
            "         <!--Body Table-->\n" +
            "         <tr height=\"25px\">\n" +
            "            <td style=\"text-align: left\">{Ten_Hang_Hoa}{Ghi_Chu_Hang_Hoa}</td>\n" +
            "            <td>\n" +
            "               {Don_Gia}\n" +
            "               <div {Don_Gia_Goc_Hien_Thi_Check}><del>{Don_Gia_Goc_Hien_Thi}</del></div>\n" +
            "            </td>\n" +
            "            <td style=\"text-align: right\">{So_Luong}</td>\n" +
            "            <td>{Thanh_Tien_Hang_Hoa}</td>\n" +
            "         </tr>\n" +
            "         <!--Body Table-->\n" +
            "      </table>\n" +

            // total amount
            "      <table style=\"width:100%; border: none;\" rules=rows >\n" +
            "         <tr>\n" +
            "            <td style=\"border: none; text-align: left\"> <b>Tổng thành tiền</b> </td>\n" +
            "            <td style=\"border: none;\"> <b>{Tong_Truoc_Chiet_Khau}</b> </td>\n" +
            "         </tr>\n" +
            "         <tr {Chiet_Khau_Check}\">\n" +
            "         <td style=\"border: none; text-align: left\"> <b> Chiết khấu </b> </td>\n" +
            "         <td  style=\"border: none;\"> <b> {Chiet_Khau} </b> </td>\n" +
            "         </tr>\n" +
            "         <tr {VAT_Check}>\n" +
            "            <td  style=\"border: none; text-align: left\"> <b> VAT ({VAT%}) </b> </td>\n" +
            "            <td style=\"border: none;\"> <b> {VAT} </b> </td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"border: none; text-align: left\"> <b>Tổng cộng</b> </td>\n" +
            "            <td colspan=\"3\" style=\"border: none;\"> <b>{Tong_Cong}</b> </td>\n" +
            "         </tr>\n" +
            "         <tr {Excess_Cash_Check}>\n" +
            "            <td style=\"border: none; text-align: left\"> <b> Tiền khách trả </b> </td>\n" +
            "            <td style=\"border: none;\"> <b> {Tien_Khach_Dua} </b> </td>\n" +
            "         </tr>\n" +
            "         <tr {Excess_Cash_Check}>\n" +
            "            <td style=\"border: none; text-align: left\"> <b> Tiền thừa </b> </td>\n" +
            "            <td style=\"border: none;\"> <b> {Tien_Thua_Tra_Khach} </b> </td>\n" +
            "         </tr>\n" +
            "      </table>\n" +

            // footer
            "      <table style=\"width:100%; border: none;\" rules=rows >\n" +
            "         <tr {Ghi_Chu_Check}>\n" +
            "            <td style=\"text-align: left; border: none;\"> {Ghi_Chu} </td>\n" +
            "         </tr>\n" +
            "         <tr>\n" +
            "            <td style=\"text-align: center; border: none;\"> <b>  ----------------------------<br> {Chan_Trang}<br>{FOOTER_POS_365} </b> </td>\n" +
            "         </tr>\n" +
            "      </table>\n" +
            "        <br>\n" +
            "        <br>\n" +
            "        <br>\n" +
            "        <br>\n" +
            "   </body>\n" +
            "</html>"
) {
    override fun toString(): String {
        return GsonBuilder().create()
            .toJson(this)
            .toString()
    }
}
