/*
 * Lets the user pick one picture and shows it on a card under one of three frame overlays. It then
 * passes a snapshot of the card to PhotoEditActivity. onCreate wires the toolbar buttons and five
 * tabs and asks for storage write permission; the replace tab and the empty card both start
 * AlbumSelectActivity with request code 2000. onActivityResult decodes the picked file at a
 * reduced size, sizes the card to its orientation and sets isimageset. After a one-second delay it
 * sizes all three frames to the laid-out card. Save and Next capture the card's drawing cache and
 * hand it on through the static tempBitmap, and two interstitial ads are loaded up front: one is
 * shown after each pick, the other after each editor launch.
 */
package taldelor.borderlypics.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import taldelor.borderlypics.R;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Hand-off slot for the captured card. openEditor writes it just before starting
     * PhotoEditActivity, and nothing in this class reads it back. Being static, it outlives this
     * activity instance.
     */
    public static Bitmap tempBitmap;
    ImageView backButton, saveButton, mainCardImage;
    RelativeLayout mainCarLayout, firstClickLayout;
    ImageView frameImage, roundFrameImage;
    RelativeLayout fullFrameLayout;
    Handler handler;
    /**
     * The five bottom tabs. A click on one makes exactly one of the matching indicator views and
     * one of the matching shadow images visible, and hides the other four of each.
     */
    LinearLayout replaceImageLayout, squareLayout, roundedLayout, fullscrLayout, nextLayout;
    View replaceImageView, squareView, roundedView, fullscrView, nextView;
    /**
     * Stays false until a pick returns in onActivityResult. While false, the frame tabs and Next
     * only toast. The replace tab and the first-click area open the picker either way.
     */
    private boolean isimageset;
    ImageView shadowReplaceImage, shadowSquare, shadowRounded, shadowFullscr, shadowNext;
    /**
     * Shown after each successful pick, and reloaded each time it closes.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Shown after each editor launch from openEditor, and reloaded each time it is dismissed.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //AdMob Interstitial
        initAdMobInterstitial();
        //FB Interstitial
        initFBInterstitial(MainActivity.this);
        // Must run after initFBInterstitial. Before that the field is null, and loadFBInterstitial
        // returns without loading anything.
        loadFBInterstitial();

        // Created on the main thread, so the delayed frame resize posted to it in onActivityResult
        // runs on the UI thread.
        handler = new Handler();
        backButton = findViewById(R.id.iv_back);
        saveButton = findViewById(R.id.iv_save);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Captures the card as it looks now, with no check of isimageset, so this also works on a
        // card that has no picture yet.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the cache off first discards any earlier snapshot, so buildDrawingCache
                // renders the card's current photo and frame rather than returning an older
                // bitmap.
                mainCarLayout.setDrawingCacheEnabled(false);
                mainCarLayout.setDrawingCacheEnabled(true);
                mainCarLayout.buildDrawingCache();
                openEditor(mainCarLayout.getDrawingCache());
            }
        });

        firstClickLayout = findViewById(R.id.first_click);
        mainCarLayout = findViewById(R.id.main_car);
        mainCardImage = findViewById(R.id.main_card);
        frameImage = findViewById(R.id.frame_img);
        // All three frames start at 0 by 0 pixels, so none shows until a pick gives them a size.
        // Visibility alone would not hide them, because the square frame is left visible.
        frameImage.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        frameImage.requestLayout();
        roundFrameImage = findViewById(R.id.round_frame_img);
        roundFrameImage.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        roundFrameImage.requestLayout();
        fullFrameLayout = findViewById(R.id.full_frame_img);
        fullFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        fullFrameLayout.requestLayout();

        // Square is the default frame. This matches the tab that onActivityResult highlights after
        // a pick.
        frameImage.setVisibility(View.VISIBLE);
        roundFrameImage.setVisibility(View.GONE);
        fullFrameLayout.setVisibility(View.GONE);

        replaceImageLayout = findViewById(R.id.replaceimage);
        squareLayout = findViewById(R.id.square);
        roundedLayout = findViewById(R.id.rounded);
        fullscrLayout = findViewById(R.id.fullscr);
        nextLayout = findViewById(R.id.next);
        

        replaceImageView = findViewById(R.id.view_replaceimage);
        squareView = findViewById(R.id.view_square);
        roundedView = findViewById(R.id.view_rounded);
        fullscrView = findViewById(R.id.view_fullscr);
        nextView = findViewById(R.id.view_next);

        shadowReplaceImage = findViewById(R.id.shadow_replaceimage);
        shadowSquare = findViewById(R.id.shadow_square);
        shadowRounded = findViewById(R.id.shadow_rounded);
        shadowFullscr = findViewById(R.id.shadow_fullscr);
        shadowNext = findViewById(R.id.shadow_next);


        // Unlike the first-click area, this tab keeps the frames at their current size while the
        // picker is open. They are resized only if a new picture comes back.
        replaceImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceImageView.setVisibility(View.VISIBLE);
                squareView.setVisibility(View.GONE);
                roundedView.setVisibility(View.GONE);
                fullscrView.setVisibility(View.GONE);
                nextView.setVisibility(View.GONE);

                shadowReplaceImage.setVisibility(View.VISIBLE);
                shadowSquare.setVisibility(View.GONE);
                shadowRounded.setVisibility(View.GONE);
                shadowFullscr.setVisibility(View.GONE);
                shadowNext.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, AlbumSelectActivity.class);
                // The picker is asked for at most one picture, but onActivityResult still reads a
                // list and takes its last entry.
                intent.putExtra("limit", 1);
                // Request code 2000 is the only one onActivityResult acts on.
                startActivityForResult(intent, 2000);

            }
        });
        // The frame tabs only toast until isimageset is true. After that, each one shows exactly
        // one of frameImage, roundFrameImage and fullFrameLayout and hides the other two.
        squareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isimageset) {
                    replaceImageView.setVisibility(View.GONE);
                    squareView.setVisibility(View.VISIBLE);
                    roundedView.setVisibility(View.GONE);
                    fullscrView.setVisibility(View.GONE);
                    nextView.setVisibility(View.GONE);

                    shadowReplaceImage.setVisibility(View.GONE);
                    shadowSquare.setVisibility(View.VISIBLE);
                    shadowRounded.setVisibility(View.GONE);
                    shadowFullscr.setVisibility(View.GONE);
                    shadowNext.setVisibility(View.GONE);


                    frameImage.setVisibility(View.VISIBLE);
                    roundFrameImage.setVisibility(View.GONE);
                    fullFrameLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please First  Select Image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        roundedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isimageset) {
                    replaceImageView.setVisibility(View.GONE);
                    squareView.setVisibility(View.GONE);
                    roundedView.setVisibility(View.VISIBLE);
                    fullscrView.setVisibility(View.GONE);
                    nextView.setVisibility(View.GONE);

                    shadowReplaceImage.setVisibility(View.GONE);
                    shadowSquare.setVisibility(View.GONE);
                    shadowRounded.setVisibility(View.VISIBLE);
                    shadowFullscr.setVisibility(View.GONE);
                    shadowNext.setVisibility(View.GONE);


                    // Only which frame is visible changes here, not its size, because all three
                    // are sized together after a pick.
                    frameImage.setVisibility(View.GONE);
                    roundFrameImage.setVisibility(View.VISIBLE);
                    fullFrameLayout.setVisibility(View.GONE);

                } else {
                    Toast.makeText(getApplicationContext(), "Please First  Select Image", Toast.LENGTH_SHORT).show();
                }
            }
        });
        fullscrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isimageset) {
                    replaceImageView.setVisibility(View.GONE);
                    squareView.setVisibility(View.GONE);
                    roundedView.setVisibility(View.GONE);
                    fullscrView.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.GONE);

                    shadowReplaceImage.setVisibility(View.GONE);
                    shadowSquare.setVisibility(View.GONE);
                    shadowRounded.setVisibility(View.GONE);
                    shadowFullscr.setVisibility(View.VISIBLE);
                    shadowNext.setVisibility(View.GONE);


                    frameImage.setVisibility(View.GONE);
                    roundFrameImage.setVisibility(View.GONE);
                    fullFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please First  Select Image", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Next does the same capture as the save button, but only once a picture is set, and it
        // highlights its own tab first.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isimageset) {
                    replaceImageView.setVisibility(View.GONE);
                    squareView.setVisibility(View.GONE);
                    roundedView.setVisibility(View.GONE);
                    fullscrView.setVisibility(View.GONE);
                    nextView.setVisibility(View.VISIBLE);

                    shadowReplaceImage.setVisibility(View.GONE);
                    shadowSquare.setVisibility(View.GONE);
                    shadowRounded.setVisibility(View.GONE);
                    shadowFullscr.setVisibility(View.GONE);
                    shadowNext.setVisibility(View.VISIBLE);

                    mainCarLayout.setDrawingCacheEnabled(false);
                    mainCarLayout.setDrawingCacheEnabled(true);
                    mainCarLayout.buildDrawingCache();
                    openEditor(mainCarLayout.getDrawingCache());
                } else {
                    Toast.makeText(getApplicationContext(), "Please First  Select Image", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Zeroes all three frames before opening the picker. If the pick is cancelled,
        // onActivityResult ignores it, and the frames stay at 0 by 0 and hidden until a later pick
        // succeeds.
        firstClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameImage.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                frameImage.requestLayout();
                roundFrameImage.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                roundFrameImage.requestLayout();
                fullFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                fullFrameLayout.requestLayout();

                Intent intent = new Intent(MainActivity.this, AlbumSelectActivity.class);
                intent.putExtra("limit", 1);
                startActivityForResult(intent, 2000);
            }
        });
        // Write access is requested once at start, with request code 56, if it is not yet granted.
        // The activity carries on either way, and the answer only produces a toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 56);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick or a null intent falls through after the super
        // call. The card, the frames and isimageset all stay as they were.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // With the picker limited to one picture, the last entry is the only entry.
            int bitmapIndex = images.size() - 1;
            String path = new File("" + images.get(bitmapIndex).path).getAbsolutePath();
            // The size is read first, so the picture is decoded at a power-of-two fraction that
            // still covers the screen both ways, not at full camera resolution.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            DisplayMetrics screen = getResources().getDisplayMetrics();
            // Each pass doubles the sample size while both halved sides still reach the screen
            // size. Example on a 1080 by 1920 screen with a 3000 by 4000 file: at 1, 1500 ≥ 1080
            // and 2000 ≥ 1920, so it becomes 2; at 2, 750 < 1080 ends the loop, and the file
            // decodes at 1500 by 2000. If the bounds read fails, both sizes are -1, so the loop
            // never runs and the decode below returns null.
            while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
                    && options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap mainbitmap = BitmapFactory.decodeFile(path, options);
            // A file that is gone, unreadable or no picture leaves the screen as it was.
            if (mainbitmap == null) {
                return;
            }
            RelativeLayout.LayoutParams convertlayoutParam = null;
            int width = mainbitmap.getWidth();
            int height = mainbitmap.getHeight();
            final int ORIENTATION_SQUARE = 2;
            final int ORIENTATION_LANDSCAPE = 1;
            final int ORIENTATION_PORTRAIT = 0;
            // Example: a 1500 by 2000 bitmap is portrait, so the card gets wrap width and match
            // height. A 2000 by 1500 bitmap is landscape and gets the reverse. Equal sides fill
            // the parent both ways.
            int option = width == height ? ORIENTATION_SQUARE : width > height ? ORIENTATION_LANDSCAPE : width < height ? ORIENTATION_PORTRAIT : ORIENTATION_SQUARE;
            mainCardImage.setImageBitmap(mainbitmap);
            switch (option) {
                case ORIENTATION_PORTRAIT:
                    convertlayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                case ORIENTATION_LANDSCAPE:
                    convertlayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case ORIENTATION_SQUARE:
                    convertlayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
                default:
                    convertlayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
            }
            // FIT_XY stretches the bitmap to exactly the view bounds set below, without keeping
            // its own aspect ratio.
            mainCardImage.setScaleType(ImageView.ScaleType.FIT_XY);

            // Centring keeps the card in the middle of its parent, so the frames, which are also
            // centred, line up with it.
            convertlayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mainCardImage.setLayoutParams(convertlayoutParam);
            // Size the frames to the image once it has been laid out
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainCardImage.requestLayout();
                    // The frames are 60 px smaller than the card in each dimension and centred,
                    // which leaves a 30 px margin per side; a 1080 by 1440 card gives 1020 by 1380
                    // frames. The 1000 ms delay lets the new layout params take effect first,
                    // since getWidth and getHeight report the last completed layout.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mainCardImage.getWidth() - 60, mainCardImage.getHeight() - 60);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    // One LayoutParams object is shared by all three frames, so they always have
                    // the same size.
                    frameImage.setLayoutParams(layoutParams);
                    frameImage.requestLayout();
                    roundFrameImage.setLayoutParams(layoutParams);
                    roundFrameImage.requestLayout();
                    fullFrameLayout.setLayoutParams(layoutParams);
                    fullFrameLayout.requestLayout();
                }
            }, 1000);

            // This is set at once, not after the delayed resize, so the frame tabs work
            // immediately. Square is marked as the chosen tab to match the default frame.
            isimageset = true;
            replaceImageView.setVisibility(View.GONE);
            squareView.setVisibility(View.VISIBLE);
            roundedView.setVisibility(View.GONE);
            fullscrView.setVisibility(View.GONE);
            nextView.setVisibility(View.GONE);

            shadowReplaceImage.setVisibility(View.GONE);
            shadowSquare.setVisibility(View.VISIBLE);
            shadowRounded.setVisibility(View.GONE);
            shadowFullscr.setVisibility(View.GONE);
            shadowNext.setVisibility(View.GONE);

            //AdMob Interstitial Show
            showInterstitial();
        }
    }

    @SuppressLint({"WrongConstant", "ShowToast"})
    public void openEditor(Bitmap bitmap) {
        // The snapshot is stored before PhotoEditActivity starts. The interstitial is then shown
        // only if one has finished loading.
        tempBitmap = bitmap;
        startActivity(new Intent(MainActivity.this, PhotoEditActivity.class));
        //FB Interstitial Show
        showFBInterstitial();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked and only the first result counts. With the single
        // permission asked for in onCreate, that is the storage grant.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "You can now share", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission needed to share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the interstitial with the unit id from R.string.admob_interstitial and loads the
     * first ad. Only onAdClosed acts: it loads the next ad, so each display is followed by a fresh
     * request.
     */
    void initAdMobInterstitial() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        // Does nothing if no ad has loaded yet, so a pick made before loading completes shows no
        // ad.
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }

    /**
     * Builds the interstitial with the placement id from R.string.fb_inter but does not load it.
     * The only listener callback that acts reloads after a dismissal, which keeps an ad ready for
     * the next openEditor.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


    private void loadFBInterstitial() {
        // interstitialAd is null until initFBInterstitial runs, so a call made earlier loads
        // nothing.
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    public void showFBInterstitial() {
        // Shows only an ad that has finished loading; otherwise it returns without doing anything.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
