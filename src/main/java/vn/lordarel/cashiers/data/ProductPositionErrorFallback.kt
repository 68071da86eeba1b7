/*
 * Every call builds a new, empty HashMap and ignores which error occurred.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

/**
 * Fallback on any error: an empty position map, so the stream continues.
 */
internal object ProductPositionErrorFallback : Function<Throwable, HashMap<Int, Int>> {
    override fun apply(it: Throwable): HashMap<Int, Int> {
        return HashMap()
    }
}
