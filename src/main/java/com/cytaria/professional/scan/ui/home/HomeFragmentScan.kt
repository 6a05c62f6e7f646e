/*
 * Home screen fragment that links the home tiles to OCR capture, QR scanning, a cleanup screen,
 * history and settings, and reacts to three view-model streams. startObserve parses the update
 * result and may show a version dialog. It also handles yhResult, which stores a request name in
 * the ACScan singleton and starts background GET reports keyed on first-day state held in
 * ACScanHolder. The third stream, channelResponse, sets the VIP and clear flags and persists
 * "vip_clear". Tile clicks pass through RxUtilsScan.doubleClick, and both camera flows return
 * through onActivityResult, which tells them apart by request code.
 */
package com.cytaria.professional.scan.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import com.baidu.ocr.ui.camera.CameraActivity
import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.cytaria.professional.scan.config.ACScan
import com.channel.sdk.common.report.ACScanHolder
import com.google.gson.Gson
import com.king.zxing.CameraScan
import com.king.zxing.CaptureActivity
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.UpdateBeanScan
import com.cytaria.professional.scan.bean.UpdateInfoBeanScan
import com.cytaria.professional.scan.dialog.NewVersionDialogScan
import com.cytaria.professional.scan.ui.base.ZsBaseVMFragmentScan
import com.cytaria.professional.scan.ui.mine.ProtectActivityScan
import com.cytaria.professional.scan.ui.scan.FileUtilScan
import com.cytaria.professional.scan.ui.scan.OcrUtilScan
import com.cytaria.professional.scan.ui.scan.RecognizeActivityScan
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.cytaria.professional.scan.ui.scan.TxtHistoryActivityScan
import com.cytaria.professional.scan.util.AppSizeUtilsScan
import com.cytaria.professional.scan.util.ArithUtilScan
import com.cytaria.professional.scan.util.DateUtilScan
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.cytaria.professional.scan.util.RxUtilsScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import com.cytaria.professional.scan.util.isInternetAvailable
import com.cytaria.professional.scan.vm.MainViewModelScan
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import io.reactivex.functions.Consumer
import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

class HomeFragmentScan : ZsBaseVMFragmentScan<MainViewModelScan>() {


