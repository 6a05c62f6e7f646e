package com.cytaria.professional.scan.api

import com.cytaria.professional.scan.bean.AgreementConfigScan
import com.cytaria.professional.scan.bean.FeedbackBeanScan
import com.cytaria.professional.scan.bean.UpdateBeanScan
import com.cytaria.professional.scan.bean.UpdateRequestScan
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each call returns the raw ApiResultScan wrapper, and callers check its code for 200 themselves.
 * As suspend functions, they must be called from a coroutine.
 */
interface ApiServiceScan {

    /** 更新接口 */
    @POST("gj_app/v1/configInfo/list.json")
    suspend fun getUpdate(
        @Body updateParam: UpdateRequestScan
    ): ApiResultScan<UpdateBeanScan?>

    /** 反馈 */
    @POST("gj_app/v1/feedback/add.json")
    suspend fun getFeedResult(
        @Body feedbackBean: FeedbackBeanScan
    ): ApiResultScan<String>


    /** 获取协议类型 */
    @POST("gj_app/v1/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(
    ): ApiResultScan<List<AgreementConfigScan?>>


}
