/*
 * Typed getters over the "mmkv" preferences file; missing keys read as an empty string, false or
 * 0.
 */
package com.cytaria.camera.dawdler.util

import android.content.Context
import com.cytaria.camera.dawdler.LrApplication

/** Key-value store of small settings, kept in SharedPreferences. */
object MmkvUtil {

    private val sp get() = LrApplication.context.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun getString(key: String): String = sp.getString(key, "")!!

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun getLong(key: String): Long = sp.getLong(key, 0L)

    fun set(key: String, value: Any) {
        val editor = sp.edit()
        // Long and Boolean keep their type; anything else, an Int included, is stored as its
        // toString, so it must be read back with getString.
        when (value) {
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
