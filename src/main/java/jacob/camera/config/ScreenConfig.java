/*
 * The fields are static only, so readers need no instance and see the latest value written.
 */
package jacob.camera.config;

/**
 * The display size in pixels, published by the screens on resume and read by LoadingDialog.
 * 0 means not known yet.
 */
public class ScreenConfig {
    public static int screenWidth, screenHeight;
}
