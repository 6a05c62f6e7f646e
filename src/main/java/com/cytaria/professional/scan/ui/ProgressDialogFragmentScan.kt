/*
 * show stores the message's string resource in the arguments, then hands the fragment to the
 * manager, and onCreateView reads it back from there. So this class's show must be the one called:
 * after the plain DialogFragment show, no arguments are set and requireArguments throws
 * IllegalStateException when the view is built.
 */
package com.cytaria.professional.scan.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Waiting dialog: a spinner and one line of text. The message is kept in the arguments so a
 * recreated dialog shows it again.
 */
class ProgressDialogFragmentScan : DialogFragment() {

    companion object {
        private const val ARG_MESSAGE = "message"

        fun newInstance() = ProgressDialogFragmentScan()
    }

    fun show(fragmentManager: FragmentManager, @StringRes message: Int, cancelable: Boolean) {
        arguments = Bundle().apply { putInt(ARG_MESSAGE, message) }
        isCancelable = cancelable
        show(fragmentManager, "progress_dialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 16dp in pixels, e.g. 32 px at a density of 2.0. It pads the row on every side and
        // separates the text from the spinner.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(requireContext()).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                setText(requireArguments().getInt(ARG_MESSAGE))
                setPadding(padding, 0, 0, 0)
            })
        }
    }
}
