/*
 * Fetches update status and sends feedback over the network, each through a public method that
 * runs its raw request inside safeApiCall. The raw methods build a new ZsRetrofitClientScan on
 * NEW_URL for every call. A response code of 200 gives ResultDataScan.Success with the response
 * data, and any other code gives ResultDataScan.Error carrying an IOException built from the
 * response message.
 */
package com.cytaria.professional.scan.repository.datasource

import com.cytaria.professional.scan.api.NEW_URL
import com.cytaria.professional.scan.api.ZsRetrofitClientScan
import com.cytaria.professional.scan.bean.FeedbackBeanScan
import com.cytaria.professional.scan.bean.UpdateBeanScan
import com.cytaria.professional.scan.bean.UpdateRequestScan
import com.cytaria.professional.scan.bean.base.ResultDataScan
import com.cytaria.professional.scan.util.safeApiCall
import java.io.IOException

class RemoteDataSourceScan {

    suspend fun getUpdateStatu(request: UpdateRequestScan):
            ResultDataScan<UpdateBeanScan> = safeApiCall {
        updateStatu(request)
    }

    suspend fun updateStatu(request: UpdateRequestScan): ResultDataScan<UpdateBeanScan> {
        val service = ZsRetrofitClientScan(NEW_URL).service
        val response = service.getUpdate(request)
        return if (response.code == 200) {
            ResultDataScan.Success(response.data!!)
        } else {
            // The message is appended directly, so a message of "timeout" gives "Failed to
            // timeout".
            ResultDataScan.Error(IOException("Failed to ${response.message}"))
        }
    }


    suspend fun feedback(request: FeedbackBeanScan):
            ResultDataScan<String> = safeApiCall {
        requestFeedback(request)
    }

    suspend fun requestFeedback(request: FeedbackBeanScan): ResultDataScan<String> {
        val apiService = ZsRetrofitClientScan(NEW_URL).service
        val response = apiService.getFeedResult(request)
        return if (response.code == 200) {
            ResultDataScan.Success(response.data!!)
        } else {
            // No space separates the prefix and message, so "denied" gives "Failed to get
            // feedbackdenied".
            ResultDataScan.Error(IOException("Failed to get feedback${response.message}"))
        }
    }


}
