/*
 * Bridges Android activity lifecycle events to optional Kotlin lambdas, so a caller can register
 * one object with an Application and handle only the events it needs. Each override passes its
 * arguments to the matching property if it is set and does nothing if it is null. The properties
 * are vars, so handlers can be replaced or cleared after registration, and the next event uses
 * whatever value is current.
 */
package com.cytaria.professional.scan.adapter

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleCallbacksAdapterScan constructor(var onActivityCreated: ((Activity, Bundle?) -> Unit)? = null,
                                                        var onActivityStarted: ((Activity) -> Unit)? = null,
                                                        var onActivityResumed: ((Activity) -> Unit)? = null,
                                                        var onActivitySaveInstanceState: ((Activity, Bundle?) -> Unit)? = null,
                                                        var onActivityPaused: ((Activity) -> Unit)? = null,
                                                        var onActivityStopped: ((Activity) -> Unit)? = null,
                                                        var onActivityDestroyed: ((Activity) -> Unit)? = null) : Application.ActivityLifecycleCallbacks{

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onActivityCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onActivityDestroyed?.invoke(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onActivityPaused?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onActivityResumed?.invoke(activity)
    }

    /**
     * The framework hands over a non-null outState, and the stored lambda accepts a nullable
     * Bundle, so the value passes through unchanged.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onActivitySaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        onActivityStarted?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onActivityStopped?.invoke(activity)
    }
}
