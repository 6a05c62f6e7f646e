/*
 * Sends a feedback bean to the API service and turns the response into a ResultDataScan. feedback
 * runs requestFeedback inside safeApiCall.
 */
package app.scan.repository.datasource

import com.cytaria.professional.scan.api.NEW_URL
import com.cytaria.professional.scan.api.ZsRetrofitClientScan
import com.cytaria.professional.scan.bean.FeedbackBeanScan
import com.cytaria.professional.scan.bean.base.ResultDataScan
import com.cytaria.professional.scan.util.safeApiCall

import java.io.IOException

class RemoteDataSource {
    suspend fun feedback(scan: FeedbackBeanScan): ResultDataScan<String> {
        return safeApiCall { requestFeedback(scan) }
    }

    suspend fun requestFeedback(scan: FeedbackBeanScan): ResultDataScan<String> {
        // Builds a new client for NEW_URL on every call.
        val service = ZsRetrofitClientScan(NEW_URL).service
        val apiResult = service.getFeedResult(scan)
        // Only code 200 yields Success, using the response data, which must be non-null; any other
        // code becomes an IOException-based Error carrying the server message.
        return if (apiResult.code == 200) {
            ResultDataScan.Success<String>(apiResult.data!!)
        } else {
            ResultDataScan.Error(IOException("Failed to get feedback" + apiResult.message))
        }
    }


}
