/*
 * Holds the table id, name and type that the activity fills from extras or saved state and reads
 * back when saving.
 */
package vn.lordarel.cashiers.ui.notebookV2

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class NoteBookV2Presenter @Inject constructor() : NoteBookV2Contract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    var tableId = 0
    var tableName = ""
    var tableType = Detail.A.title

    override fun detachView() {
        super.detachView()
        // Uses clear rather than dispose, so the container stays usable if a view attaches again.
        mDisposables.clear()
    }


}
