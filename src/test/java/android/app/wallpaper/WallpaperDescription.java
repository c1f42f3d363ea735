package android.app.wallpaper;

/**
 * Placeholder for an SDK 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it in a
 * method for SDK 36, and without it WallpaperManager can't load on SDK 35.
 */
public final class WallpaperDescription {
}
