package taldelor.borderlypics.Interface;

/**
 * Clears the edit state of the editor's stickers.
 */
public interface OnTouch {
    void removeBorder();
}
