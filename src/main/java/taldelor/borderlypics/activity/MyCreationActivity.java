/*
 * Lists the saved pictures in Common.RootPath/Common.Folder_Name in a vertical RecyclerView and
 * handles the adapter's three item callbacks: full-screen view, share and delete. onCreate fills
 * the static IMAGEALLARY from that folder and sorts it. It then shows either the list or the
 * no-image text; the adapter is given this activity as its listener and is passed IMAGEALLARY.
 * Each callback receives an index into IMAGEALLARY, so the list order and the shown order must
 * stay the same. When Common.isOnline returns true, one native ad is requested and added to
 * llAdView once it loads.
 */
package taldelor.borderlypics.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import taldelor.borderlypics.R;
import taldelor.borderlypics.adapter.MycreationAdapter;
import taldelor.borderlypics.comman.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements MycreationAdapter.OnrvgalleyItemClick {
    ImageView backButton;
    TextView noImageText;
    RecyclerView recyclerView;
    /**
     * A static list of file paths. It is cleared at the start of each onCreate, so paths from an
     * earlier visit are not listed twice.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
    MycreationAdapter adapter;
    private NativeAdsManager manager;
    private NativeAdScrollView nativeAdScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        IMAGEALLARY.clear();
        listAllImages(new File(Common.RootPath + "/" + Common.Folder_Name + "/"));
        // Sorted as plain strings on the full path, so img10.jpg comes before img9.jpg. The order
        // in which listAllImages adds the paths does not survive this sort.
        Collections.sort(IMAGEALLARY);
        recyclerView = findViewById(R.id.rv_mycreation);
        noImageText = findViewById(R.id.noimage);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MycreationAdapter(MyCreationActivity.this, MyCreationActivity.this, IMAGEALLARY);
        // With nothing found, the adapter is created but never attached, and only the no-image
        // text shows.
        if ((IMAGEALLARY != null) && (IMAGEALLARY.size() > 0)) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        } else {
            noImageText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        //Load Native ads
        if (Common.isOnline(this)) {
            //Native ads
            manager = new NativeAdsManager(this, getString(R.string.fb_native), 1);
            NativeAdsManager.Listener listener = new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    // The scroll view is built only after ads have loaded. On an error the
                    // llAdView container stays empty.
                    nativeAdScrollView = new NativeAdScrollView(MyCreationActivity.this, manager, NativeAdView.Type.HEIGHT_120);
                    LinearLayout adView = findViewById(R.id.llAdView);
                    adView.addView(nativeAdScrollView);

                }

                @Override
                public void onAdError(AdError adError) {

                }
            };
            manager.setListener(listener);
            manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        }

    }

    /**
     * Adds the files found directly inside the folder and does not descend into subfolders. A
     * missing or unreadable folder makes listFiles return null, and nothing is added.
     */
    private void listAllImages(File file) {
        File[] filelist = file.listFiles();
        if (filelist != null) {

            for (int i = filelist.length - 1; i >= 0; i--) {

                String f = filelist[i].toString();

                File image = new File(f);
                Log.d(image.length() + "", image.length() + "");
                // Files of 1024 bytes or less are only logged and left out of the list.
                if (image.length() <= 1024) {

                    Log.e("Invalid Image", "Delete Image");
                } else {

                    // The test is a case-sensitive substring match on the whole path. So photo.JPG
                    // is left out, while a name such as a.jpg.tmp is taken.
                    if (image.toString().contains(".jpg") || image.toString().contains(".png") || image.toString().contains(".jpeg")) {
                        IMAGEALLARY.add(f);
                    }

                }

                System.out.println(f);
            }
        } else {
            // folder missing or unreadable
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void OnGalleyImageItemClick(int index) {
        // Opens the picture at index in a borderless, full-screen dialog. Its window is sized to
        // the display's pixel width and height read here.
        Dialog dialog = new Dialog(MyCreationActivity.this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        dialog.getWindow().setLayout(width, height);
        ((ImageView) dialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(IMAGEALLARY.get(index)));
        dialog.show();
    }

    @Override
    public void OnGalleyShareItemClick(int index) {
        // Shares through the system chooser. It sends a file URI for the picture and a text line
        // built from Common.app_name and Common.package_name.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, Common.app_name + " Create By : " + Common.package_name);

        Uri uri = Uri.fromFile(new File(IMAGEALLARY.get(index)));
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    @Override
    public void OnGalleyDeleteItemClick(int index) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyCreationActivity.this);
        alertDialog.setTitle("Confirm Delete...");
        alertDialog.setMessage("Are you sure to delete this?");
        alertDialog.setIcon(R.drawable.ic_deleted);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted only if it still exists, but the entry is removed either
                // way, so a file already gone from disk still drops out of the list.
                File fdelete = new File(IMAGEALLARY.get(index));
                if (fdelete.exists()) {
                    fdelete.delete();
                }
                IMAGEALLARY.remove(index);
                adapter.notifyDataSetChanged();
                // The list stays on screen even when it becomes empty; only a toast reports it.
                if (IMAGEALLARY.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

}
