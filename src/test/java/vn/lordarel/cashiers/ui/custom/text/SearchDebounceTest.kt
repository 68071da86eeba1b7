/*
 * Checks the observables RxSearchObservable builds from an EditText and a SearchView. The EditText
 * stream is run through the same 600 ms debounce and distinctUntilChanged the presenters apply, on
 * a TestScheduler. The SearchView stream is checked raw, one value per query set.
 */
package vn.lordarel.cashiers.ui.custom.text

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.EditText

import androidx.appcompat.widget.SearchView

import io.reactivex.schedulers.TestScheduler

import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Search fields as the presenters use them: every change comes out, and the presenters' debounce lets only the
 * text the user paused on through.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchDebounceTest {

    /**
     * Time moves only when advanced by hand, so the debounce windows below are exact and nothing
     * depends on the wall clock.
     */
    private val scheduler = TestScheduler()

    @Test
    fun onlyTheTextTypedBeforeAPauseIsSearched() {
        val edit = EditText(RuntimeEnvironment.getApplication())
        val searched = RxSearchObservable.fromEditText(edit)
            .debounce(600, TimeUnit.MILLISECONDS, scheduler)
            .distinctUntilChanged()
            .test()

        // The four changes come 100 ms apart, and each one restarts the 600 ms window. After 400
        // ms in all, nothing has come out yet.
        for (text in listOf("c", "ca", "caf", "cafe")) {
            edit.setText(text)
            scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        }
        searched.assertNoValues()
        // 600 ms after the last change, only the latest text, "cafe", passes the debounce.
        scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
        searched.assertValues("cafe")

        edit.setText("cafe sua")
        scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
        searched.assertValues("cafe", "cafe sua")
    }

    @Test
    fun searchViewQueriesComeOutAsTyped() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val searchView = SearchView(context)
        val queries = RxSearchObservable.fromView(searchView).test()

        // No debounce here: each setQuery comes out, including the empty one that clears the
        // field.
        searchView.setQuery("tra", false)
        searchView.setQuery("tra sua", false)
        searchView.setQuery("", false)
        assertEquals(listOf("tra", "tra sua", ""), queries.values())
    }
}
