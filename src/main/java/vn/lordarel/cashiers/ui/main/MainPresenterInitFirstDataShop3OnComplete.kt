package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Completion callback; it runs on the main thread because of observeOn, so it may touch the view.
 */
class MainPresenterInitFirstDataShop3OnComplete(private val initFirstDataShop3: MainPresenterInitFirstDataShop3) :
    Function0<Unit>
{
    override fun invoke()
    {
        Timber.e("addServerEvent onComplete")
        // Navigation happens only on completion, never on error.
        initFirstDataShop3.presenter.view.goSelf()
    }
}
