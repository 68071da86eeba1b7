/*
 * Holds privilege entries read from the Data key and answers lookups by key.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Privileges(
  @Expose
    @SerializedName("Data")
  var data: List<DataPrivileges> = listOf()
) {
  /**
   * Returns the value of the first entry with a matching key. An unknown key or an empty list
   * gives false.
   */
  fun getValueFromKey(key: String): Boolean {
    val check = data.filter { it.key == key }
        .map { it.value }
    return if (check.isNotEmpty()) {
      check.first()
    } else {
      false

    }
  }
}
