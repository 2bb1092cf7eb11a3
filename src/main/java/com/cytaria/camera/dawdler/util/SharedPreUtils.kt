/*
 * Typed access to the "share_data" preferences file, plus string lists stored as JSON arrays;
 * ResultCameraActivityLR keeps the templates list here. getInstance returns a new wrapper on each
 * call, and every wrapper uses the same file.
 */
package com.cytaria.camera.dawdler.util

import android.content.Context
import android.content.SharedPreferences
import com.cytaria.camera.dawdler.LrApplication
import com.google.gson.Gson

class SharedPreUtils private constructor() {

    private val sp: SharedPreferences = LrApplication.context.getSharedPreferences("share_data", Context.MODE_PRIVATE)

    companion object {
        fun getInstance() = SharedPreUtils()
    }

    /** Reads the value stored under key, of the same type as defaultObject. */
    fun getParam(key: String, defaultObject: Any): Any = when (defaultObject) {
        is Int -> sp.getInt(key, defaultObject)
        is Long -> sp.getLong(key, defaultObject)
        is Boolean -> sp.getBoolean(key, defaultObject)
        is Float -> sp.getFloat(key, defaultObject)
        else -> sp.getString(key, defaultObject.toString())!!
    }

    /**
     * apply updates memory at once and reaches disk later; unlike MmkvUtil, Int and Float keep
     * their types.
     */
    fun setParam(key: String, value: Any) {
        val editor = sp.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getDataList(key: String): List<String> {
        // A missing key gives an empty list; a stored ["a","b"] comes back as a, b in the same
        // order.
        val json = sp.getString(key, null) ?: return ArrayList()
        return Gson().fromJson(json, Array<String>::class.java).toMutableList()
    }

    fun setDataList(key: String, list: List<String>) {
        sp.edit().putString(key, Gson().toJson(list)).apply()
    }

    fun clearAllData() {
        // Removes every key in share_data, the templates list included.
        sp.edit().clear().apply()
    }
}
