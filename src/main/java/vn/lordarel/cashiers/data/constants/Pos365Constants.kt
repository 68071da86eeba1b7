/*
 * Each template is a compile-time constant made of three parts: the shared HEAD, its own rows, and
 * the shared TAIL. HEAD opens the page, sets the styles and the 76 mm body, opens the table and
 * prints the shop rows. TAIL closes the table and the page. A new template therefore only has to
 * supply table rows, and every template keeps the same header.
 */
package vn.lordarel.cashiers.data.constants

/**
 * Built-in print templates (HTML, 76 mm paper) and footers. The {Placeholders} are the ones
 * PrintService fills: shop, branch, customer, voucher and cash-flow fields, and the code-128
 * barcode as a base64 image in {IMAGE_PLACEHOLDER}.
 */
object Pos365Constants {

    /** Last line of a bill. */
    const val CONTENT_FOOTER_POS365 = "Phần mềm bán hàng POS365"

    /** Under the VietQR code of a bill paid by QR. */
    const val CONTENT_FOOTER_VN_PAY =
        "<tr><td style=\"text-align: center; border: none;\">Quét mã QR để thanh toán</td></tr>"

    /**
     * Raw string, so quotes and line breaks stay as written. The table is left open here for the
     * rows that follow.
     */
    private const val HEAD = """<!DOCTYPE html>
<html lang="vi">
<head>
  <meta charset="UTF-8">
  <style>
    table, th, td { border-collapse: collapse; font-size: 12px; }
    td { text-align: left; border: none; }
    .c { text-align: center; }
  </style>
</head>
<body style="width:76mm;" align="center">
<table style="width:100%; border: none;">
  <tr><td class="c"><b>{Ten_Cua_Hang}</b></td></tr>
  <tr><td class="c">{Ten_Chi_Nhanh}</td></tr>
  <tr><td class="c">ĐC: {Dia_Chi_Cua_Hang}</td></tr>
  <tr><td class="c">SĐT: {Dien_Thoai_Cua_Hang}</td></tr>
  <tr><td class="c">----------------------------</td></tr>"""

    /**
     * Closes what HEAD opened. The blank lines after the table leave space at the end of the page.
     */
    private const val TAIL = """
</table>
<br><br>
</body>
</html>"""

    /** Customer card: name, phone, address and the customer code as a barcode. */
    const val HTML_PRINT_CUSTOMER = HEAD + """
  <tr><td class="c"><b>THẺ KHÁCH HÀNG</b></td></tr>
  <tr><td>Khách hàng: <b>{Ten_Khach_Hang}</b></td></tr>
  <tr><td>Điện thoại: {Dien_Thoai_Khach_Hang}</td></tr>
  <tr><td>Địa chỉ: {Dia_Chi_Khach_Hang}</td></tr>
  <tr><td class="c"><img src='data:image/png;base64,{IMAGE_PLACEHOLDER}'/></td></tr>
  <tr><td class="c">{Ma_Khach_Hang}</td></tr>""" + TAIL

    /** Voucher: value, dates and the voucher code as a barcode. */
    const val HTML_PRINT_VOUCHER = HEAD + """
  <tr><td class="c"><b>VOUCHER</b></td></tr>
  <tr><td class="c"><b>{Gia_tri_voucher}</b></td></tr>
  <tr><td>Ngày tạo: {Ngay_Tao_Voucher}</td></tr>
  <tr><td>Ngày hết hạn: {Ngay_Het_Han_Voucher}</td></tr>
  <tr><td class="c"><img src='data:image/png;base64,{IMAGE_PLACEHOLDER}'/></td></tr>
  <tr><td class="c">{VOUCHER_CODE}</td></tr>""" + TAIL

    /** Receipt or payment voucher of the cash book. */
    const val HTML_PRINT_CASHFLOW = HEAD + """
  <tr><td class="c"><b>{Loai_Phieu_Thu_Chi}</b></td></tr>
  <tr><td class="c">Số: {Ma_Chung_Tu}</td></tr>
  <tr><td>Ngày: {Ngay_Giao_Dich}</td></tr>
  <tr><td>Người nộp/nhận: {Ten_Khach_Hang}</td></tr>
  <tr><td>Điện thoại: {Dien_Thoai_Khach_Hang}</td></tr>
  <tr><td>Địa chỉ: {Dia_Chi_Khach_Hang}</td></tr>
  <tr><td>Lý do: {Ly_Do}</td></tr>
  <tr><td>Số tiền: <b>{So_Tien}</b></td></tr>""" + TAIL
}
