/*
 * The matrix is the only state that places the bitmap. onDraw paints through it, corners and
 * onImage map through it for hit tests, and each move adds a new step onto it. A gesture is chosen
 * on ACTION_DOWN and stored in mode, applied on each ACTION_MOVE, and reset by any other action. A
 * bitmap must be set before the view is sized or drawn, because all of these read it. The listener
 * must be set before touches arrive.
 */
package taldelor.borderlypics.classHelper.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import taldelor.borderlypics.R;

/**
 * A sticker of the editor. It fills its parent and draws its bitmap through its own matrix,
 * starting centred. In edit it shows a border with a delete handle at the top-left corner and a
 * scale/rotate handle at the bottom-right one. Dragging the image moves it; a touch that misses
 * the image and the handles is left to the views below.
 */
public class StickerView extends ImageView {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Maps bitmap coordinates to view coordinates; only onSizeChanged and touch moves change it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private final Bitmap deleteHandle;
    private final Bitmap resizeHandle;
    private Bitmap bitmap;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * Position of the previous touch event, so each move applies only the change since that event.
     */
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        resizeHandle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_resize);
    }

    @Override
    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Centres the bitmap only on the first layout, when the old size is zero; later size changes
     * keep the user's moves. Example: a 100x50 bitmap in a 1080x1920 view is translated by (490,
     * 935).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw == 0 && oldh == 0) {
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        }
    }

    /**
     * The image's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * A touch counts as on a handle when it falls within a circle round the handle's centre whose
     * radius is half the handle's width. Example: a 60px wide handle accepts touches up to 30px
     * away.
     */
    private static boolean onHandle(Bitmap handle, float handleX, float handleY, float x, float y) {
        return Math.hypot(x - handleX, y - handleY) <= handle.getWidth() / 2f;
    }

    /**
     * Maps the touch back into bitmap coordinates with the inverse matrix and tests it against the
     * bitmap's bounds, so the test holds under any rotation or scale.
     */
    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            // Joins each corner to the next one; the modulo wraps the last corner, at indices 6
            // and 7, back to the first, at 0 and 1, which closes the border.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // The handles are centred on the top-left corner (p[0], p[1]) and the bottom-right
            // corner (p[4], p[5]).
            canvas.drawBitmap(deleteHandle, p[0] - deleteHandle.getWidth() / 2f, p[1] - deleteHandle.getHeight() / 2f, null);
            canvas.drawBitmap(resizeHandle, p[4] - resizeHandle.getWidth() / 2f, p[5] - resizeHandle.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Delete is checked first, so a touch on the delete handle only reports the
                // deletion and starts no gesture.
                if (inEdit && onHandle(deleteHandle, p[0], p[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                // The handles respond only in edit mode; outside it, only a touch on the image
                // counts.
                if (inEdit && onHandle(resizeHandle, p[4], p[5], x, y)) {
                    mode = ZOOM;
                } else if (onImage(x, y)) {
                    mode = DRAG;
                } else {
                    // Returning false on down leaves the whole gesture to the views beneath,
                    // because this view then receives none of its later events.
                    return false;
                }
                // The first accepted touch on a sticker that is not in edit mode asks the listener
                // to put it in edit mode; onTop is sent for every accepted touch.
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                operationListener.onTop(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // The translation is post-applied, so the sticker moves in view coordinates
                    // whatever its rotation.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // Scales by the change of the finger's distance from the centre and turns by
                    // the change of its angle round it.
                    float[] c = corners();
                    // The midpoint of the top-left to bottom-right diagonal is the image's centre
                    // under any rotation or scale.
                    float cx = (c[0] + c[4]) / 2;
                    float cy = (c[1] + c[5]) / 2;
                    // Example: a finger moving from 100px to 120px away from the centre gives a
                    // scale of 1.2, and a quarter turn round the centre gives pi/2, applied as 90
                    // degrees.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            // Up, cancel and any other action end the gesture, so later moves do nothing until the
            // next accepted down.
            default:
                mode = NONE;
                break;
        }
        // Stored after every event, including down, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
