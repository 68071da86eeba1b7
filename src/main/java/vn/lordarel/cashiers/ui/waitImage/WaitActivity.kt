/*
 * Builds the kiosk wait slideshow. Once the activity is created, the presenter loads the image
 * list. displayPager puts that list in a pager and tells the presenter how many pages there are,
 * and the presenter then turns pages through loadChangeImage.
 */
package vn.lordarel.cashiers.ui.waitImage

import android.os.Bundle
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.waitImage.adapter.WaitPagerAdapter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The wait screen of the self-order kiosk: the slideshow images of the settings, one page each,
 * turning by themselves. A touch on a page (its full-size action button) goes back to ordering.
 */
class WaitActivity : BaseActivity(), WaitContract.View {

    @Inject
    lateinit var presenter: WaitPresenter

    /**
     * Looked up lazily on first use, which comes after setContentView.
     */
    private val pager: LockableViewPager by lazy { findViewById<LockableViewPager>(R.id.viewPagerWait) }

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_wait)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
    }

    override fun createVariableView() {
    }

    override fun createVariableNormal() {
        presenter.loadImage(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * The page count is passed only after the adapter is set, so the presenter's page turns land
     * on pages that exist.
     */
    override fun displayPager(list: List<String>) {
        pager.adapter = WaitPagerAdapter(supportFragmentManager, list)
        presenter.loadImageSession(list.size)
    }

    override fun loadChangeImage(index: Int) {
        // A negative index is ignored; true animates the slide.
        if (index >= 0) pager.setCurrentItem(index, true)
    }
}
