/*
 * Forwards a Feedback to the injected LrDataSource and returns its CommonResultData unchanged.
 */
package app.data.repository

import com.cytaria.camera.dawdler.bean.CommonResultData
import com.cytaria.camera.dawdler.bean.Feedback

class FeedbackRepository(private val feedbackDataSource: LrDataSource) {

    suspend fun feedback(feedback: Feedback): CommonResultData<String> {
        return feedbackDataSource.feedback(feedback)
    }

}
