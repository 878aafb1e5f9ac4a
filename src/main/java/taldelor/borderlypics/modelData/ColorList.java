package taldelor.borderlypics.modelData;

/**
 * One swatch of a colour palette in the text dialog. The background palette marks its entries
 * with isBackground.
 */
public class ColorList {
    private final int color;
    private boolean selected;
    private final boolean isBackground;

    public ColorList(int color, boolean selected, boolean isBackground) {
        this.color = color;
        this.selected = selected;
        this.isBackground = isBackground;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
