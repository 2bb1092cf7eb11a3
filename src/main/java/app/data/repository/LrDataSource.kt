/*
 * Two remote calls, feedback submission and update-status lookup, each build a new
 * RetrofitClient(2) service. A response code of 200 becomes Success carrying its data, and any
 * other code becomes Error wrapping an IOException. The public entry points run these through
 * safeApiCall.
 */
package app.data.repository

import com.cytaria.camera.dawdler.bean.CommonResultData
import com.cytaria.camera.dawdler.bean.Feedback
import com.cytaria.camera.dawdler.bean.LrUpdateBean
import com.cytaria.camera.dawdler.bean.UpdateInfoRequest
import com.cytaria.camera.dawdler.net.RetrofitClient
import com.cytaria.camera.dawdler.util.safeApiCall
import java.io.IOException

class LrDataSource{
    
    suspend fun requestFeedback(feedback: Feedback): CommonResultData<String> {
        val service = RetrofitClient(2).service
        val result = service.getFeedResult(feedback)
        // Only code 200 counts as success. The server message is appended straight after the fixed
        // text, with no separator.
        return if (result.code == 200) {
            CommonResultData.Success(result.data)
        } else {
            CommonResultData.Error(IOException("Failed to get feedback" + result.message))
        }
    }

    /**
     * Callers should use this wrapper rather than requestFeedback directly.
     */
    suspend fun feedback(feedback: Feedback) = safeApiCall { requestFeedback(feedback) }

    suspend fun updateStatu(request: UpdateInfoRequest): CommonResultData<LrUpdateBean> {
        val service = RetrofitClient(2).service
        val result = service.getUpdate(request)
        // Same mapping as requestFeedback, but the success payload is an LrUpdateBean.
        return if (result.code == 200) {
            CommonResultData.Success(result.data)
        } else {
            CommonResultData.Error(IOException("Failed to ad" + result.message))
        }
    }

    suspend fun getUpdateStatu(request: UpdateInfoRequest) = safeApiCall { updateStatu(request) }
}
