/*
 * An RxJava map step. The return type allows null, but the elvis operator means this body never
 * returns null.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

/**
 * Picks the "Android" entry; returns an empty string when the key is absent.
 */
internal object AndroidVersionMapper : Function<HashMap<String, String>, String> {
    override fun apply(it: HashMap<String, String>): String? {
        return it["Android"] ?: ""
    }
}
