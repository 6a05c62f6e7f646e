// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no network; events are kept in
// memory, readable through getEvents().
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final List<String> events = new ArrayList<>();
    private static PageMode pageMode;

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
