package taldelor.borderlypics.modelData;

import java.io.Serializable;

/**
 * The type of PhotoEditActivity's "frame" extra.
 */
public class FrameModel implements Serializable {
}
