// Stand-in for the Advanced Luban image compressor's listener (see Luban.kt).
package me.shaohui.advancedluban

import java.io.File

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File?)
    fun onError(e: Throwable?)
}
