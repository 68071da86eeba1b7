/*
 * Bundles a category id, search text and JsonContent into one Serializable value.
 */
package vn.lordarel.cashiers.data.model

import java.io.Serializable

data class SearchObject(
    val categoriesId: Int,
    val keySearch: String,
    val jsonContent: JsonContent,
) : Serializable
