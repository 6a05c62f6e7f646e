/*
 * Sends a feedback bean to FeedbackRepository and, when the reply is a success, publishes its text
 * through feedbackResult for observers.
 */
package com.cytaria.professional.scan.vm

import androidx.lifecycle.MutableLiveData
import app.scan.repository.FeedbackRepository
import com.cytaria.professional.scan.bean.FeedbackBeanScan
import com.cytaria.professional.scan.bean.base.ResultDataScan
import com.cytaria.professional.scan.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModelScan(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val feedbackResult = MutableLiveData<String>()

    fun getFeedback(bean : FeedbackBeanScan) = launch {
        // The repository call runs on the IO dispatcher.
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Only a Success result is posted; any other result leaves feedbackResult unchanged, so
        // observers get no signal for it.
        when (result) {
            is ResultDataScan.Success -> {
                feedbackResult.postValue(result.data)
            }
            else -> {}
        }
    }

}
