/*
 * Fetches update information off the main thread, publishing success through LiveData for
 * observers and otherwise showing a toast.
 */
package com.cytaria.camera.dawdler.model

import androidx.lifecycle.MutableLiveData
import app.data.repository.MaRepository
import com.cytaria.camera.dawdler.bean.CommonResultData
import com.cytaria.camera.dawdler.bean.LrUpdateBean
import com.cytaria.camera.dawdler.bean.UpdateInfoRequest
import com.cytaria.camera.dawdler.model.base.BaseLrViewModel
import com.cytaria.camera.dawdler.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainLrViewModel(private val maRepository: MaRepository) : BaseLrViewModel() {
    val updateLiveData = MutableLiveData<LrUpdateBean>()
    fun getMainUpdate(body: UpdateInfoRequest) = launch {
        // The repository call runs on the IO dispatcher; matching continues in the coroutine from
        // the base class's launch.
        when (val result = withContext(Dispatchers.IO) {
            maRepository.getUpdate(body)
        }) {
            is CommonResultData.Success -> {
                updateLiveData.value = result.data
            }
            else -> {

                // Every non-Success result, failures included, shows this "already on the latest
                // version" message.
                ToastUtils.showShort("您已是最新版本")
            }

        }

    }
}
