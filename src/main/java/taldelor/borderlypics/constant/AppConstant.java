/*
 * Builds the text dialog's font list from the fixed name table, turning each name into an asset
 * path.
 */
package taldelor.borderlypics.constant;

import taldelor.borderlypics.modelData.FontList;

import java.util.ArrayList;

/**
 * The fonts shipped in assets/fonts, offered by the text dialog.
 */
public class AppConstant {
    private static final String[] FONTS = {"DejaVuSerif", "DejaVuSerif-Italic", "DejaVuSansMono", "DejaVuSansMono-Bold"};

    public static ArrayList<FontList> getFontStyles() {
        ArrayList<FontList> fonts = new ArrayList<>();
        // Each call returns a new list in table order; for example, "DejaVuSerif" becomes
        // fonts/DejaVuSerif.ttf.
        for (String font : FONTS) {
            fonts.add(new FontList("fonts/" + font + ".ttf"));
        }
        return fonts;
    }
}
