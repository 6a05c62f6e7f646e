// Stand-in for Anko's androidx Fragment.startActivity<T>() (org.jetbrains.anko.support.v4.startActivity).
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import java.io.Serializable

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(requireContext(), T::class.java).apply {
        // As in the Context version, every value is cast to Serializable?, so a non-Serializable
        // Parcelable throws ClassCastException here, while Anko stores it through the Parcelable
        // putExtra overload.
        params.forEach { putExtra(it.first, it.second as Serializable?) }
    })
