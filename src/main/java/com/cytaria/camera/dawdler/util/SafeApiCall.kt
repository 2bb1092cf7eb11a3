package com.cytaria.camera.dawdler.util

import com.cytaria.camera.dawdler.bean.CommonResultData

/** Runs a server call; a thrown exception becomes an Error result. */
suspend fun <T : Any> safeApiCall(call: suspend () -> CommonResultData<T>): CommonResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        CommonResultData.Error(e)
    }
}
