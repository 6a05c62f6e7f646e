// Test host only: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which SDK 35 lacks,
// so any WallpaperManager call under Robolectric fails without it.
package android.app.wallpaper;

public final class WallpaperDescription {}
