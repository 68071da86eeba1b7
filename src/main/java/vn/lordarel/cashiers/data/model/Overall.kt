/*
 * Holds a set of numeric totals read from JSON by Gson, with each property bound to a capitalized
 * key through its annotation.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use, and any key missing from the JSON leaves its property at 0.0. Counts such as tableCount are
 * Doubles too, so a JSON value of 3 arrives as 3.0.
 */
data class Overall(
    @SerializedName("AllCash")
    val allCash: Double = 0.0,
    @SerializedName("AllDebt")
    val allDebt: Double = 0.0,
    @SerializedName("AllOrders")
    val allOrders: Double = 0.0,
    @SerializedName("AllOther")
    val allOther: Double = 0.0,
    @SerializedName("AllReturn")
    val allReturn: Double = 0.0,
    @SerializedName("AllRevenue")
    val allRevenue: Double = 0.0,
    @SerializedName("Cash")
    val cash: Double = 0.0,
    @SerializedName("Debt")
    val debt: Double = 0.0,
    @SerializedName("Expiry")
    val expiry: Double = 0.0,
    @SerializedName("Orders")
    val orders: Double = 0.0,
    @SerializedName("Other")
    val other: Double = 0.0,
    @SerializedName("ReturnCount")
    val returnCount: Double = 0.0,
    @SerializedName("Return")
    val returnX: Double = 0.0,
    @SerializedName("Revenue")
    val revenue: Double = 0.0,
    @SerializedName("Table")
    val table: Double = 0.0,
    @SerializedName("TableCount")
    val tableCount: Double = 0.0
)
