/*
 * Models the current retailer as a record that Gson reads and writes under the capitalised
 * SerializedName keys. toString and convertStringToObject form a JSON round trip, and Serializable
 * lets the object pass through Java serialization. The logo pixel size stored by
 * updateWidthHeightLogo is the only input to getWidthImagePrint.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson starts from these
 * defaults, and keys missing from the JSON keep them, e.g. expiryDate stays "unlimited" and
 * fieldId stays -1.
 */
data class CurrentRetailer(@Expose
                           @SerializedName("Id")
                           var id: Int = 0,
                           @Expose
                           @SerializedName("Code")
                           var code: String = "",
                           @Expose
                           @SerializedName("ExpiryDate")
                           var expiryDate: String = "unlimited",
                           @Expose
                           @SerializedName("Name")
                           var name: String = "",
                           @Expose
                           @SerializedName("Address")
                           var address: String = "",
                           @Expose
                           @SerializedName("Phone")
                           var phone: String = "",
                           @Expose
                           @SerializedName("Logo")
                           var logo: String = "",
                           @Expose
                           @SerializedName("Status")
                           var status: Int = 0,
                           @Expose
                           @SerializedName("FieldId")
                           var fieldId: Int = -1,
                           @Expose
                           @SerializedName("LatestClearData")
                           var latestClearData: String = "",
                           @Expose
                           @SerializedName("Province")
                           var province: String = "",
                           @Expose
                           @SerializedName("TelephoneOfShopkeepers")
                           var telephoneOfShopkeepers: String = "",
                           @Expose
                           @SerializedName("LogoWidth")
                           var logoWidth: Int = 0,
                           @Expose
                           @SerializedName("LogoHeight")
                           var logoHeight: Int = 0) : Serializable {
    override fun toString(): String {
        // Returns JSON rather than the data-class text form, so logs and string templates show the
        // serialized record.
        return GsonBuilder().create().toJson(this).toString()
    }

    fun updateWidthHeightLogo(width: Int, height: Int) {
        // Zero or negative values make getWidthImagePrint return "0mm".
        logoWidth = width
        logoHeight = height
    }

    // Print width of the logo in mm, from its (whole-number) aspect ratio, kept between 32 and 76
    fun getWidthImagePrint() : String
    {
        // Requiring both sides to be positive also keeps the integer division below from dividing
        // by zero.
        if(this.logoWidth>0 && this.logoHeight>0) {
            try {
                // Integer division drops the fraction first: 300x100 gives 3, so 3*22+10 = 76.0mm;
                // 150x100 gives 1, so 32.0mm; any logo taller than wide gives 0, so 10, clamped to
                // 32.0mm.
                val width = (logoWidth / logoHeight).toDouble() *22 +10
                return "${if (width<32) 32.0 else if (width>76) 76.0 else width}mm"
            }catch (ex:Exception)
            {
                return "0mm"
            }

        }
        return "0mm"
    }

    companion object {
        fun convertStringToObject(content: String): CurrentRetailer {
            // Malformed JSON makes Gson throw; an empty string makes it return null, and the cast
            // then throws instead of yielding null.
            return GsonBuilder().create().fromJson<CurrentRetailer>(content, object : TypeToken<CurrentRetailer>() {}.type) as CurrentRetailer
        }
    }
}
