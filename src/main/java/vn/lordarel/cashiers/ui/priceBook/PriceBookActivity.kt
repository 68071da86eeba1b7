/*
 * Paging runs as a loop: load records the offset and asks the presenter, and the presenter answers
 * through showPriceBookTreeView or showPriceBookTreeViewEmpty, which replace the list for offset 0
 * and append to it otherwise. A LoadMore row marks a page in flight, and canLoadMore stops further
 * requests once a page reports there is no more. A change to the search text resets the endless
 * scroller and starts again at offset 0.
 */
package vn.lordarel.cashiers.ui.priceBook

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.priceBook.adapter.TreeViewAdapter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Chooses the price book of a bill: the price books in force, searched by name and paged; the one
 * chosen goes back to the caller as the result (extra BUNDLE_TREE_VIEW, with the bill's position).
 */
class PriceBookActivity : BaseActivity(), PriceBookContract.View, OnEndlessScrolling {

    companion object {
        const val BUNDLE_TREE_VIEW_ID = "bundle_tree_view_id"
        const val BUNDLE_POSITION = "bundle_position"
        const val BUNDLE_TREE_VIEW = "bundle_tree_view"
    }

    @Inject
    lateinit var presenter: PriceBookPresenter

    @Inject
    lateinit var adapter: TreeViewAdapter

    /**
     * Price book to mark as current; 0 when the caller sent none.
     */
    private var treeViewId = 0
    private var keySearch = ""
    /**
     * Offset of the latest request; a reply replaces the list when it is 0 and appends otherwise.
     */
    private var loadingOffset = 0
    /**
     * False after an empty page or a page flagged with no more; resetEndless turns it back on.
     */
    private var canLoadMore = true

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_price_book_tree_view)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        treeViewId = intent.getIntExtra(BUNDLE_TREE_VIEW_ID, 0)
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.chon_bang_gia))
        findViewById<BaseRecycleView>(R.id.recycleTreeView).apply {
            // A pick returns the chosen item, echoes back the caller's position string unchanged,
            // then closes the screen.
            setAdapter(this@PriceBookActivity.adapter.setListener { treeView ->
                setResult(RESULT_OK, Intent()
                    .putExtra(BUNDLE_TREE_VIEW, treeView)
                    .putExtra(BUNDLE_POSITION, intent.getStringExtra(BUNDLE_POSITION)))
                finish()
            })
            initLinearLayoutManager(0, false)
            setOnEndlessScrolling(this@PriceBookActivity)
        }
        findViewById<SearchView>(R.id.searchTreeView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling; the search
            // itself happens on every text change.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text counts as empty.
                keySearch = newText.orEmpty()
                findViewById<BaseRecycleView>(R.id.recycleTreeView).resetEndlessScrolling()
                load(0)
                return true
            }
        })
    }

    override fun createVariableNormal() {
        presenter.loadOnlineTreeView()
        load(0)
    }

    private fun load(offset: Int) {
        loadingOffset = offset
        presenter.loadTreeView(keySearch, treeViewId, offset)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        // A trailing LoadMore means a page is already loading, so a second scroll event adds no
        // request.
        if (adapter.list.lastOrNull() is LoadMore || !canLoadMore) return
        adapter.insertItem(adapter.itemCount, LoadMore())
        // For example, with 20 rows and totalItemsCount 20, the placeholder takes index 20 and
        // load asks for offset 20.
        load(totalItemsCount)
    }

    override fun resetEndless() {
        canLoadMore = true
    }

    override fun showPriceBookTreeViewEmpty(isFirst: Boolean) {
        canLoadMore = false
        if (isFirst) adapter.setList(mutableListOf<Any>()) else removeLoadMore()
    }

    override fun showPriceBookTreeView(listTreeView: List<TreeView>, isLoadMore: Boolean) {
        // The placeholder goes first, so appended rows land where it stood.
        removeLoadMore()
        canLoadMore = isLoadMore
        if (loadingOffset == 0) adapter.setList(listTreeView) else adapter.loadMoreItem(listTreeView)
    }

    override fun updateUIBySearch(isNotResult: Boolean, isFirst: Boolean) {
        findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isNotResult && isFirst) View.VISIBLE else View.GONE
    }

    private fun removeLoadMore() {
        // Only a trailing placeholder is removed, so a reply with none pending leaves the real
        // rows intact.
        if (adapter.list.lastOrNull() is LoadMore) adapter.removeItem(adapter.itemCount - 1)
    }
}