    /**
     * Keeps the most recent update dialog after show(); each qualifying update result replaces it
     * with a new instance.
     */
    private var mVersionDialogScan: NewVersionDialogScan? = null
    override fun startObserve() {
        // configValue is a JSON string parsed into UpdateInfoBeanScan. The dialog appears only
        // when status is 1, the parsed bean has a versionId, and AppSizeUtilsScan.isUpdata returns
        // true for the installed version name against that versionId.
        mViewModel.updateResult.observe(this, Observer<UpdateBeanScan> {
            val beanInfo = Gson().fromJson(it.configValue, UpdateInfoBeanScan::class.java)
            if (it.status == 1 && beanInfo != null && beanInfo.versionId != null) {
                AppSizeUtilsScan.let {
                    val versionName = AppUtils.getAppVersionName()
                    val versionId = beanInfo.versionId
                    // The non-null assertion is reached only after the versionId null check above.
                    val isUpdata = it.isUpdata(versionName, versionId!!)
                    if (isUpdata) {
                        mVersionDialogScan = NewVersionDialogScan(
                            requireActivity(),
                            beanInfo.versionId,
                            beanInfo.versionBody,
                            beanInfo.downloadUrl,
                            beanInfo.mustUpdate
                        )
                        mVersionDialogScan!!.show()
                    }
                }
            }
        })

        // Each yhResult delivery can start at most one report thread, chosen by ACScanHolder's
        // first-day state.
        mViewModel.let { it ->
            it.yhResult.observe(this, Observer {
                // Only the last row is read: with three rows, index 2 supplies requestName. Null
                // or empty rows, or an empty requestName, skip both reports and every state
                // change.
                if (it.rows != null && it.rows!!.isNotEmpty()) {
                    if (!TextUtils.isEmpty(it.rows!![it.rows!!.size - 1].requestName)) {
                        // The last row's requestName is stored, and only when it is not empty.
                        ACScan.getInstance().requestName = it.rows!![it.rows!!.size - 1].requestName
                        if (!ACScanHolder.isFirstDay()) {
                            //不是首日
                            val dayInt = DateUtilScan.getDayInt(Date())
                            val lastDay = ACScanHolder.getLastDay()
                            // The event_type=6 report is sent only when today's day number is
                            // exactly one past the stored lastDay and the flag is on. With lastDay
                            // 100 and today 101 it is sent; with today 102 nothing happens.
                            if (dayInt - lastDay == 1 && ACScanHolder.isFlagEnabled()) {
                                // HttpURLConnection blocks, and Android rejects network calls on
                                // the main thread, so the request runs on a plain thread. Non-200
                                // replies and exceptions only end the thread, and the body is used
                                // just for logging.
                                Thread {
                                    try {
                                        val url =
                                            URL("${ACScan.getInstance().getBaseUrl()}&event_type=6")
                                        val conn = url.openConnection() as HttpURLConnection
                                        conn.requestMethod = "GET"
                                        conn.connectTimeout = 5000
                                        // Reading responseCode sends the request. The body is then
                                        // copied in 1024-byte chunks until read returns -1 and
                                        // decoded with the platform default charset.
                                        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                                            val responseStream = conn.inputStream
                                            val outputStream = ByteArrayOutputStream()
                                            val buffer = ByteArray(1024)
                                            var bytesRead: Int
                                            while (responseStream.read(buffer)
                                                    .also { bytesRead = it } != -1
                                            ) {
                                                outputStream.write(buffer, 0, bytesRead)
                                            }
                                            responseStream.close()
                                            val responseBody = outputStream.toString()
                                            LogUtils.eTag("toutiaoLog次留", responseBody)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }.start()
                                // This runs on the calling thread right after start(), so the flag
                                // is cleared whether or not the request later succeeds, and later
                                // deliveries skip this branch while the flag stays off.
                                ACScanHolder.setFlag(false)
                            }
                        } else {
                            // On the first day the report goes to the base URL without an
                            // event_type parameter.
                            Thread {
                                try {
                                    val url = URL(ACScan.getInstance().getBaseUrl())
                                    val conn = url.openConnection() as HttpURLConnection
                                    conn.requestMethod = "GET"
                                    conn.connectTimeout = 5000
                                    if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                                        val responseStream = conn.inputStream
                                        val outputStream = ByteArrayOutputStream()
                                        val buffer = ByteArray(1024)
                                        var bytesRead: Int
                                        while (responseStream.read(buffer)
                                                .also { bytesRead = it } != -1
                                        ) {
                                            outputStream.write(buffer, 0, bytesRead)
                                        }
                                        responseStream.close()
                                        val responseBody = outputStream.toString()
                                        LogUtils.eTag("toutiaoLog", responseBody)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }.start()
                            // Clearing the first flag and recording today's day number here sends
                            // later deliveries to the branch above. That branch reports only on
                            // the next calendar day.
                            ACScanHolder.setFirst(false)
                            val dayInt = DateUtilScan.getDayInt(Date())
                            ACScanHolder.setLastDay(dayInt)
                        }
                    }
                }
            })
            // A channelSwitchStatus of 0 turns VIP off and 1 turns it on; any other value leaves
            // the VIP state as it was.
            it.channelResponse.observe(this) {
                when (it.channelSwitchStatus) {
                    0 -> {
                        ACScan.getInstance().setVip(false)
                    }

                    1 -> {
                        ACScan.getInstance().setVip(true)
                    }
                }
                // For callbackStatus, 1 sets clear true in memory and in SPUtils, and -1 sets both
                // false. Any other value sets clear true in memory but stores false under
                // "vip_clear".
                when (it.callbackStatus) {
                    1 -> {
                        ACScan.getInstance().setClear(true)
                        SPUtils.getInstance().put("vip_clear", true)
                    }

                    -1 -> {
                        ACScan.getInstance().setClear(false)
                        SPUtils.getInstance().put("vip_clear", false)
                    }

                    else -> {
                        ACScan.getInstance().setClear(true)
                        SPUtils.getInstance().put("vip_clear", false)
                    }
                }
            }
        }


    }

    /**
     * The view model is resolved through Koin for this fragment.
     */
    override fun initVM(): MainViewModelScan = getViewModel(MainViewModelScan::class)

    override fun setLayoutResId(): Int = R.layout.fragment_home


    override fun initData() {
    }

    override fun initView() {
        StatusBarUtilScan.setPaddingSmart(
            requireActivity(),
            requireView().findViewById(R.id.ll_home_top)
        )
        // Math.random() gives [0,1), scaled here to [1,3) and passed to ArithUtilScan.round with
        // 1. A draw of 0.5 yields 2.0, which is stored in ACScan as well as in deepSize.
        deepSize = ArithUtilScan.round(1f + Math.random() * (3f - 1f), 1)
        ACScan.getInstance().setDeepSize(deepSize)
        // Each tile logs an analytics event before navigating. The text tile and the document tile
        // both lead to toAiScan.
        RxUtilsScan.doubleClick(requireView().findViewById(R.id.ll_home1), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_text")
                toAiScan()
            }
        })
        RxUtilsScan.doubleClick(
            requireView().findViewById(R.id.ll_home3),
            object : RxUtilsScan.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(requireActivity(), "yjsmw_document")
                    toAiScan()
                }
            })
        RxUtilsScan.doubleClick(
            requireView().findViewById(R.id.ll_home2),
            object : RxUtilsScan.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(requireActivity(), "yjsmw_qrcode")
                    // The QR tile has to get camera permission before the scanner opens.
                    checkAndRequestPermission()
                }
            })
        RxUtilsScan.doubleClick(requireView().findViewById(R.id.ll_home5), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_clear")
                startActivity<DeepClearActivityScan>()
            }
        })
        RxUtilsScan.doubleClick(requireView().findViewById(R.id.ll_home4), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_history")
                startActivity<TxtHistoryActivityScan>()
            }
        })
        RxUtilsScan.doubleClick(requireView().findViewById(R.id.iv_setting), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_setting")
                startActivity<ProtectActivityScan>()
            }
        })

    }

    /**
     * deepSize defaults to 1.0 until initView replaces it with the random value.
     */
    var deepSize = 1.0


    //动态申请权限
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // requestEach emits one Permission per requested permission, which here is only CAMERA. A
        // grant opens CaptureActivity under REQUEST_CODE_SCAN, and a denial shows
        // PermissionWarningDialog. The subscription is not stored, hence the CheckResult
        // suppression.
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEach(Manifest.permission.CAMERA)
            .subscribe(Consumer<Permission> { permission ->
                if (permission.granted) {
                    startActivityForResult(
                        Intent(
                            requireContext(),
                            CaptureActivity::class.java
                        ), REQUEST_CODE_SCAN
                    )
                } else {
                    PermissionWarningDialog(activity!!).show()
                }
            })
    }

    /**
     * onActivityResult relies on these two codes to tell the OCR camera return from the QR scan
     * return, so they must stay distinct.
     */
    private val REQUEST_CODE_GENERAL_BASIC = 100
    private val REQUEST_CODE_SCAN = 101
    /**
     * Without connectivity only a toast is shown. When the MMKV flag "hasGotToken" is false, OCR
     * is initialized first and the camera opens only if the listener reports true, so a false
     * result ends the flow silently.
     */
    private fun toAiScan() {
        if (isInternetAvailable()) {
            if (!MmkvUtilScan.getBoolean("hasGotToken")) {
                OcrUtilScan.initOcr(requireActivity(), object : OcrUtilScan.InitListener {
                    override fun onResult(result: Boolean?) {
                        if (result!!) {
                            toCamera()
                        }
                    }
                })
            } else {
                toCamera()
            }
        } else {
            Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun toCamera() {
        // The Baidu OCR CameraActivity writes its capture to the path from
        // FileUtilScan.getSaveFile in general content mode. The result returns under
        // REQUEST_CODE_GENERAL_BASIC.
        val intent = Intent(requireContext(), CameraActivity::class.java)
        val outputFile = FileUtilScan.getSaveFile(requireContext())
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, outputFile.absolutePath)
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC)
    }

    /**
     * Results with other request codes, or with cancelled result codes, fall through both checks
     * and are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == RESULT_OK) {
            // Connectivity is checked again before recognition starts, and RecognizeActivityScan
            // is started without any extras.
            if (isInternetAvailable()) {
                startActivity(Intent(requireContext(), RecognizeActivityScan::class.java))
            } else {
                Toast.makeText(context, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (intent != null) {
                // CameraScan.parseScanResult extracts the decoded text, which is passed to
                // ScanResultActivityScan with type 2. A null intent skips the result screen.
                val result = CameraScan.parseScanResult(intent)
                LogUtils.e("scan result $result")
                ScanResultActivityScan.actionStart(
                    activity!!,
                    type = 2,
                    content = result
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }


    override fun onResume() {
        super.onResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
        }
    }

}
