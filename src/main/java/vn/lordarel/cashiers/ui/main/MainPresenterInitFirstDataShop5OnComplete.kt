package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Completion callback run on the main thread; it opens the shop screen after the insert stream
 * ends.
 */
class MainPresenterInitFirstDataShop5OnComplete(private val initFirstDataShop5: MainPresenterInitFirstDataShop5) :
    Function0<Unit>
{
    override fun invoke()
    {
        Timber.e("addServerEvent onComplete")
        // Reached only on normal completion; an error leaves the user on the current screen.
        initFirstDataShop5.presenter.view.goShop()
    }
}
