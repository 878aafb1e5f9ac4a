/*
 * Robolectric tests that drive MyCreationActivity over a real folder under Common.RootPath. setUp
 * empties that folder, savePictures fills it, and each test builds a fresh activity afterwards so
 * the activity reads what is on disk. The first test walks the list through zoom, share, a
 * cancelled delete and three confirmed deletes. The second covers an empty folder and a deleted
 * one. The third checks that the native ad is added only while a network is active. Row views are
 * always fetched through row, which first idles the main looper so that posted layout and adapter
 * updates have been applied.
 */
package taldelor.borderlypics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldelor.borderlypics.R;
import taldelor.borderlypics.comman.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * NATIVE graphics mode makes bitmaps hold real pixels, so the written pictures decode into real
 * images and can be drawn in the zoom dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationActivityTest {
    /**
     * The pictures folder shared by setUp, savePictures and the tests;
     * emptyOrMissingFolderShowsNoImage deletes it.
     */
    private File folder;

    @Before
    public void setUp() {
        folder = new File(Common.RootPath + "/" + Common.Folder_Name);
        // mkdirs must come first, because listFiles on a folder that does not exist returns null
        // and the loop below would throw.
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            // Leftovers are removed so that every test starts from an empty folder and the item
            // counts asserted below hold.
            old.delete();
        }
    }

    /**
     * Returns only the three decodable images, in name order. cpa_0.jpg (1024 zero bytes) and
     * notes.txt are written as well, and the first test's count of exactly three shows the
     * activity must skip both of them.
     */
    private File[] savePictures() throws IOException {
        File[] pictures = {MainActivityTest.writePicture(folder, "cpa_1.jpg", 500, 500, Color.RED),
                MainActivityTest.writePicture(folder, "cpa_2.png", 500, 500, Color.GREEN),
                MainActivityTest.writePicture(folder, "cpa_3.jpeg", 500, 500, Color.BLUE)};
        try (FileOutputStream out = new FileOutputStream(new File(folder, "cpa_0.jpg"))) {
            out.write(new byte[1024]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, "notes.txt"))) {
            out.write(new byte[4096]);
        }
        return pictures;
    }

    private View row(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // the first few positions are asked for.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsSavedPicturesSortedAndViewsSharesAndDeletesThem() throws IOException {
        File[] pictures = savePictures();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_mycreation);
        assertEquals(View.GONE, activity.findViewById(R.id.noimage).getVisibility());
        // The static list holds cpa_1.jpg, cpa_2.png and cpa_3.jpeg in that order, without
        // cpa_0.jpg or notes.txt.
        assertEquals(Arrays.asList(pictures[0].getPath(), pictures[1].getPath(), pictures[2].getPath()), MyCreationActivity.IMAGEALLARY);
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 1, R.id.iv_image).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(((ImageView) zoom.findViewById(R.id.iv_creationzoom)).getDrawable());
        zoom.dismiss();

        row(list, 1, R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(pictures[1].getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        row(list, 0, R.id.iv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete...", shadowOf(confirm).getTitle().toString());
        // Cancelling the confirmation must leave both the file and the row count untouched.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(pictures[0].exists());
        assertEquals(3, list.getAdapter().getItemCount());

        // Each pass deletes whatever sits in row 0, because the rows below shift up after a
        // removal. With left 2, pictures[0] goes; with left 1, pictures[1]; with left 0,
        // pictures[2].
        for (int left = 2; left >= 0; left--) {
            row(list, 0, R.id.iv_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, list.getAdapter().getItemCount());
            assertFalse(pictures[2 - left].exists());
        }
        // Only emptying the list shows a toast; a count of 1 proves that none appeared earlier.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyOrMissingFolderShowsNoImage() {
        // The first pass sees the folder setUp left empty. The second pass sees no folder at all,
        // since folder.delete() succeeds on the empty folder. Both must show noimage and hide the
        // list.
        for (int i = 0; i < 2; i++) {
            MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.rv_mycreation).getVisibility());
            folder.delete();
        }
    }

    @Test
    public void nativeAdJoinsOnlyWhenOnline() {
        // The test relies on Robolectric's default active network, so exactly one
        // NativeAdScrollView is added.
        LinearLayout ads = Robolectric.buildActivity(MyCreationActivity.class).setup().get().findViewById(R.id.llAdView);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof NativeAdScrollView);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a newly built activity adds no ad view.
        shadowOf(manager).setActiveNetworkInfo(null);
        ads = Robolectric.buildActivity(MyCreationActivity.class).setup().get().findViewById(R.id.llAdView);
        assertEquals(0, ads.getChildCount());
    }
}
