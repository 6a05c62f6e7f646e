package com.cytaria.professional.scan.ui.scan

import android.app.Activity
import android.content.Context
import com.cytaria.professional.scan.R
import java.io.File
import java.io.IOException

object FileUtilScan {

    /**
     * Where the camera writes the picture to recognise; each capture replaces the last.
     */
    fun getSaveFile(context: Context): File = File(context.filesDir, "pic.jpg")

    /**
     * Writes the text to filesDir/<id>-<app_name>.txt, the name the history and share code look
     * up. Returns false when the file cannot be written.
     */
    fun writeTxtToFile(activity: Activity, id: Int, content: String?): Boolean {
        val file = File(activity.filesDir, id.toString() + "-" + activity.getString(R.string.app_name) + ".txt")
        return try {
            file.writeText(content ?: "")
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns false when nothing was there or
     * something could not be deleted.
     */
    fun DeleteFolder(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.deleteRecursively()
    }
}
