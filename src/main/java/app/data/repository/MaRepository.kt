/*
 * Forwards an UpdateInfoRequest to LrDataSource.getUpdateStatu and returns its result unchanged;
 * being suspend, it needs a coroutine.
 */
package app.data.repository

import com.cytaria.camera.dawdler.bean.CommonResultData
import com.cytaria.camera.dawdler.bean.LrUpdateBean
import com.cytaria.camera.dawdler.bean.UpdateInfoRequest

class MaRepository(private val mainDatasource: LrDataSource) {

    suspend fun getUpdate(request: UpdateInfoRequest): CommonResultData<LrUpdateBean> {
        return mainDatasource.getUpdateStatu(request)
    }

}
