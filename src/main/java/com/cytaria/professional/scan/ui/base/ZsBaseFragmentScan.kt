/*
 * Base fragment that inflates its layout from setLayoutResId and holds back initView then initData
 * until the fragment is both resumed and not hidden, so fragments switched by show and hide set up
 * only when first shown. isLoaded records that this ran and is cleared when the view is destroyed,
 * so a recreated view sets up again. The progress dialog handling matches the activity base but
 * shows through the host activity's fragment manager.
 */
package com.cytaria.professional.scan.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.cytaria.professional.scan.ui.ProgressDialogFragmentScan

abstract class ZsBaseFragmentScan : Fragment() {
    var isLoaded = false
    lateinit var progressDialogFragment: ProgressDialogFragmentScan

    fun dismissProgressDialog() {
        if (this::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isVisible) {
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayoutResId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

    open fun onFragmentFirstVisible() {
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Init runs once per view, here when resumed while not hidden, else in onHiddenChanged.
        if (!isLoaded && !isHidden) {
            onFragmentFirstVisible()
            isLoaded = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // isResumed keeps a fragment shown before it resumes from setting up early; onResume then
        // handles it instead.
        if (!isLoaded && !hidden && isResumed) {
            onFragmentFirstVisible()
            isLoaded = true
        }
    }

    fun showProgressDialog(@StringRes message: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragmentScan.newInstance()
        }
        if (!progressDialogFragment.isAdded) {
            // With no host activity nothing is shown, though the dialog instance has already been
            // created and is kept.
            activity?.supportFragmentManager?.let {
                progressDialogFragment.show(it, message, false)
            }
        }
    }

    abstract fun setLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()
}
