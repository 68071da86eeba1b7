/*
 * Shared singleton, so every user passes the same instance, whose invoke has an empty body.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

/**
 * No-op callback; invoking it has no effect.
 */
object EmptyRestaurantFailAction : Function0<Unit>
{
    override fun invoke()
    {
    }
}
