/*
 * Calls a fixed hub method with fixed content, both given to the constructor, each time a string
 * passes through; the incoming string itself is not used. Done and error callbacks on the returned
 * future only log, and the done callback also sets a local flag.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import com.github.signalr4j.client.Action
import com.github.signalr4j.client.ErrorCallback
import com.github.signalr4j.client.hubs.HubProxy
import timber.log.Timber

class SendNotifyMapper<T, R> (private val hubProxy: HubProxy?, private val methodName: String, private val content: String)
    : Function<String, Boolean> {
    override fun apply(it: String): Boolean {
        var isDone = false
        hubProxy?.invoke(methodName, content)
            ?.done(object : Action<Void> {
                override fun run(v: Void?) {
                    isDone = true
                    Timber.e("Send DONE!")
                }
            })?.onError(object : ErrorCallback {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Timber.e("Send ERROR! ${Unit}")
                }
            })
        // Returns the flag as it stands right now: true only if the done callback has already run,
        // and false when hubProxy is null.
        return isDone
    }
}
