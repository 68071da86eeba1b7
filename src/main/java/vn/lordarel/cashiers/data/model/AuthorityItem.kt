/*
 * Permission group entry read by Gson, holding its checked and expanded state and its child items.
 * It also carries a local flag that is marked transient, so neither Gson nor Java serialization
 * writes it. getName turns the group id into a localized label.
 */
package vn.lordarel.cashiers.data.model

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import vn.lordarel.cashiers.R

data class AuthorityItem(
    @SerializedName("Checked")
    var checked: Boolean = false,
    @SerializedName("expanded")
    var expanded: Boolean = false,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("items")
    val items: List<Item> = listOf(),
    @SerializedName("text")
    val text: String = "",
    @Transient
    var isAllPermission :Boolean = false
):Serializable{
    // Localized display label for the permission group id
    fun getName(context: Context):String{
        // Matching is exact and case-sensitive: "Order" picks ban_hang, but "order" or any id not
        // listed here falls through to kenh_ban_hang.
        val idString: Int = when (id) {
            "Order"->R.string.ban_hang
            "Product"->R.string.quan_ly_hang_hoa
            "Room"->R.string.quan_ly_phong_ban
            "Partner"->R.string.quan_ly_doi_tac
            "Manufacturing"->R.string.san_xuat_va_so_che
            "Voucher"->R.string.title_voucher
            "Report"->R.string.bao_cao
            "Return"->R.string.tra_hang
            "PosParameter"->R.string.thiet_lap_tinh_nang
            "InventoryCount"->R.string.danh_sach_kiem_ke
            "PurchaseOrder"->R.string.nhap_hang
            "PrintTemplate"->R.string.thiet_lap_mau_in
            "PriceBook"->R.string.thiet_lap_bang_gia
            "Sm"->R.string.gui_tin_sms
            "User"->R.string.quan_ly_nhan_vien
            "DeliveryOrder"->R.string.giao_hang_cod
            "AccountingTransaction"->R.string.thu_chi
            "DashBoard"->R.string.tong_quan
            "PurchaseOrderReturn"->R.string.tra_hang_nha_cung_cap
            "Transfer"->R.string.chuyen_hang_noi_bo
            "PointConfig"->R.string.thiet_lap_tinh_diem_thuong
            "Branch"->R.string.quan_ly_chi_nhanh
            "OtherTransaction"->R.string.giao_dich_khac
            else-> R.string.kenh_ban_hang
        }
        // The label is resolved through the given Context, so it follows that context's current
        // locale.
        return context.resources.getString(idString)
    }
}
