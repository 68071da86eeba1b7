/*
 * Holds the account picked for a change payment and classifies it by comparing accountId with
 * fixed IDs. The secondary constructor can preselect account 978 and its list position from
 * session settings. The check methods and getMerchant only read accountId, so their results follow
 * whatever value it holds when they are called.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import vn.lordarel.cashiers.data.local.PreferencesHelper

data class SendChangePayment(
    @Expose
    @SerializedName("AccountId")
    var accountId: Int? = null,
    @Expose
    @SerializedName("Id")
    var id: Long = 0L,
    @Transient
    @Expose
    @SerializedName("IndexAccountId")
    var indexAccountId: Int = 0,
) {
    /**
     * This property is outside the primary constructor, so equals, hashCode, copy and toString
     * ignore it. Reading it on an instance built by the primary constructor throws.
     */
    lateinit var preferencesHelper: PreferencesHelper

    constructor(preferencesHelper: PreferencesHelper) : this() {
        this.preferencesHelper = preferencesHelper
        if (preferencesHelper.sessionSetting.currentRetailer.id == 18712){
            accountId = 978
            val accounts = preferencesHelper.sessionSetting.accounts
            accounts.forEachIndexed { index, accountItem ->
                if (accountItem.id == 978){
                    // The loop keeps overwriting, so the last match wins: account IDs [5, 978,
                    // 978] give 2. With no match the index stays 0.
                    indexAccountId = index
                }
            }
        }
    }

    fun checkIsBarcode(): Boolean {
        return if (accountId == 978 || accountId == 6468) {
            true
        } else {
            false
        }
    }

    fun checkIsPayooPos(): Boolean {
        return accountId == 7021
    }

    /**
     * Each merchant pair counts only for its own account: 978 needs merchantCode and merchantName,
     * and 6468 needs the vt pair.
     */
    fun checkMerchantAvailable(settings: Settings): Boolean {
        return ((settings.merchantCode.isNotEmpty() && settings.merchantName.isNotEmpty()) &&
                accountId == 978) || ((settings.vtMerchantCode.isNotEmpty() && settings.vtMerchantName.isNotEmpty()) &&
                accountId == 6468)
    }

    fun getMerchant(settings: Settings): Pair<String, String> {
        return if (accountId == 978){
            Pair(settings.merchantCode, settings.merchantName)
        }else if (accountId == 6468){
            Pair(settings.vtMerchantCode, settings.vtMerchantName)
        }else {
            Pair("", "")
        }
    }

    fun checkIsPayCard(): Boolean {
        return accountId == 2014
    }
}
