package taldelor.borderlypics.modelData;

import taldelor.borderlypics.classHelper.stickerView.CustomTextView;
import taldelor.borderlypics.classHelper.stickerView.StickerView;

/**
 * A sticker of the editor: an image sticker or a text sticker with the text it shows.
 */
public class StickerList {
    private final StickerView stickerView;
    private final CustomTextView customTextView;
    private final boolean isText;
    private final String text;

    public StickerList(StickerView stickerView, CustomTextView customTextView, boolean isText, String text) {
        this.stickerView = stickerView;
        this.customTextView = customTextView;
        this.isText = isText;
        this.text = text;
    }

    public CustomTextView getCustomTextView() {
        return customTextView;
    }
}
