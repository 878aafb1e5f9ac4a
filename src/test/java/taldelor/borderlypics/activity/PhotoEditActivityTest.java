/*
 * Robolectric tests for PhotoEditActivity, which is built in setUp after MainActivity.tempBitmap
 * is set to a 300×300 bitmap filled with PHOTO. The tools are driven by clicks, and results are
 * checked by drawing views into bitmaps and sampling pixels, with bounds locating text drawn in a
 * given colour. The touch helpers dispatch synthetic MotionEvents straight to frame, so every
 * sticker coordinate in the tests is in frame pixels. frame starts with two children, so added
 * stickers and text stickers appear at index 2 and after.
 */
package taldelor.borderlypics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldelor.borderlypics.R;
import taldelor.borderlypics.classHelper.stickerView.CustomTextView;
import taldelor.borderlypics.classHelper.stickerView.StickerView;
import taldelor.borderlypics.comman.Common;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {
    /**
     * A mid-range colour, so brightness can move each channel both up and down: 200, 100, 50.
     */
    private static final int PHOTO = Color.rgb(200, 100, 50);
    private PhotoEditActivity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        // The bitmap is in place before buildActivity runs setup, so the activity shows this
        // photo.
        MainActivity.tempBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        MainActivity.tempBitmap.eraseColor(PHOTO);
        activity = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
        frame = activity.findViewById(R.id.main_frame1);
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int photoPixel() {
        // Samples the centre of the 300×300 photo.
        return draw(activity.findViewById(R.id.photo)).getPixel(150, 150);
    }

    private static void click(RecyclerView list, int position) {
        // Scrolling binds the row before its holder is looked up, and the second idle applies
        // whatever the click posted.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0, and meta state is 0. recycle hands the event back
        // to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        frame.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Opens the sticker picker fragment tagged "Dialog" and taps the index-th child of its root
     * view. The fragment must be gone afterwards, so a pick also dismisses the picker.
     */
    private void addSticker(int index) {
        activity.findViewById(R.id.iv_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        ((ViewGroup) dialog.getView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    private Dialog openTextDialog() {
        activity.findViewById(R.id.iv_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void enterText(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.iv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bounds of the pixels of the given colour in a drawn view: left, top, right, bottom. */
    private static int[] bounds(Bitmap bitmap, int color) {
        // The box starts inverted (width, height, -1, -1) so that the first match sets all four
        // sides; if nothing matches it stays inverted. A pixel counts only when fully opaque and
        // each channel is within 29 of the target, so for white (230, 240, 255) counts, while
        // half-transparent anti-aliased edges do not.
        int[] box = {bitmap.getWidth(), bitmap.getHeight(), -1, -1};
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) == 255 && Math.abs(Color.red(pixel) - Color.red(color)) < 30
                        && Math.abs(Color.green(pixel) - Color.green(color)) < 30 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 30) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }

    @Test
    public void brightnessBarShiftsTheChannels() {
        View bar = activity.findViewById(R.id.ll_Edit_bar);
        ImageView tool = activity.findViewById(R.id.iv_brightness);
        tool.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        SeekBar seekBar = activity.findViewById(R.id.seek_brightness);
        // Progress 155 is neutral, and the shift is progress minus 155. At 200 the shift is +45,
        // giving 245, 145, 95. At 100 it is −55, giving 145, 45 and 0, where −5 is clamped.
        assertEquals(155, seekBar.getProgress());
        seekBar.setProgress(200);
        assertEquals(Color.rgb(245, 145, 95), photoPixel());
        seekBar.setProgress(100);
        assertEquals(Color.rgb(145, 45, 0), photoPixel());
        tool.performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void eachEffectGivesItsOwnLookAndOriginalClearsIt() {
        activity.findViewById(R.id.iv_effect).performClick();
        RecyclerView effects = activity.findViewById(R.id.effect_list);
        assertEquals(View.VISIBLE, effects.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the original look, and 17 effects follow it.
        assertEquals(18, effects.getAdapter().getItemCount());
        Set<Integer> looks = new HashSet<>();
        looks.add(PHOTO);
        for (int position = 1; position < 18; position++) {
            click(effects, position);
            assertTrue(effects.findViewHolderForAdapterPosition(position).itemView.isSelected());
            looks.add(photoPixel());
        }
        // 18 distinct centre pixels, including PHOTO, means every effect differs from the photo
        // and from every other effect.
        assertEquals(18, looks.size());
        TextView last = effects.findViewHolderForAdapterPosition(17).itemView.findViewById(R.id.tv_effect_name);
        assertEquals("Midnight", last.getText().toString());
        click(effects, 0);
        // The original removes the colour filter itself, not just its visible effect.
        assertNull(((ImageView) activity.findViewById(R.id.photo)).getColorFilter());
        assertEquals(PHOTO, photoPixel());
        activity.findViewById(R.id.iv_effect).performClick();
        assertEquals(View.GONE, effects.getVisibility());
    }

    @Test
    public void stickersMoveScaleSwapEditAndDelete() {
        // Each sticker is added behind the dismissed picker at index 2, then 3.
        addSticker(0);
        addSticker(1);
        assertEquals(4, frame.getChildCount());
        StickerView older = (StickerView) frame.getChildAt(2);
        StickerView newer = (StickerView) frame.getChildAt(3);
        // Both 96 px stickers start centred at (150, 150). The newer, in edit, is dragged right.
        drag(150, 150, 190, 150);
        // (110, 150) is on the older one only: it takes the edit state, so its delete handle works.
        tap(110, 150);
        // Each sticker is 96 px, so the older one's top-left corner is 150 − 48 = 102 on both
        // axes; a tap there deletes it.
        tap(102, 102);
        assertEquals(3, frame.getChildCount());
        // With the older sticker removed, the newer one moves down to index 2.
        assertEquals(newer, frame.getChildAt(2));
        // The newer is out of edit: a tap on its delete handle's place (142, 102) does nothing.
        tap(142, 102);
        assertEquals(3, frame.getChildCount());
        // A tap on the newer sticker's body, now centred at (190, 150), puts it back into edit.
        tap(190, 150);
        // Its scale handle at (238, 198), dragged twice as far from its centre, doubles it.
        drag(238, 198, 286, 246);
        // A tap on empty space, away from every sticker, takes it out of edit again.
        tap(10, 10);
        // Doubled to 192 px around (190, 150), its delete handle is at 190 − 96 = 94 and 150 − 96
        // = 54. Out of edit, the tap is ignored.
        tap(94, 54);
        assertEquals(3, frame.getChildCount());
        tap(190, 150);
        // Back in edit, the same tap deletes it.
        tap(94, 54);
        assertEquals(2, frame.getChildCount());
        assertTrue(older.getParent() == null && newer.getParent() == null);
    }

    @Test
    public void textStickerIsTheCroppedTextInItsFontAndColour() {
        Dialog dialog = openTextDialog();
        // An empty and a spaces-only entry are both refused with a toast and add no child.
        for (String blank : new String[]{"", "   "}) {
            enterText(dialog, blank);
            assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
            assertEquals(2, frame.getChildCount());
        }
        enterText(dialog, "Hello");
        assertFalse(dialog.isShowing());
        CustomTextView white = (CustomTextView) frame.getChildAt(2);
        int[] whiteBox = bounds(draw(white), Color.WHITE);
        // White text wider than 40 px shows that "Hello" itself was drawn, not just a dot or an
        // edge.
        assertTrue(whiteBox[2] > whiteBox[0] + 40);

        dialog = openTextDialog();
        RecyclerView palette = dialog.findViewById(R.id.rvTextColor);
        // The palette first offers fonts; item 2 must give the edit box the DejaVuSansMono asset's
        // style, compared here by its italic flag.
        click(palette, 2);
        EditText edit = dialog.findViewById(R.id.edittext);
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/DejaVuSansMono.ttf").isItalic(), edit.getTypeface().isItalic());
        // The colour tool switches the same palette to colours, where item 0 is red.
        dialog.findViewById(R.id.iv_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(palette, 0);
        assertEquals(Color.RED, edit.getCurrentTextColor());
        dialog.findViewById(R.id.iv_backgroundcolor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In background mode only the tapped item's mark shows, and the text colour set before
        // stays red.
        click(palette, 3);
        for (int position = 0; position < 5; position++) {
            View mark = palette.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_mark);
            assertEquals(position == 3 ? View.VISIBLE : View.INVISIBLE, mark.getVisibility());
        }
        assertEquals(Color.RED, edit.getCurrentTextColor());
        enterText(dialog, "Hello");
        // The second text sticker goes on top, at index 3.
        CustomTextView red = (CustomTextView) frame.getChildAt(3);
        int[] redBox = bounds(draw(red), Color.RED);
        assertTrue(redBox[2] > redBox[0] + 40);
        // The monospaced font sets "Hello" wider than the default one.
        assertNotEquals(whiteBox[2] - whiteBox[0], redBox[2] - redBox[0]);
    }

    @Test
    public void textStickerMovesAndDeletesBesideAnImageSticker() {
        // An image sticker at index 2, then a white text sticker at index 3.
        addSticker(2);
        enterText(openTextDialog(), "Hello");
        CustomTextView text = (CustomTextView) frame.getChildAt(3);
        int[] before = bounds(draw(text), Color.WHITE);
        // The centre of the white glyph box, so the drag grabs the text itself.
        int middleX = (before[0] + before[2]) / 2;
        int middleY = (before[1] + before[3]) / 2;
        // As in the sticker test, a tap on empty space first takes stickers out of edit.
        tap(10, 10);
        drag(middleX, middleY, middleX, middleY + 100);
        int[] after = bounds(draw(text), Color.WHITE);
        // A drag of 100 px down moves the text's top by 100, within 1 px.
        assertEquals(before[1] + 100, after[1], 1);
        // The top-left of the moved text's white box removes the text sticker, leaving the image
        // sticker at index 2.
        tap(after[0], after[1]);
        assertEquals(3, frame.getChildCount());
        assertTrue(frame.getChildAt(2) instanceof StickerView);
    }

    private File savedFile() {
        File[] files = new File(Common.RootPath + "/" + Common.Folder_Name).listFiles();
        assertEquals(1, files.length);
        // Exactly one file, named cpa_ followed by two groups of six digits, with a .jpg
        // extension.
        assertTrue(files[0].getName().matches("cpa_\\d{6}_\\d{6}\\.jpg"));
        return files[0];
    }

    @Test
    public void saveWritesTheJpegAndSharesIt() {
        File folder = new File(Common.RootPath + "/" + Common.Folder_Name);
        // The folder is created and emptied here, so savedFile can require exactly one file.
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        addSticker(0);
        activity.findViewById(R.id.save).performClick();
        File saved = savedFile();
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG keeps the photo's 300 px width.
        assertEquals(300, jpeg.getWidth());
        // The corner, away from the sticker, keeps the photo's red of 200, within 4 for JPEG loss.
        assertEquals(Color.red(PHOTO), Color.red(jpeg.getPixel(20, 20)), 4);
        // The centre is covered by the sticker, which reads strongly red there.
        assertTrue(Color.red(jpeg.getPixel(150, 150)) > 200 && Color.green(jpeg.getPixel(150, 150)) < 100);
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Three media scan broadcasts are sent, and the third names the saved file.
        assertEquals(3, broadcasts.size());
        for (Intent broadcast : broadcasts) {
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcast.getAction());
        }
        assertEquals(saved.getPath(), broadcasts.get(2).getData().getPath());

        Intent started = shadowOf(activity).getNextStartedActivity();
        // Saving then opens SaveWithShareActivity; building it with that same intent lets its
        // share button find the file.
        assertEquals(SaveWithShareActivity.class.getName(), started.getComponent().getClassName());
        SaveWithShareActivity share = Robolectric.buildActivity(SaveWithShareActivity.class, started).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(saved.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // The save tool shows the watermark for the capture and hides it again.
        saved.delete();
        // The second save tool must raise the corner's green by more than 20 above 100, so a
        // watermark over that corner is in the capture.
        activity.findViewById(R.id.iv_Save).performClick();
        assertTrue(Color.green(BitmapFactory.decodeFile(savedFile().getPath()).getPixel(20, 20)) > Color.green(PHOTO) + 20);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.watermark).getVisibility());
    }
}
