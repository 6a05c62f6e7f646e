/*
 * Shows an update notice for a new version. The constructor stores the version, description,
 * download URL and a status string, and onCreate sets the layout, blocks cancelling, makes the
 * window background transparent and then calls initView. initView shows "V" plus the version and
 * the description, and deletes any earlier file under /xiya/ that has the URL's last path segment
 * as its name. It then picks saveDir and shows the skip button only when the status is "false".
 * Pressing update shows the progress bar and hides mLinearLayout.
 */
package com.cytaria.professional.scan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.cytaria.professional.scan.R;

import java.io.File;

public class NewVersionDialogScan extends Dialog {
    public String version;
    public String description;
    public String apkUrl;
    public TextView mBtUpdate;
    public TextView mBtNoUpdate;
    public Window mDialogWindow;
    public ProgressBar numberProgressPar;
    /**
     * Compared as text. Only the exact string "false" shows mBtNoUpdate; any other value, null
     * included, hides it.
     */
    public String statu;
    public Activity context;
    public String mPath;
    public LinearLayout mLinearLayout;
    public TextView mView2;
    public Linstener mLinstener;


    /**
     * Stays null when external storage is not mounted; otherwise it is xiya/xiya.apk under the
     * app's internal files directory.
     */
    public File saveDir = null;

    public NewVersionDialogScan(Activity context, String version, String description, String url, String statu) {

        // R.style.MyDialog themes the window; no views are looked up until onCreate calls
        // initView.
        super(context, R.style.MyDialog);
        this.context = context;
        this.version = version;
        this.description = description;
        this.statu = statu;
        this.apkUrl = url;

    }

    private void initView() {

        mBtUpdate = findViewById(R.id.bt_update);
        mBtNoUpdate = findViewById(R.id.bt_noupdate);

        TextView mTitletv = findViewById(R.id.versionname);
        TextView mTextContenttv = findViewById(R.id.descvalue);
        mView2 = findViewById(R.id.text2);
        numberProgressPar = findViewById(R.id.pbhorizontal);
        mLinearLayout = findViewById(R.id.linea_layout);

        mTitletv.setText("V" + version);
        mTextContenttv.setText(description);

        mBtNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

        // Example: for ".../app/v2.apk" the last slash is found, so apkFileName is "v2.apk". With
        // no slash, -1 plus one keeps the whole URL, and a null apkUrl throws here.
        int startIndex = apkUrl.lastIndexOf("/");
        String apkFileName = apkUrl.substring(startIndex + 1, apkUrl.length());

        // 删除之前下载的同名文件
        File oldApkFile = new File(Environment.getExternalStorageDirectory() + "/xiya/" + apkFileName);
        // If no file exists at that path, it is neither a file nor a directory, so nothing is
        // deleted.
        RecursionDeleteFile(oldApkFile);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String str = context.getFilesDir().getAbsolutePath() + "/xiya/xiya.apk";
            saveDir = new File(str);
        } else {
            ToastUtils.showShort("SDCard不存在或者写保护");
        }
        if ("false".equals(statu)) {
            mBtNoUpdate.setVisibility(View.VISIBLE);
        } else {
            mBtNoUpdate.setVisibility(View.GONE);
        }

        mBtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ToastUtils.showShort("开始下载");
                numberProgressPar.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Deletes a file, or a directory depth-first, so each directory's children go before its own
     * delete runs. Delete results are ignored, and a child that fails to delete leaves its parent
     * non-empty, so the parent stays too.
     */
    public void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the directory can't be listed; a delete is still tried on
            // the directory itself.
            if (children == null || children.length == 0) {
                file.delete();
                return;
            }
            for (File child : children) {
                RecursionDeleteFile(child);
            }
            file.delete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialoge_update_notice_layout_scan);
        // Back presses and outside taps cannot close the dialog; in this class dismiss is called
        // only from mBtNoUpdate's handler.
        setCancelable(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must follow setContentView, because initView's findViewById calls search that layout.
        initView();

    }


    /**
     * Stores the callback in mLinstener and replaces any earlier one.
     */
    public void setDismissListener(Linstener linstener) {

        this.mLinstener = linstener;
    }


    public interface Linstener {

        void onClick(View v);
    }

}
