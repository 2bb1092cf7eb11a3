/*
 * Boolean settings in a preferences file chosen by name; getInstance builds a new wrapper on each
 * call, and put writes asynchronously with apply.
 */
package com.cytaria.camera.dawdler.util

import android.content.Context
import android.content.SharedPreferences
import com.cytaria.camera.dawdler.LrApplication

class SPUtils private constructor(name: String) {

    private val sp: SharedPreferences = LrApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        fun getInstance(name: String) = SPUtils(name)
    }

    fun getBoolean(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }
}
