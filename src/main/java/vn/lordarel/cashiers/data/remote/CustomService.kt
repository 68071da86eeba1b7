/*
 * Reads the newest published app version per platform from the app's own endpoint.
 */
package vn.lordarel.cashiers.data.remote

import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The app's own version service: the newest published version per platform ({"Android": "1.4.39"}).
 */
interface CustomService {

    @GET("api/version")
    fun getNewestVersion(): Observable<HashMap<String, String>>
}
