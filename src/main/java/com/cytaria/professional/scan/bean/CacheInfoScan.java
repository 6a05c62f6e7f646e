/*
 * Plain holder for one app's package name, display name, icon and cache size, with a getter and
 * setter for each field and no checks on any value.
 */
package com.cytaria.professional.scan.bean;

import android.graphics.drawable.Drawable;

public class CacheInfoScan {
    public String packageName;

    public String appName;

    public Drawable icon;

    /**
     * A long, so sizes beyond the int range fit; the unit is whatever the code that fills it
     * stores.
     */
    public long cacheSize;

    public String getAppName() {
        return appName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
