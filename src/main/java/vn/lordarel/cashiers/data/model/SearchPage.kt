/*
 * Paging parameters: limit defaults to 20, and offset has no default, so callers must pass it.
 */
package vn.lordarel.cashiers.data.model

class SearchPage (val limit: Int = 20, val offset: Int, val filter: String = "")
