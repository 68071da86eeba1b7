/*
 * Maps a branch list to the branch whose id equals branchId, and sets the shared flag when the
 * list holds two or more branches.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.Branch

class BranchById(
    private val isShowMoreBranch: Ref.BooleanRef,
    private val branchId: Int
) : Function<List<Branch>, Branch> {

    override fun apply(list: List<Branch>): Branch {
        isShowMoreBranch.element = list.size >= 2

        // first throws NoSuchElementException if no branch has that id.
        return list.first {
            it.id == branchId
        }
    }

}
