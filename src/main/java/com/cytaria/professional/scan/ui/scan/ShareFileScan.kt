package com.cytaria.professional.scan.ui.scan

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object ShareFileScan {
    private const val AUTHORITY = "com.cytaria.professional.scan.fileprovider"

    /**
     * Offers the file to the apps that can receive it; they get read access through the
     * FileProvider only.
     */
    fun openFileByApp(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, AUTHORITY, file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }
}
