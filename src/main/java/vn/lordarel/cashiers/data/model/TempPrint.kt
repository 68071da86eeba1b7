/*
 * Describes a stored print template for a retailer's branch, which Gson serializes under
 * capitalized keys. When no content is given, the default content is a printer script of TEXT
 * commands. toString returns the object's JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The default script keeps literal brace placeholders such as {Product_Topping} and
 * {Height_FOOTER_60}. Nothing in this class fills them in.
 */
data class TempPrint(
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
        var type: Int = 12,

        @Expose
        @SerializedName("Content")
        var content: String = "COUNTRY 061\n" +
                "DIRECTION 1\n" +
                "REFERENCE 0,0\n" +
                "CLS\n" +
                "TEXT 10,10,\"{Text_Size}\",0,1,1,\"{Ten_Cua_Hang}\"\n" +
                "TEXT 0,25,\"{Text_Size}\",0,1,1,\"------------------------------\"\n" +
                "TEXT 10,45,\"{Text_Size}\",0,1,1,\"{Product_Name}\"\n" +
                "TEXT 10,70,\"{Text_Size}\",0,1,1,\"{Product_Name_Downline}\"\n" +
                "TEXT 10,95,\"1\",0,1,1,\"{Product_Topping}\"\n" +
                "TEXT 10,{Height_FOOTER_60},\"{Text_Size}\",0,1,1,\"{Product_Price}[{Table_Infor}] {Card_Number}\"\n" +
                "TEXT 10,{Height_FOOTER_35},\"1\",0,1,1,\"[{Number_Invoice}]          Time: {Current_time}\"\n" +
                "PRINT 1,1\n" +
                "CLS\n" +
                "END\n        "
) {

    override fun toString(): String {
        val gson = GsonBuilder().create()
        val myCustomObject1 = gson.toJson(this)
        return myCustomObject1.toString()
    }



}
