/*
 * Unwraps a full-data response into its results list, with no filtering, so downstream steps see
 * every record.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ResultFullDataObject
import vn.lordarel.cashiers.data.model.TreeViewFullData

object TreeViewFullDataResults : Function<ResultFullDataObject, List<TreeViewFullData>> {
    override fun apply(t: ResultFullDataObject): List<TreeViewFullData> {
        return t.results
    }
}
