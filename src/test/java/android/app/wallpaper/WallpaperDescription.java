// Stand-in for the Android 16 class android.app.wallpaper.WallpaperDescription, which Robolectric
// 4.18.1's ShadowWallpaperManager names in its fields and methods; the SDK 35 android-all jar that
// the tests run on lacks it, so WallpaperManager could not load under the test host without it.
package android.app.wallpaper;

/**
 * Kept empty: the shadow only names the type, so the class only has to load.
 */
public final class WallpaperDescription {
}
