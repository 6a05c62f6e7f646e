/*
 * Drives the home screen: initView binds each tile to an analytics event followed by a navigation,
 * either straight to another screen or into one of two camera flows. The text/document flow checks
 * the network and OCR setup, opens the OCR camera with request code 100, and on success opens the
 * recognition screen. The QR flow asks for camera permission, opens the scanner with request code
 * 101, and forwards its "result" string to the result screen. onActivityResult tells the two flows
 * apart only by these request codes, while startObserve separately watches the view model's update
 * result and may show a new-version dialog.
 */
package com.cytaria.professional.scan.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer

import com.baidu.ocr.ui.camera.CameraActivity
import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.google.gson.Gson
import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.UpdateBeanScan
import com.cytaria.professional.scan.bean.UpdateInfoBeanScan
import com.cytaria.professional.scan.config.ACScan
import com.cytaria.professional.scan.dialog.NewVersionDialogScan
import com.cytaria.professional.scan.ui.base.ZsBaseVMFragmentScan
import com.cytaria.professional.scan.ui.camera.ScanActivity
import com.cytaria.professional.scan.ui.mine.ProtectActivityScanZs
import com.cytaria.professional.scan.ui.scan.FileUtilScan
import com.cytaria.professional.scan.ui.zsscan.OcrUtilScan
import com.cytaria.professional.scan.ui.zsscan.RecognizeActivityScanZs
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.cytaria.professional.scan.ui.scan.TxtHistoryActivityScan
import com.cytaria.professional.scan.util.AppSizeUtilsScan
import com.blankj.utilcode.util.AppUtils
import com.cytaria.professional.scan.util.ArithUtilScan
import com.blankj.utilcode.util.LogUtils
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.cytaria.professional.scan.util.RxUtilsScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import com.cytaria.professional.scan.util.isInternetAvailable
import com.cytaria.professional.scan.vm.MainViewModelScan
import com.umeng.analytics.MobclickAgent

import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 首页
 */
class HomeFragmentScanZs : ZsBaseVMFragmentScan<MainViewModelScan>(){


    /**
     * The view model comes from Koin's `getViewModel` with no qualifier and no parameters.
     */
    override fun initVM(): MainViewModelScan = getViewModel(MainViewModelScan::class, null, null)

    override fun setLayoutResId(): Int = R.layout.fragment_home_scan

    /**
     * Holds the most recent update dialog built in startObserve; it stays null until one is built.
     */
    private var mVersionDialogScan: NewVersionDialogScan ?= null

    /**
     * Loads a native ad into fl_container only when both YSky checks pass; otherwise the container
     * is left as inflated. The Activity cast and requireView both need the fragment attached with
     * its view already created.
     */
    override fun initData() {

        if (YSky.getYIsShow() && YSky.isYTagApp()){
            val nativeAdBean = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
            LuckSource.Builder(context as Activity, nativeAdBean)
                .setViewGroup(requireView().findViewById<FrameLayout>(R.id.fl_container))
                .setPreload(true).builder().load()
        }

    }

