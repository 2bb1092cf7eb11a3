/*
 * encode emits NO_WRAP Base64 and maps null to null; decode uses the DEFAULT flags.
 */
package com.cytaria.camera.dawdler.util

import android.util.Base64

object Base64Util {

    fun encode(bytes: ByteArray?): String? = bytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) }

    fun decode(str: String?): ByteArray = Base64.decode(str, Base64.DEFAULT)
}
