package taldelor.borderlypics.modelData;

/**
 * A font of the text dialog, given by its path inside the assets.
 */
public class FontList {
    private final String fontStyle;

    public FontList(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getFontStyle() {
        return fontStyle;
    }
}
