package com.cytaria.professional.scan.ui.mine

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.cytaria.professional.scan.api.ApiResultScan
import com.cytaria.professional.scan.api.ZsRetrofitClientScan
import com.cytaria.professional.scan.bean.UpdateBeanScan
import com.cytaria.professional.scan.bean.UpdateInfoBeanScan
import com.cytaria.professional.scan.bean.UpdateRequestScan
import com.cytaria.professional.scan.dialog.NewVersionDialogScan
import com.cytaria.professional.scan.util.AppSizeUtilsScan
import kotlin.jvm.internal.Ref

suspend fun ProtectActivityScanZs.`checkVersionUpdate当`(bean: Ref.ObjectRef<UpdateRequestScan>) {
    // Any request failure gives the same "already latest" toast as having no update.
    val data = try {
        ZsRetrofitClientScan(1).service.getUpdate(
            bean.element
        )
    } catch (e: Exception) {
        ToastUtils.showShort("您已是最新版本")
        return
    }
    try {
        val mData = data as ApiResultScan<UpdateBeanScan>
        // Needs code 200, non-null data and a non-empty configValue, which holds JSON for
        // UpdateInfoBeanScan.
        if (mData.code == 200 && mData.data != null && !mData.data.configValue.isNullOrEmpty()) {
            val mData1 = mData.data
            val u = Gson().fromJson(
                mData1.configValue,
                UpdateInfoBeanScan::class.java
            )
            // Only status 1 can offer an update.
            if (mData1.status ==1) {
                if (u != null) {
                    // If the parsed object or versionId is null, nothing is shown at all.
                    if (u.versionId != null) {
                        if (AppSizeUtilsScan.isUpdata(
                                AppUtils.getAppVersionName(),
                                u.versionId!!
                            )
                        ) {
                            // A null versionBody, downloadUrl or mustUpdate throws here. The catch
                            // below turns that into the "already latest" toast.
                            mVersionDialogScan = NewVersionDialogScan(
                                this,
                                u.versionId!!,
                                u.versionBody!!,
                                u.downloadUrl!!,
                                u.mustUpdate!!
                            )
                            mVersionDialogScan!!.show()
                            return
                        }else{
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        } else {
            ToastUtils.showShort("您已是最新版本")
        }
    } catch (e: Exception) {
        ToastUtils.showShort("您已是最新版本")
    }

}
