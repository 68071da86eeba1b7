package vn.lordarel.cashiers.ui.main

import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * No-op callback; invoking it has no effect.
 */
object MainPresenterInitFirstDataShop4 : Function0<Unit>
{
    override fun invoke()
    {
    }
}
