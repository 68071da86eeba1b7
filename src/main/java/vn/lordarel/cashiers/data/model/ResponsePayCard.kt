/*
 * Models the result of a card payment as read from JSON, with every field a string that defaults
 * to empty. convertStringToObject turns raw JSON text into an instance, and statusMessenger then
 * maps its status code to a readable English and Vietnamese message. The companion constants give
 * the status codes "00" and "01" and a key name for callers to compare against or look up.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can then create an instance, and any key absent from the JSON keeps its empty string. The
 * alternate name on approvalNo also accepts the key written with a trailing space.
 */
data class ResponsePayCard(
    @Expose
    @SerializedName("status")
    val status: String = "",
    @Expose
    @SerializedName("additional_data")
    val additionalData: String = "",
    @Expose
    @SerializedName("amount")
    val amount: String = "",
    @Expose
    @SerializedName(value = "approval_no", alternate = ["approval_no "])
    val approvalNo: String = "",
    @Expose
    @SerializedName("ccy")
    val ccy: String = "",
    @Expose
    @SerializedName("mcc")
    val mcc: String = "",
    @Expose
    @SerializedName("reference_no")
    val referenceNo: String = "",
    @Expose
    @SerializedName("description")
    val description: String = ""
) : Serializable {
    /**
     * Computed on each read from status alone. Codes are matched as exact strings, so "00" gives
     * the success text, while "0", " 00" or an empty status fall to else and yield an empty
     * string.
     */
    val statusMessenger : String get()
        = when(status){
        "00"-> {"Approved or completed successfully. Giao dịch thành công"}
        "01" -> {"Transaction pending payment. Giao dịch đang chờ thanh toán, kiểm tra lại payment app"}
        "02" -> {"Refer to card issuer, special condition. Liên hệ ngân hàng phát hành,điều kiện đặc biệt"}
        "03" -> {"Refer to card issuer, special condition. Đại lý không hợp lệ"}
        "04" -> {"Invalid merchant. Thu giữ thẻ"}
        "05" -> {"Do not honor. Giao dịch bị từ chối"}
        "07" -> {"Pick-up card, special condition. Thu giữ thẻ, điều kiện đặc biệt"}
        "18" -> {"Customer dispute. Khách hàng khiếu nại giao dịch"}
        "21" -> {"No action taken. Giao dịch được hủy"}
        "41" -> {"Lost card. Thẻ bị mất"}
        "43" -> {"Stolen card. Thẻ bị đánh cắp"}
        "65" -> {"Exceeds withdrawal frequency. Vượt số lần rút tiền cho phép trong ngày"}
        "68" -> {"Response received too late. Nhận hồi đáp quá trễ"}
        "75" -> {"PIN tries exceeded. Vượt quá số lần sai PIN"}
        "94" -> {"Duplicate transaction. Giao dịch bị tính 02 lần"}
        "96" -> {"System malfunction. Hệ thống của ngân hàng phát hành bị lỗi"}
        "98" -> {"Exceeds cash limit. Vượt hạn mức rút tiền mặt"}
        "12" -> {"Invalid transaction. Giao dịch không hợp lệ ( người giao dịch không phải là chủ thẻ )"}
        "13" -> {"Invalid amount. Số tiền không hợp lệ"}
        "14" -> {"Invalid card number. Số thẻ không hợp lệ"}
        "33" -> {"Expired card, pick-up. Thẻ hết hạn và yêu cầu thu giữ thẻ"}
        "34" -> {"Suspected fraud, pick-up. Nghi ngờ gian lận, yêu cầu thu giữ thẻ"}
        "35" -> {"Contact acquirer, pick-up. Liên hệ ngân hàng thanh toán, yêu cầu thu giữ thẻ"}
        "36" -> {"Restricted card, pick-up. Thẻ bi cấm, yêu cầu thu giữ thẻ"}
        "51" -> {"Not sufficient funds. Không đủ số dư"}
        "52" -> {"No check account. Sai số tài khoản"}
        "53" -> {"No savings account. Chon sai loại tài khoản khi giao dịch"}
        "54" -> {"Expired card. Thẻ hết hạn"}
        "55" -> {"Incorrect PIN. Sai mã PIN"}
        "60" -> {"Contact acquirer. Liên hệ ngân hàng chấp nhận thanh toán"}
        "61" -> {"Exceeds withdrawal. limit Vượt hạn mức rút tiền"}
        "62" -> {"Restricted card. Thẻ bi cấm"}
        "58" -> {"Transaction not. permitted on terminal Giao dịch không được phép thực hiện tại POS (Bad Terminal)"}
        "59" -> {"Suspected fraud. Nghi ngờ gian lận"}
        else ->{""}
    }
    companion object{
        const val STATUS_SUCCESS = "00"
        const val STATUS_TIME_OUT = "01"
        const val MERCHANT_RESPONSE_DATA = "merchant_response_data"
        fun convertStringToObject(content : String): ResponsePayCard {
            return GsonBuilder().create().fromJson(content, object : TypeToken<ResponsePayCard>() {}.type)
        }
    }
}
