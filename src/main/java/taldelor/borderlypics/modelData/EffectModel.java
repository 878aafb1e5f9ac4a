package taldelor.borderlypics.modelData;

/**
 * One entry of the effect strip: its shown name and the drawable of its thumbnail.
 */
public class EffectModel {
    private final String name;
    private final int thumbnail;

    public EffectModel(String name, int thumbnail) {
        this.name = name;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
