// Stand-in for Anko's Context.startActivity<T>() (org.jetbrains.anko.startActivity).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).apply {
        // Each value is cast to Serializable?, so a Parcelable that is not Serializable throws
        // ClassCastException in this stub, whereas Anko uses its Parcelable putExtra overload.
        params.forEach { putExtra(it.first, it.second as Serializable?) }
    })
