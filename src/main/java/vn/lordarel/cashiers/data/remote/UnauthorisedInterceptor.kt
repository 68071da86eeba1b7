/*
 * Reads every HTTP response passing through the OkHttp chain and, when its status is 401, posts an
 * Unauthorised event on the injected EventBus before handing the same response back. eventBus must
 * be injected before the first 401 arrives, or the lateinit read throws.
 */
package vn.lordarel.cashiers.data.remote

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.data.BusEvent

/**
 * Tells the app, through the bus, that the back end refused the session (HTTP 401), so the screens
 * can send the user back to login. The response itself goes on to the caller unchanged.
 */
class UnauthorisedInterceptor : Interceptor {

    @Inject
    lateinit var eventBus: EventBus

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() == 401) {
            eventBus.post(BusEvent.Unauthorised())
        }
        return response
    }
}
