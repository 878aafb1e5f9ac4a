package taldelor.borderlypics.helper;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's colour effects. Each one sets a 4x5 colour matrix on the photo; alpha is kept.
 */
public class Effects {
    /**
     * The matrix the brightness bar edits in place.
     */
    public static float[] brightnessMatrix;

    /**
     * rgb holds the red, green and blue rows of the matrix, five values each.
     */
    private static void apply(ImageView imageView, float... rgb) {
        float[] matrix = new float[20];
        System.arraycopy(rgb, 0, matrix, 0, 15);
        matrix[18] = 1;
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // Luminance.
    public static void applyGrey(ImageView imageView) {
        apply(imageView, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0);
    }

    public static void applySepia(ImageView imageView) {
        apply(imageView, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0);
    }

    // Brighter all over.
    public static void applyBloom(ImageView imageView) {
        apply(imageView, 1.2f, 0, 0, 0, 20, 0, 1.2f, 0, 0, 20, 0, 0, 1.2f, 0, 20);
    }

    // Strong, warm contrast.
    public static void applyAkkao(ImageView imageView) {
        apply(imageView, 1.5f, 0, 0, 0, -40, 0, 1.3f, 0, 0, -30, 0, 0, 1.1f, 0, -20);
    }

    // Faded and yellowed.
    public static void applyOld(ImageView imageView) {
        apply(imageView, .6f, .3f, .1f, 0, 30, .2f, .6f, .2f, 0, 20, .2f, .2f, .4f, 0, 10);
    }

    // Pale, cool grey.
    public static void applyMoon(ImageView imageView) {
        apply(imageView, .3f, .6f, .1f, 0, 0, .3f, .6f, .1f, 0, 10, .3f, .6f, .1f, 0, 30);
    }

    // Dark and blue.
    public static void applyNight(ImageView imageView) {
        apply(imageView, .4f, 0, 0, 0, 0, 0, .5f, 0, 0, 0, 0, 0, .9f, 0, 30);
    }

    // Warm.
    public static void applyGold(ImageView imageView) {
        apply(imageView, 1.2f, .1f, 0, 0, 20, .1f, 1, 0, 0, 10, 0, 0, .7f, 0, 0);
    }

    // Cool.
    public static void applyBlue(ImageView imageView) {
        apply(imageView, .8f, 0, 0, 0, 0, 0, .9f, 0, 0, 0, 0, 0, 1.3f, 0, 30);
    }

    // Rosy.
    public static void applyCharm(ImageView imageView) {
        apply(imageView, 1.1f, 0, 0, 0, 25, 0, .9f, 0, 0, 0, 0, 0, 1, 0, 20);
    }

    // Saturated and a little brighter.
    public static void applyHappy(ImageView imageView) {
        apply(imageView, 1.472f, -.429f, -.043f, 0, 10, -.128f, 1.171f, -.043f, 0, 10, -.128f, -.429f, 1.557f, 0, 10);
    }

    // Magenta.
    public static void applyCandy(ImageView imageView) {
        apply(imageView, 1.2f, 0, .2f, 0, 0, 0, .8f, 0, 0, 0, .2f, 0, 1.2f, 0, 0);
    }

    // Flat and greyish.
    public static void applySmoky(ImageView imageView) {
        apply(imageView, .5f, .3f, .1f, 0, 40, .3f, .5f, .1f, 0, 40, .3f, .3f, .3f, 0, 40);
    }

    public static void applyGreen(ImageView imageView) {
        apply(imageView, .8f, 0, 0, 0, 0, 0, 1.3f, 0, 0, 20, 0, 0, .8f, 0, 0);
    }

    // Hard contrast.
    public static void applyToon(ImageView imageView) {
        apply(imageView, 2, 0, 0, 0, -128, 0, 2, 0, 0, -128, 0, 0, 2, 0, -128);
    }

    // Purple.
    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, 1, 0, .2f, 0, 20, 0, .7f, 0, 0, 0, .2f, 0, 1.2f, 0, 30);
    }

    // Very dark blue.
    public static void applyMidnight(ImageView imageView) {
        apply(imageView, .2f, 0, 0, 0, 0, 0, .3f, 0, 0, 0, 0, 0, .6f, 0, 40);
    }

    public static void applyNegative(ImageView imageView) {
        apply(imageView, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255);
    }
}
