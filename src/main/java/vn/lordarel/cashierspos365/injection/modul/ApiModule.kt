/*
 * Dagger module for the HTTP stack of the shop's web API. One singleton OkHttpClient runs three
 * interceptors in the order added: the session cookie, UnauthorisedInterceptor, then the address
 * rewrite, so a rewritten request still carries the cookie. Retrofit builders come from that
 * client and the shared Gson. The shop's services share one Retrofit, while GoogleDriverService
 * gets its own builder and base address.
 */
package vn.lordarel.cashierspos365.injection.modul

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.remote.CustomService
import vn.lordarel.cashiers.data.remote.GoogleDriverService
import vn.lordarel.cashiers.data.remote.Pos365Service
import vn.lordarel.cashiers.data.remote.Pos365ServicePer2
import vn.lordarel.cashiers.data.remote.UnauthorisedInterceptor

/**
 * The shop's web API: one HTTP client that sends the stored session ("ss-id" cookie) and reports a
 * refused session on the bus, and the Retrofit services on the shop's address
 * ("https://<stored host name>/").
 *
 * The setting cashiers.api.url (a system property) replaces that address, and every other one the
 * app calls, with its own: the runs and tests here point it at the stand-in server.
 */
@Module
class ApiModule {

    /**
     * A custom getter, so the property is read anew on each access; a blank value counts as unset.
     */
    private val apiUrl: String? get() = System.getProperty("cashiers.api.url")?.takeIf { it.isNotBlank() }

    @Provides
    @Singleton
    fun provideOkHttpClient(preferencesHelper: PreferencesHelper, eventBus: EventBus): OkHttpClient {
        // The interceptor is made here rather than by the graph, so its bus is set by hand.
        val unauthorised = UnauthorisedInterceptor().also { it.eventBus = eventBus }
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // The session is read per request, so one stored after the client was built is
                // still sent. With none, the request goes on unchanged.
                val session = preferencesHelper.getSessionId()
                chain.proceed(
                    if (session.isNullOrEmpty()) request
                    else request.newBuilder().addHeader("Cookie", "ss-id=$session").build()
                )
            }
            .addInterceptor(unauthorised)
            .addInterceptor { chain ->
                // read at each call, so the setting may come after the client is made
                val target = apiUrl?.let { HttpUrl.get(it) }
                val request = chain.request()
                chain.proceed(
                    if (target == null) request
                    else request.newBuilder().url(request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()).build()
                )
            }
        return builder.build()
    }

    /**
     * Default Gson settings: field names as declared and null fields left out.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder().create()

    /** A fresh builder each time: a caller may set its own address on it. */
    @Provides
    fun provideRetrofitBuilder(okHttpClient: OkHttpClient, gson: Gson): Retrofit.Builder =
        Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    @Provides
    @Singleton
    fun provideRetrofit(builder: Retrofit.Builder, preferencesHelper: PreferencesHelper): Retrofit =
        builder.baseUrl(apiUrl ?: "https://${preferencesHelper.getHostName().ifEmpty { "localhost" }}/").build()

    /**
     * The three shop services share this one Retrofit and its client.
     */
    @Provides
    @Singleton
    fun providePos365Service(retrofit: Retrofit): Pos365Service = retrofit.create(Pos365Service::class.java)

    @Provides
    @Singleton
    fun providePos365ServicePer2(retrofit: Retrofit): Pos365ServicePer2 = retrofit.create(Pos365ServicePer2::class.java)

    @Provides
    @Singleton
    fun provideCustomService(retrofit: Retrofit): CustomService = retrofit.create(CustomService::class.java)

    /**
     * Takes a fresh builder, so this base address never touches the shop's Retrofit.
     */
    @Provides
    @Singleton
    fun provideGoogleDriverService(builder: Retrofit.Builder): GoogleDriverService =
        builder.baseUrl(apiUrl ?: "https://www.googleapis.com/").build().create(GoogleDriverService::class.java)
}
