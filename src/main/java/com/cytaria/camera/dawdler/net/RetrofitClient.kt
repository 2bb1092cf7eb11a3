package com.cytaria.camera.dawdler.net

import com.cytaria.camera.dawdler.LrApplication
import com.cytaria.camera.dawdler.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * type 2 is the app server, type 3 the image service; their base URLs are settings.
 */
class RetrofitClient(type: Int) {
    val service: ApiService = Retrofit.Builder()
        .baseUrl(LrApplication.context.getString(if (type == 3) R.string.image_base_url else R.string.app_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
