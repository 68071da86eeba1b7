/*
 * Sends a file and its metadata to Drive in one request; the caller builds both parts and the
 * Authorization value.
 */
package vn.lordarel.cashiers.data.remote

import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import vn.lordarel.cashiers.data.model.ResultFromGoogleDriver

/**
 * Drive file upload (multipart: metadata part, then the file), authorised by the token that the
 * shop's back end hands out (Pos365Service.getGoogleDriverToken).
 */
interface GoogleDriverService {

    /**
     * The header value is sent exactly as given, so it must already carry its scheme, such as
     * "Bearer " before the token. The parts go out in parameter order, metadata first.
     */
    @Multipart
    @POST("upload/drive/v3/files?uploadType=multipart")
    fun uploadFileMultipart(@Header("Authorization") authToken: String,
                            @Part metadata: MultipartBody.Part,
                            @Part fileMedia: MultipartBody.Part): Observable<ResultFromGoogleDriver>
}
