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

    // Grey: luminance.
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0);
    }

    // Sepia.
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0);
    }

    // Bloom: brighter all over.
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, 1.2f, 0, 0, 0, 20, 0, 1.2f, 0, 0, 20, 0, 0, 1.2f, 0, 20);
    }

    // Akkao: strong, warm contrast.
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, 1.5f, 0, 0, 0, -40, 0, 1.3f, 0, 0, -30, 0, 0, 1.1f, 0, -20);
    }

    // Old: faded and yellowed.
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, .6f, .3f, .1f, 0, 30, .2f, .6f, .2f, 0, 20, .2f, .2f, .4f, 0, 10);
    }

    // Moon: pale, cool grey.
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, .3f, .6f, .1f, 0, 0, .3f, .6f, .1f, 0, 10, .3f, .6f, .1f, 0, 30);
    }

    // Night: dark and blue.
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, .4f, 0, 0, 0, 0, 0, .5f, 0, 0, 0, 0, 0, .9f, 0, 30);
    }

    // Gold: warm.
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, 1.2f, .1f, 0, 0, 20, .1f, 1, 0, 0, 10, 0, 0, .7f, 0, 0);
    }

    // Blue: cool.
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, .8f, 0, 0, 0, 0, 0, .9f, 0, 0, 0, 0, 0, 1.3f, 0, 30);
    }

    // Charm: rosy.
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, 1.1f, 0, 0, 0, 25, 0, .9f, 0, 0, 0, 0, 0, 1, 0, 20);
    }

    // Happy: saturated and a little brighter.
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, 1.472f, -.429f, -.043f, 0, 10, -.128f, 1.171f, -.043f, 0, 10, -.128f, -.429f, 1.557f, 0, 10);
    }

    // Candy: magenta.
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, 1.2f, 0, .2f, 0, 0, 0, .8f, 0, 0, 0, .2f, 0, 1.2f, 0, 0);
    }

    // Smoky: flat and greyish.
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, .5f, .3f, .1f, 0, 40, .3f, .5f, .1f, 0, 40, .3f, .3f, .3f, 0, 40);
    }

    // Green.
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, .8f, 0, 0, 0, 0, 0, 1.3f, 0, 0, 20, 0, 0, .8f, 0, 0);
    }

    // Toon: hard contrast.
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, 2, 0, 0, 0, -128, 0, 2, 0, 0, -128, 0, 0, 2, 0, -128);
    }

    // Moonrise: purple.
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, 1, 0, .2f, 0, 20, 0, .7f, 0, 0, 0, .2f, 0, 1.2f, 0, 30);
    }

    // Midnight: very dark blue.
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, .2f, 0, 0, 0, 0, 0, .3f, 0, 0, 0, 0, 0, .6f, 0, 40);
    }

    // Negative.
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255);
    }
}
