/*
 * Holds one page's state as Gson reads and writes it: a ready flag, a page number, and content,
 * styles and actions kept as raw strings.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * pageLayout is typed Any?, so Gson fills it with a generic structure of maps, lists, numbers or
 * strings, and it stays null when the key is absent.
 */
data class Chart(@Expose
                 @SerializedName("pageReady")
                 var isPageReady: Boolean = false,
                 @Expose
                 @SerializedName("pageNumber")
                 var pageNumber: Int = 0,
                 @Expose
                 @SerializedName("pageContent")
                 var pageContent: String = "",
                 @Expose
                 @SerializedName("pageStyles")
                 var pageStyles: String = "",
                 @Expose
                 @SerializedName("pageActions")
                 var pageActions: String = "",
                 @Expose
                 @SerializedName("pageLayout")
                 var pageLayout: Any? = null)
