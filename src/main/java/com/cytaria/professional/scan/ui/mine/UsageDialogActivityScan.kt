/*
 * Shows the usage layout as a full-width panel at the bottom of the window and plays its image's
 * frame animation from creation until the activity is destroyed.
 */
package com.cytaria.professional.scan.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.professional.scan.R

class UsageDialogActivityScan : AppCompatActivity() {

    /**
     * Stays null if onCreate stops before assigning it, hence the null check in onDestroy.
     */
    private var drawable: AnimationDrawable? = null


    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null && drawable!!.isRunning) {
            drawable!!.stop()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_usage)
        // 设置 窗口的其他属性 底部显示
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = lp
        val imageView = findViewById<ImageView>(R.id.iv_usage_anim)
        // iv_usage_anim must hold an AnimationDrawable, or this cast throws ClassCastException.
        drawable = imageView.drawable as AnimationDrawable
        drawable?.start()
    }
}
