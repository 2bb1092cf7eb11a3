/*
 * launch runs a suspend block in viewModelScope, so it is cancelled when the view model is
 * cleared.
 */
package com.cytaria.camera.dawdler.model.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseLrViewModel : ViewModel() {

    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }
}
