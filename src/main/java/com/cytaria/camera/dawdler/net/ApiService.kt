/*
 * Retrofit interface for both servers. Feedback and config post JSON bodies and return the
 * LrResponse envelope. The five image endpoints post form fields from a map and return a bare
 * ComicBean. Which host a path reaches depends on the base URL of the RetrofitClient that created
 * the service.
 */
package com.cytaria.camera.dawdler.net

import com.cytaria.camera.dawdler.bean.ComicBean
import com.cytaria.camera.dawdler.bean.Feedback
import com.cytaria.camera.dawdler.bean.LrResponse
import com.cytaria.camera.dawdler.bean.LrUpdateBean
import com.cytaria.camera.dawdler.bean.UpdateInfoRequest
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    @POST("app/feedback")
    suspend fun getFeedResult(@Body feedback: Feedback): LrResponse<String>

    @POST("app/config")
    suspend fun getUpdate(@Body request: UpdateInfoRequest): LrResponse<LrUpdateBean>

    /**
     * FieldMap sends each map entry as a separate form field, with the value converted to a
     * string.
     */
    @FormUrlEncoded
    @POST("image/style_trans")
    suspend fun getStyleTranse(@FieldMap map: MutableMap<String, Any>): ComicBean

    @FormUrlEncoded
    @POST("image/selfie_anime")
    suspend fun getSelfieAnime(@FieldMap map: MutableMap<String, Any>): ComicBean

    @FormUrlEncoded
    @POST("image/colourize")
    suspend fun getColourize(@FieldMap map: MutableMap<String, Any>): ComicBean

    @FormUrlEncoded
    @POST("image/dehaze")
    suspend fun getDehaze(@FieldMap map: MutableMap<String, Any>): ComicBean

    @FormUrlEncoded
    @POST("image/contrast_enhance")
    suspend fun getContrastEnhance(@FieldMap map: MutableMap<String, Any>): ComicBean
}
