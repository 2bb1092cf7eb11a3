/*
 * Sends a Feedback through FeedbackRepository off the main flow and publishes the returned string
 * to feedbackResult only when the repository reports success.
 */
package com.cytaria.camera.dawdler.model

import com.cytaria.camera.dawdler.bean.CommonResultData
import com.cytaria.camera.dawdler.bean.Feedback
import com.cytaria.camera.dawdler.model.base.BaseLrViewModel

import app.data.repository.FeedbackRepository

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 意见反馈事件
 */
class FeedbackLrViewModel (private val feedbackRepository : FeedbackRepository) : BaseLrViewModel() {
    val feedbackResult = MutableLiveData<String>()
    /**
     * 进行意见反馈
     */
    fun getFeedback(beanWm: Feedback) = launch {
        // The repository call runs on Dispatchers.IO, and the code resumes in the launch
        // coroutine's context before writing the LiveData.
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(beanWm)
        }
        // Any non-Success result is dropped, so observers are not notified and feedbackResult
        // keeps its previous value.
        if (result is CommonResultData.Success) {
            feedbackResult.value = result.data
        }
    }
}
