/*
 * Either Success with non-null data or Error with the caught exception.
 */
package com.cytaria.camera.dawdler.bean

sealed class CommonResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : CommonResultData<T>()
    data class Error(val exception: Exception) : CommonResultData<Nothing>()
}
