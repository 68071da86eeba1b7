/*
 * Checks that a list of string rows pages the way the screens do, inside a Robolectric activity. A
 * listener on the list's endless scrolling adds a LoadMore row and records the offset asked for.
 * It does so only when the last item is not already a LoadMore and the row count is a whole number
 * of pages. The scroll helper lays the list out at a fixed size and scrolls past the last row to
 * trigger that listener. The assertions then follow the adapter's own handling of the pages handed
 * back: full, short, empty or after a reset.
 */
package vn.lordarel.cashiers.ui.custom.recycle

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling

/**
 * Paging of a list the way the screens page theirs: pages of 20, a LoadMore row while a page is fetched, the next
 * page asked for at the end of the list, no more once a page comes back short.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagingTest {

    /**
     * Registers the delegate for the LoadMore row and RowDelegate for strings, so the adapter can
     * bind both kinds of item the list holds.
     */
    private class Adapter(activity: Activity) : BaseRecycleAdapter() {
        init {
            delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
            delegateManager.addDelegate(RowDelegate())
        }
    }

    private class RowDelegate : AdapterDelegate<List<Any>>() {
        override fun isForViewType(items: List<Any>, position: Int) = items[position] is String
        /**
         * Every row is a bare view 100 px tall, so the 400 px list shows four rows. Scrolling 100
         * px per item always runs past the last row.
         */
        override fun onCreateViewHolder(parent: ViewGroup) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) }) {}
        override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {}
    }

    private lateinit var list: BaseRecycleView
    private lateinit var adapter: Adapter
    private val offsetsAsked = mutableListOf<Int>()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adapter = Adapter(activity)
        list = BaseRecycleView(activity)
        activity.setContentView(list)
        list.adapter = adapter
        list.initLinearLayoutManager(0, false)
        // Mirrors the screens' rule. A LoadMore already at the end means a page is on its way, and
        // a count that is not a multiple of PAGE means the last page came back short. For example,
        // 20 rows gives 20 % 20 == 0, so offset 20 is asked for. 45 rows gives 45 % 20 == 5, so
        // nothing is asked for.
        list.setOnEndlessScrolling(object : OnEndlessScrolling {
            override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
                val count = adapter.itemCount
                if (adapter.list[count - 1] !is LoadMore && totalItemsCount % PAGE == 0) {
                    adapter.insertItem(count, LoadMore())
                    offsetsAsked += totalItemsCount
                }
            }

            override fun resetEndless() {}
        })
    }

    private fun page(size: Int, from: Int = 0) = (from until from + size).map { "row $it" }

    /**
     * Runs what was posted to the main looper, such as adapter updates, and then measures and lays
     * out at exactly 400 by 400. This way the scroll has laid-out rows to move through.
     */
    private fun layOut() {
        shadowOf(Looper.getMainLooper()).idle()
        val size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        list.measure(size, size)
        list.layout(0, 0, 400, 400)
    }

    /** Scrolls from the top to the last row, as a user does. */
    private fun scrollToEnd() {
        // Starts from the top so each call scrolls across the whole list and the endless-scroll
        // check sees the end being reached.
        list.scrollToPosition(0)
        layOut()
        list.scrollBy(0, 100 * adapter.itemCount)
        layOut()
    }

    @Test
    fun asksForTheNextPageAtTheEndOnceAndStopsAfterAShortPage() {
        adapter.setList(page(PAGE))
        scrollToEnd()
        assertEquals(listOf(20), offsetsAsked)
        assertTrue(adapter.list.last() is LoadMore)

        scrollToEnd()
        assertEquals("no second request while the page is on its way", listOf(20), offsetsAsked)

        // Handing the page back takes the LoadMore row out: 20 rows plus 20 gives 40, with no
        // LoadMore left.
        adapter.loadMoreItem(page(PAGE, 20))
        assertEquals(40, adapter.itemCount)
        assertTrue(adapter.list.none { it is LoadMore })
        scrollToEnd()
        assertEquals(listOf(20, 40), offsetsAsked)

        // 45 % 20 is not 0, so even two scrolls to the end ask for nothing more.
        adapter.loadMoreItem(page(5, 40))
        assertEquals(45, adapter.itemCount)
        scrollToEnd()
        scrollToEnd()
        assertEquals("a short page was the last one", listOf(20, 40), offsetsAsked)
    }

    @Test
    fun anEmptyPageEndsTheWaitAndAResetPagesAgainFromTheStart() {
        adapter.setList(page(PAGE))
        scrollToEnd()
        // An empty page only removes the LoadMore. The listener above would accept 20 rows again,
        // so the single asserted request shows the list itself does not call loadNextPage again
        // while the count stays at 20.
        adapter.loadMoreItem(emptyList<Any>())
        assertEquals(20, adapter.itemCount)
        scrollToEnd()
        assertEquals(listOf(20), offsetsAsked)

        adapter.clearAll()
        // Clearing the adapter and resetting the list's endless state lets the same offset, 20, be
        // asked for a second time.
        list.resetEndlessScrolling()
        adapter.setList(page(PAGE))
        scrollToEnd()
        assertEquals(listOf(20, 20), offsetsAsked)
    }

    private companion object {
        const val PAGE = 20
    }
}
