package vn.lordarel.cashiers.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DataSet(
    @SerializedName("Data")  var data: JsonObject,
    @SerializedName("Subject") var subject: String = ""
)
{
    // Every branch starts at zero; non-zero values from the JSON override or extend them
    fun convertJson(listBranch: List<Branch>):Map<String,Float>{
        val data = mutableMapOf<String,Float>()
        listBranch.forEach{
            data["b_${it.id}"] = 0f
        }
        this.data.keySet().forEach {
            // asFloat throws if a key's value is not a single number, so every entry in Data must
            // be numeric.
            val value = this.data.get(it).asFloat
            // Zero values are skipped, so a branch key stays at its preset 0f and unknown keys
            // with zero never appear.
            if(value!=0f){
                data[it] = value

            }
        }
        return data;
    }
}
