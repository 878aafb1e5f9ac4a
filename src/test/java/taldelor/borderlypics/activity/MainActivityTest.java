/*
 * Robolectric tests that drive MainActivity through its picker, frame tabs, next and save
 * controls, ads and storage permission. Pictures are written as JPEGs into the shared Pictures
 * folder so that the real AlbumSelectActivity lists them. Its result intent is then fed back with
 * receiveResult, as if the picker had returned. NATIVE graphics mode makes bitmaps hold real
 * pixels, which the snapshot colour check relies on. Each test starts from a freshly set-up
 * activity that has already asked for the storage permission.
 */
package taldelor.borderlypics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import taldelor.borderlypics.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup runs the activity through create, start and resume. The permission request made
        // during these steps is what later tests see as a started activity and as the last
        // requested permission.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Writes a JPEG of one colour, as a camera or a previous save would have left it. */
    static File writePicture(File folder, String name, int width, int height, int color) throws IOException {
        // mkdirs makes sure the Pictures folder exists in a fresh test environment; its result is
        // ignored because the folder may already exist.
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the single colour close to its set value after JPEG encoding,
            // which the middle-pixel check depends on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Opens the picker from the photo area and taps its entry at index. */
    private Intent pickThroughPicker(int index, int expectedEntries) {
        // Tapping the photo area must start the picker for a result, with a limit of one image.
        activity.findViewById(R.id.first_click).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AlbumSelectActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, request.getIntExtra("limit", 0));
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, request).setup().get();
        // The picker's list is reached as the first child of the first child of the content view;
        // the number of its children must equal the number of pictures written.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(expectedEntries, list.getChildCount());
        list.getChildAt(index).performClick();
        // With a limit of one, a single tap ends the picker at once with RESULT_OK.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    private void assertFramesSizedToPhoto() {
        // Lets posted layout work run, so the card's width and height are real before the frames
        // are compared with them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View card = activity.findViewById(R.id.main_card);
        for (int id : new int[]{R.id.frame_img, R.id.round_frame_img, R.id.full_frame_img}) {
            ViewGroup.LayoutParams params = activity.findViewById(id).getLayoutParams();
            // Each frame must be 60px smaller than the card in both directions; for example, a
            // 400x300 card gives 340x240 frames.
            assertEquals(card.getWidth() - 60, params.width);
            assertEquals(card.getHeight() - 60, params.height);
        }
    }

    private void assertTabSelected(int tab, int underline, int shadow) {
        // Each row holds a tab with its underline and shadow; only the given tab shows both, and
        // every other tab has them GONE.
        int[][] tabs = {{R.id.replaceimage, R.id.view_replaceimage, R.id.shadow_replaceimage},
                {R.id.square, R.id.view_square, R.id.shadow_square}, {R.id.rounded, R.id.view_rounded, R.id.shadow_rounded},
                {R.id.fullscr, R.id.view_fullscr, R.id.shadow_fullscr}, {R.id.next, R.id.view_next, R.id.shadow_next}};
        for (int[] each : tabs) {
            int expected = each[0] == tab ? View.VISIBLE : View.GONE;
            assertEquals(expected, activity.findViewById(each[1]).getVisibility());
            assertEquals(expected, activity.findViewById(each[2]).getVisibility());
        }
    }

    @Test
    public void pickShowsPhotoSizedByOrientationThenSizesFrames() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        writePicture(pictures, "landscape.jpg", 1600, 1200, Color.BLUE);
        File portrait = writePicture(pictures, "portrait.jpg", 600, 800, Color.RED);

        // Two pictures are listed; index 1 must be the portrait one, as the path check below
        // confirms.
        Intent result = pickThroughPicker(1, 2);
        ArrayList<Image> images = result.getParcelableArrayListExtra("images");
        assertEquals(portrait.getPath(), images.get(0).path);
        shadowOf(activity).receiveResult(new Intent(activity, AlbumSelectActivity.class), Activity.RESULT_OK, result);
        ImageView card = activity.findViewById(R.id.main_card);
        // 600x800 is less than twice the 320x470 screen in width, so it is not scaled down and
        // keeps its width of 600. A portrait photo sizes the card to the full height with a
        // wrapped width, centred.
        assertEquals(600, ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, card.getLayoutParams().height);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) card.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertFramesSizedToPhoto();
        // After a pick, the square tab is selected by default.
        assertTabSelected(R.id.square, R.id.view_square, R.id.shadow_square);

        // The second result is built by hand instead of through the picker, and it replaces the
        // photo already shown.
        ArrayList<Image> landscape = new ArrayList<>();
        landscape.add(new Image(new File(pictures, "landscape.jpg").getPath()));
        shadowOf(activity).receiveResult(new Intent(activity, AlbumSelectActivity.class), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("images", landscape));
        // At least twice the 320x470 screen both ways, but not four times its height: half size.
        assertEquals(800, ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
        // A landscape photo swaps the card to full width with a wrapped height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, card.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.getLayoutParams().height);
        assertFramesSizedToPhoto();
    }

    @Test
    public void replaceTabOpensThePickerBeforeAPick() {
        // Before any pick, the replace tab still selects itself and starts the picker.
        activity.findViewById(R.id.replaceimage).performClick();
        assertTabSelected(R.id.replaceimage, R.id.view_replaceimage, R.id.shadow_replaceimage);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AlbumSelectActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, request.getIntExtra("limit", 0));
    }

    @Test
    public void frameTabsShowTheirFrameOnlyAfterAPick() throws IOException {
        int[] tabs = {R.id.square, R.id.rounded, R.id.fullscr, R.id.next};
        // Without a photo, each frame tab and next only show a toast; the double space in the
        // message is matched exactly.
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            assertEquals("Please First  Select Image", ShadowToast.getTextOfLatestToast());
        }
        // The only started activity is the permission request from setup, so none of the taps
        // opened another screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ArrayList<Image> missing = new ArrayList<>();
        // A path with no file behind it must leave the card with no drawable.
        missing.add(new Image("/no/such/picture.jpg"));
        activity.findViewById(R.id.replaceimage).performClick();
        // Consumes the replace tap's picker request so that pickThroughPicker later reads the
        // request started from the photo area.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(new Intent(activity, AlbumSelectActivity.class), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("images", missing));
        assertNull(((ImageView) activity.findViewById(R.id.main_card)).getDrawable());
        writePicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.jpg", 400, 400, Color.GREEN);
        shadowOf(activity).receiveResult(new Intent(activity, AlbumSelectActivity.class), Activity.RESULT_OK, pickThroughPicker(0, 1));
        // Each row gives a tab, its underline, its shadow and the one frame view that must be
        // visible after tapping it.
        int[][] frames = {{R.id.rounded, R.id.view_rounded, R.id.shadow_rounded, R.id.round_frame_img},
                {R.id.fullscr, R.id.view_fullscr, R.id.shadow_fullscr, R.id.full_frame_img},
                {R.id.square, R.id.view_square, R.id.shadow_square, R.id.frame_img}};
        for (int[] frame : frames) {
            activity.findViewById(frame[0]).performClick();
            assertTabSelected(frame[0], frame[1], frame[2]);
            for (int id : new int[]{R.id.frame_img, R.id.round_frame_img, R.id.full_frame_img}) {
                assertEquals(id == frame[3] ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
            }
        }
        // A picked photo can be replaced from the tab and from the photo area.
        activity.findViewById(R.id.replaceimage).performClick();
        // After a pick, replace starts the picker again, and pickThroughPicker then shows that the
        // photo area starts it too.
        assertEquals(AlbumSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        pickThroughPicker(0, 1);
    }

    @Test
    public void nextAndTickHandTheFramedSnapshotToTheEditor() throws Exception {
        writePicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.jpg", 800, 600, Color.BLUE);
        shadowOf(activity).receiveResult(new Intent(activity, AlbumSelectActivity.class), Activity.RESULT_OK, pickThroughPicker(0, 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int control : new int[]{R.id.next, R.id.iv_save}) {
            // Cleared before each tap, so the assertions prove that this control produced the
            // snapshot.
            MainActivity.tempBitmap = null;
            activity.findViewById(control).performClick();
            View mainCar = activity.findViewById(R.id.main_car);
            // The snapshot must have the size of main_car, and its middle pixel must be the blue
            // photo, so it renders the framed area rather than a blank bitmap.
            assertEquals(mainCar.getWidth(), MainActivity.tempBitmap.getWidth());
            assertEquals(mainCar.getHeight(), MainActivity.tempBitmap.getHeight());
            int middle = MainActivity.tempBitmap.getPixel(mainCar.getWidth() / 2, mainCar.getHeight() / 2);
            assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhotoEditActivity.class.getName(), started.getComponent().getClassName());
            // The editor is built from the started intent and must show the very same bitmap
            // object, passed on through the static field.
            PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, started).setup().get();
            ImageView photo = editor.findViewById(R.id.photo);
            assertSame(MainActivity.tempBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        }
        // After both controls have been tapped, the next tab is the selected one.
        assertTabSelected(R.id.next, R.id.view_next, R.id.shadow_next);
    }

    @Test
    public void interstitialsShowOnceLoadedAndLoadAgainAfterClosing() throws Exception {
        // The ad objects are private fields, so they are read by reflection under these names.
        Field admob = MainActivity.class.getDeclaredField("mInterstitialAd");
        Field facebook = MainActivity.class.getDeclaredField("interstitialAd");
        admob.setAccessible(true);
        facebook.setAccessible(true);
        com.google.android.gms.ads.InterstitialAd admobAd = (com.google.android.gms.ads.InterstitialAd) admob.get(activity);
        com.facebook.ads.InterstitialAd facebookAd = (com.facebook.ads.InterstitialAd) facebook.get(activity);
        // Both ads must already report loaded right after setup.
        assertTrue(admobAd.isLoaded() && facebookAd.isAdLoaded());
        activity.showInterstitial();
        activity.showFBInterstitial();
        // After being shown, both must report loaded again.
        assertTrue(admobAd.isLoaded() && facebookAd.isAdLoaded());
    }

    @Test
    public void storagePermissionIsAskedUntilGrantedAndItsResultToasted() {
        // Setup must have asked for WRITE_EXTERNAL_STORAGE with request code 56.
        assertEquals(56, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(56, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("You can now share", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(56, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission needed to share", ShadowToast.getTextOfLatestToast());
        // An empty result array, which Android delivers when the request is interrupted, is
        // treated the same as a denial.
        activity.onRequestPermissionsResult(56, permissions, new int[0]);
        assertEquals("Permission needed to share", ShadowToast.getTextOfLatestToast());

        // When the permission is already granted, a newly set-up activity makes no request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
