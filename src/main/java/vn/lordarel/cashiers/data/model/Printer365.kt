/*
 * Groups ten printer slots (cashier, four kitchen, four bartender and temp) and converts them to
 * and from JSON with Gson. Every slot starts as a default Printer except temp, whose type starts
 * as NO_PRINT. The bartender keys are lowercase while the others are capitalized, so incoming JSON
 * must match that exact case.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import vn.lordarel.cashiers.print.PrintType

data class Printer365(
  @Expose
    @SerializedName(value = "Cashier")
  var cashier: Printer = Printer(),
  @Expose
    @SerializedName(value = "KitchenA")
  var kitchenA: Printer = Printer(),
  @Expose
    @SerializedName(value = "KitchenB")
  var kitchenB: Printer = Printer(),
  @Expose
    @SerializedName(value = "KitchenC")
  var kitchenC: Printer = Printer(),
  @Expose
    @SerializedName(value = "KitchenD")
  var kitchenD: Printer = Printer(),
  @Expose
    @SerializedName(value = "bartenderA")
  var bartenderA: Printer = Printer(),
  @Expose
    @SerializedName(value = "bartenderB")
  var bartenderB: Printer = Printer(),
  @Expose
    @SerializedName(value = "bartenderC")
  var bartenderC: Printer = Printer(),
  @Expose
    @SerializedName(value = "bartenderD")
  var bartenderD: Printer = Printer(),
  @Expose
    @SerializedName(value = "Temp")
  var temp: Printer = Printer(id = PrintType.NO_PRINT.value)
) {

  /**
   * Each slot is written as a nested object using the Printer keys.
   */
  override fun toString(): String {
    return GsonBuilder().create().toJson(this).toString()
  }

  companion object {
    /**
     * Parses the JSON and casts the result to Printer365. Every constructor parameter has a
     * default, so Gson can use the no-argument constructor, and any missing key keeps its default.
     * Malformed JSON makes Gson throw.
     */
    fun convertStringToObject(content: String): Printer365 {
      return GsonBuilder().create()
          .fromJson<Any>(content,
              object : TypeToken<Printer365>() {
              }.type) as Printer365
    }
  }
}
