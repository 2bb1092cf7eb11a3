package com.cytaria.camera.dawdler.util

object AppSizeUtils {

    /** True when the server's dotted version is newer than the current one: 1.2.10 > 1.2.9. */
    fun isUpdata(current: String, server: String): Boolean {
        val local = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val remote = server.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(local.size, remote.size)) {
            val l = local.getOrElse(i) { 0 }
            val r = remote.getOrElse(i) { 0 }
            if (l != r) return r > l
        }
        return false
    }
}