    var deepSize: Double = 1.0
    override fun initView() {

        val llTopView =
            requireView().findViewById<RelativeLayout>(R.id.ll_home_top)
        StatusBarUtilScan.setPaddingSmart(requireActivity(), llTopView)
        // Math.random() returns a value in [0,1), so the raw value lies in [1,3); for example 0.37
        // gives 1.74, which is then passed to ArithUtilScan.round with 1.
        deepSize = ArithUtilScan.round(Math.random() * 2 + 1, 1)
        // The same value is stored both in this field and on the ACScan instance, so each initView
        // call sets both to one number.
        ACScan.getInstance().deepSize = deepSize

        // ll_home1 and ll_home3 log different analytics events but both lead into the same
        // toAiScan flow.
        val llHome1 = requireView().findViewById<LinearLayout>(R.id.ll_home1)
        RxUtilsScan.doubleClick(llHome1,object :RxUtilsScan.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_text")
                toAiScan()
            }

        })

        val llHome3 = requireView().findViewById<LinearLayout>(R.id.ll_home3)
        RxUtilsScan.doubleClick(llHome3,object :RxUtilsScan.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_document")
                toAiScan()
            }

        })

        // Only this tile goes through the camera-permission check and the QR scanner path.
        val llHome2 = requireView().findViewById<LinearLayout>(R.id.ll_home2)
        RxUtilsScan.doubleClick(llHome2,object :RxUtilsScan.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_qrcode")
                checkAndRequestPermission()
            }

        })
        val llHome5 = requireView().findViewById<LinearLayout>(R.id.ll_home5)
        RxUtilsScan.doubleClick(llHome5,object :RxUtilsScan.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_clear")
                requireActivity().startActivity(Intent(requireActivity(), DeepClearActivityScanZs::class.java))
            }

        })


        val llHome4 = requireView().findViewById<LinearLayout>(R.id.ll_home4)
        RxUtilsScan.doubleClick(llHome4,object :RxUtilsScan.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_history")
                requireActivity().startActivity(Intent(requireActivity(), TxtHistoryActivityScan::class.java))
            }

        })

        val ivSetting = requireView().findViewById<ImageView>(R.id.iv_setting)

        RxUtilsScan.doubleClick(ivSetting,object :RxUtilsScan.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_setting")
                requireActivity().startActivity(Intent(requireActivity(), ProtectActivityScanZs::class.java))
            }

        })
    }

    /**
     * onActivityResult dispatches on these two codes, so they must stay distinct.
     */
    private val REQUEST_CODE_GENERAL_BASIC = 100
    private val REQUEST_CODE_SCAN = 101

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {

        val rxPermissions = RxPermissions(this)
        // requestEach emits a Permission result for CAMERA, and the subscription is not kept or
        // disposed here.
        rxPermissions
            .requestEach(Manifest.permission.CAMERA)
            .subscribe {
                if (it.granted) {
                    val intent = Intent(requireContext(), ScanActivity::class.java)
                    // Started from the fragment, not the activity, so the result comes back to
                    // this fragment's onActivityResult under REQUEST_CODE_SCAN.
                    startActivityForResult(intent, REQUEST_CODE_SCAN)
                } else {
                    // 在弹框中进行说明权限的用途
                    PermissionWarningDialog(requireActivity()).show()
                }
            }
    }

    /**
     * 进入ai识别
     */
    private fun toAiScan() {
        // The network is checked first, so neither OCR setup nor the camera starts while offline.
        if (!isInternetAvailable()) {
            Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            return
        }
        //是否拿到百度token
        if (!MmkvUtilScan.getBoolean("hasGotToken")) {
            // Without the stored "hasGotToken" flag, initOcr runs first and the camera opens only
            // when its listener reports true; a false result does nothing.
            OcrUtilScan.initOcr(requireActivity(), object : OcrUtilScan.InitListener {
                override fun onResult(b: Boolean?) {
                    if (b!!) {
                        toCamera()
                    }
                }
            })

        } else {
            toCamera()
        }
    }

    /**
     * 打开camera进行扫描
     */
    private fun toCamera() {
        val intent = Intent(requireContext(), CameraActivity::class.java)
        // CameraActivity gets the absolute path from FileUtilScan.getSaveFile as its output file
        // and "general" as its content type; RecognizeActivityScanZs is later started with no
        // extras.
        intent.putExtra(
            "outputFilePath",
            FileUtilScan.getSaveFile(requireContext()).absolutePath
        )
        intent.putExtra("contentType", "general")
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed capture (any result other than RESULT_OK) does nothing; on success
        // the network is checked again before recognition starts.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            if (!isInternetAvailable()) {
                Toast.makeText(context, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                return
            }
            startActivity(Intent(requireContext(), RecognizeActivityScanZs::class.java))
        }

        // For the QR scanner, only an OK result with non-null data is forwarded; its "result"
        // extra becomes the last argument to actionStart, after 2 and null.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                val result = data.getStringExtra("result")!!
                LogUtils.e("scan result $result")
                ScanResultActivityScan.actionStart(requireActivity(), 2, null, result)
            }
        }
    }

    override fun startObserve() {

        // Observed with the fragment as owner; each emission parses configValue into
        // UpdateInfoBeanScan with a new Gson instance.
        mViewModel.updateResult.observe(this, Observer<UpdateBeanScan> { data ->

            val updateBeanScan = Gson().fromJson(data.configValue, UpdateInfoBeanScan::class.java)

            // The dialog is considered only when status is 1, parsing produced an object, and that
            // object carries a versionId.
            if (data.status == 1 && updateBeanScan != null && updateBeanScan.versionId != null) {
                val appVersionName = AppUtils.getAppVersionName()
                // isUpdata receives the installed version name and the served versionId, and the
                // dialog is built only when it returns true.
                if (AppSizeUtilsScan.isUpdata(appVersionName, updateBeanScan.versionId!!)) {
                    // Each qualifying emission builds a new dialog and replaces the reference held
                    // in mVersionDialogScan; any earlier dialog is not dismissed here.
                    mVersionDialogScan = NewVersionDialogScan(
                        requireActivity(),
                        updateBeanScan.versionId,
                        updateBeanScan.versionBody,
                        updateBeanScan.downloadUrl,
                        updateBeanScan.mustUpdate
                    )

                    mVersionDialogScan?.show()
                }
            }
        })
    }
}
