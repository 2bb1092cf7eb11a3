package com.cytaria.camera.dawdler.util

import com.cytaria.camera.dawdler.LrApplication
import com.cytaria.camera.dawdler.R
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object AuthService {

    /**
     * Asks the image service for an access token with the configured key and secret and stores it
     * under "access_token". Blocks, so it runs off the main thread. Returns null on failure.
     */
    fun getAuth(): String? {
        val context = LrApplication.context
        val url = context.getString(R.string.image_base_url) + "oauth/token?grant_type=client_credentials" +
                "&client_id=" + URLEncoder.encode(context.getString(R.string.image_api_key), "UTF-8") +
                "&client_secret=" + URLEncoder.encode(context.getString(R.string.image_secret_key), "UTF-8")
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val token = JSONObject(body).getString("access_token")
            MmkvUtil.set("access_token", token)
            token
        } catch (e: Exception) {
            null
        }
    }
}
