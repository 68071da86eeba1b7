/*
 * Shows the items of one notebook as a list with a total money bar, inside NoteBookV2Activity. The
 * id and name come from the start bundle and are copied into the injected presenter once the view
 * exists. On save, they are written back from the presenter. The presenter drives the screen
 * through the View callbacks. Injection and attachView happen in setLayout, so presenter, adapter
 * and bus are unset lateinit fields until it runs. detachView is called in onDestroy.
 */
package vn.lordarel.cashiers.ui.notebookV2.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.NoteBookResultFollowId
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Activity
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Presenter
import vn.lordarel.cashiers.ui.notebookV2.adapter.NoteBookDetailAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class NoteBookDetailFragment : BaseFragment(), NoteBookDetailContract.View {

    /**
     * The cast throws ClassCastException if any other activity hosts this fragment.
     */
    override fun getParentPresenter(): NoteBookV2Presenter {
        return (activity as NoteBookV2Activity).presenter
    }

    override fun getParent(): NoteBookV2Activity {
        return activity as NoteBookV2Activity
    }

    @Inject
    lateinit var presenter: NoteBookDetailPresenter

    @Inject
    lateinit var adapter: NoteBookDetailAdapter

    @Inject
    lateinit var bus: EventBus


    /**
     * Defaults are 0 and an empty name when the bundle lacks the keys.
     */
    private var mNoteBookId = 0

    private var mNoteBookName = ""

    companion object {
        const val BUNDLE_NOTE_BOOK_ID = "bundle_note_book_id"
        const val BUNDLE_NOTE_BOOK_NAME = "bundle_note_book_name"
    }

    override fun createVariableStart(bundle: Bundle) {
        mNoteBookId = bundle.getInt(BUNDLE_NOTE_BOOK_ID, 0)
        mNoteBookName = bundle.getString(BUNDLE_NOTE_BOOK_NAME) ?: ""
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inject first, because attachView uses the lateinit presenter that injection fills.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.activity_list, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {


        // The presenter holds these from here on, and onSaveInstanceState reads them back from it.
        presenter.noteBookId = mNoteBookId
        presenter.noteBookName = mNoteBookName

        // An empty name falls back to the generic notebook title.
        getParent().setTitleActionBar(if (mNoteBookName.isEmpty()) getString(R.string.so_tay_ban_hang_nhanh) else mNoteBookName)

        // The shared activity_list layout is adapted here: its toolbar is hidden, and the total
        // money bar is made visible further down.
        requireView().findViewById<View>(R.id.rootToolBar).visibility = View.GONE
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).adapter =
            adapter.setListener()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList)
            .initLinearLayoutManager(0, false)
        // A pull-to-refresh reloads with isLoadFirst false, so displayProgress toggles the refresh
        // spinner rather than the circle progress.
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            presenter.loadNoteBookDetail(false)
        }
        requireView().findViewById<View>(R.id.layoutTotalMoney).visibility = View.VISIBLE

        // baseActivity runs one of the two blocks. The first hides the apply button. The second
        // shows it and, on click, navigates back and then posts the notebook id as a
        // NoteBookDetailChoose event.
        baseActivity.handlerMultiUIwh960({
            requireView().findViewById<Button>(R.id.btnApply).visibility = View.GONE
        }) {
            requireView().findViewById<Button>(R.id.btnApply).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnApply).setOnClickListener {
                baseActivity.onBackPressed()
                bus.post(BusEvent.NoteBookDetailChoose(mNoteBookId))
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(false)
        presenter.loadNoteBookDetail(true)
    }

    override fun createVariableReload(bundle: Bundle) {}


    /**
     * Only the second block resets the title to the generic one, and the first does nothing.
     * detachView runs before super.onDestroy.
     */
    override fun onDestroy() {
        getParent().handlerMultiUIwh960({

        }, {
            getParent().setTitleActionBar(getString(R.string.so_tay_ban_hang_nhanh))
        })
        presenter.detachView()
        super.onDestroy()
    }

    override fun showNoteBookDetail(noteBookResultFollowId: List<NoteBookResultFollowId>) {
        adapter.setList(noteBookResultFollowId.toMutableList())
    }

    /**
     * The currency unit is appended with no separator. For example, a total of "120" is shown as
     * "120" followed directly by the unit text.
     */
    override fun updateSumPrice(total: String) {
        requireView().findViewById<TextView>(R.id.tvTotalMoney).text =
            total + getParent().preferencesHelper.currencyUnit
    }

    /**
     * Clears only the rows. The no-result image is toggled separately through updateUIBySearch.
     */
    override fun showNoteBookDetailEmpty() {
        adapter.clearAll()
    }

    override fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {
        if (isLoadFirst) {
            displayProgressLoading(isShow)
        } else {
            displayRefreshing(isShow)
        }
    }

    override fun displayProgressLoading(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isShow: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing =
            isShow
    }

    override fun updateUIBySearch(isNotResult: Boolean) {
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility =
            if (isNotResult) View.VISIBLE else View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Values are taken from the presenter, under the same keys that createVariableStart reads.
        outState.putInt(BUNDLE_NOTE_BOOK_ID, presenter.noteBookId)
        outState.putString(BUNDLE_NOTE_BOOK_NAME, presenter.noteBookName)
    }

}
