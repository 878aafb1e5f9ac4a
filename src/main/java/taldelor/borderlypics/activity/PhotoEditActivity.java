/*
 * Runs the photo editing screen. It shows MainActivity.tempBitmap inside a frame sized to that
 * bitmap, and lets the user layer image stickers and text stickers over it. The photo can be
 * tinted through a brightness colour matrix or a preset from the Effects helper, and the whole
 * frame is then drawn into a JPEG before SaveWithShareActivity opens. The toolbar and bottom icons
 * toggle one panel at a time and tint the active icon green. Edit selection is shared through
 * currentSticker and mCurrentTextView, which borderRemover takes out of edit mode before any
 * capture, and interstitials from the Google and Facebook ad libraries are loaded at start and
 * reloaded after each is closed.
 */
package taldelor.borderlypics.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import taldelor.borderlypics.Interface.OnTouch;
import taldelor.borderlypics.R;
import taldelor.borderlypics.adapter.ColorAdapter;
import taldelor.borderlypics.adapter.EffectAdapter;
import taldelor.borderlypics.adapter.FontStyleAdapter;
import taldelor.borderlypics.classHelper.stickerView.CustomTextView;
import taldelor.borderlypics.classHelper.stickerView.StickerView;
import taldelor.borderlypics.comman.Common;
import taldelor.borderlypics.constant.AppConstant;
import taldelor.borderlypics.helper.Effects;
import taldelor.borderlypics.modelData.ColorList;
import taldelor.borderlypics.modelData.EffectModel;
import taldelor.borderlypics.modelData.FontList;
import taldelor.borderlypics.modelData.FrameModel;
import taldelor.borderlypics.modelData.StickerList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the listener for its own adapters, so the effect strip, the font list and both colour
 * lists call back into Effectclick, FontStyleClick and OnColorClick with the tapped position.
 */
public class PhotoEditActivity extends AppCompatActivity implements ColorAdapter.ColorListener, EffectAdapter.EffectListner, FontStyleAdapter.FontStyleListener {
    private static final int MY_REQUEST_CODE = 5;
    protected ImageView watermarkView;
    public static Bitmap imageBitmap;
    /**
     * Bitmap of the whole frame from the latest save, built by create_Save_Image. It is public and
     * static so other classes can read it without holding a reference to this activity.
     */
    public static Bitmap finalBitmap;
    /**
     * Static, so one value is shared by every instance and outlives this activity. onCreate sets
     * it to true as soon as the photo is shown, and every tool handler checks it before acting.
     */
    public static Boolean isImgSelected = false;
    /**
     * filepath, _uri and _url are all filled by saveImage before the file is written, so they
     * describe the latest save attempt even when that write fails.
     */
    public static String filepath;
    public static String _uri;
    public static String _url;
    /**
     * Request code passed to startActivityForResult when SaveWithShareActivity is opened.
     */
    private static final int FINAL_SAVE = 6;

    private ColorAdapter backgroundColorAdapter;
    private RecyclerView rvTextColor;
    private EditText edittext;
    private ImageView iv_color, iv_fontstyle, iv_backgroundcolor;
    private ImageView iv_done;
    private FontStyleAdapter fontStyleAdapter;
    /**
     * Records which tab of the text dialog is open: 1 is fonts, 2 is text colour and 3 is
     * background colour. OnColorClick reads it to tell the two colour lists apart, because both
     * report to this same activity.
     */
    private int selecteditem = 1;
    Toolbar toolbar;
    ImageView backButton;
    TextView titleView;
    TextView saveButton;
    FrameLayout mainFrame;
    ImageView photoView;
    ImageView textToolIcon;
    ImageView stickerToolIcon;
    ImageView brightnessToolIcon;
    ImageView effectToolIcon;
    ImageView saveToolIcon;
    LinearLayout editBar;
    SeekBar brightnessSeekBar;
    RecyclerView effectList;
    EffectAdapter effectAdapter;
    private FrameLayout flSticker;
    ArrayList<EffectModel> effectModels;
    /**
     * The image sticker currently in edit mode, or null until the first sticker is added.
     */
    StickerView currentSticker;
    /**
     * Image stickers in the order they were added. onTop moves an entry to the end of this list.
     */
    ArrayList<View> stickerViews;
    FrameModel frameModel;
    /**
     * Shared by every text sticker's touch listener. Only onDoubleTap is overridden, and it
     * returns true.
     */
    GestureDetector gestureDetector;
    /**
     * A 4x5 colour matrix in row-major order, starting as identity. Indices 4, 9 and 14 are the
     * red, green and blue offsets that setBrightness rewrites. Index 18 keeps alpha unchanged.
     */
    public float[] mainMatrix = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
            0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    private InputMethodManager imm;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    Boolean flagU = true;
    Boolean textDialogShown = true;
    Boolean stickerAdded = true;
    Boolean brightnessAdjusted = true;
    Boolean flagY = true;
    Boolean flagZ = true;
    private int stickerId;
    private TextView textView;
    private Bitmap textBitmap;
    /**
     * Reset to white each time the text dialog opens, then replaced by OnColorClick.
     */
    private int mPickedTextColor = Color.WHITE;
    /**
     * The text sticker in edit mode, or null until the first text sticker is added.
     */
    private CustomTextView mCurrentTextView;
    private Typeface type;
    private ArrayList<StickerList> mTextStickers;
    /**
     * Font entries from AppConstant. FontStyleClick reads an asset path from the entry at the
     * tapped position.
     */
    private ArrayList<FontList> mFonts;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because a window feature must be requested
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_edit);

        // The Google interstitial starts loading inside initAdMobInterstitial. The Facebook one
        // must be created before it is loaded, since loadFBInterstitial does nothing while
        // interstitialAd is null.
        initAdMobInterstitial();
        initFBInterstitial(PhotoEditActivity.this);
        loadFBInterstitial();

        frameModel = (FrameModel) getIntent().getSerializableExtra("frame");
        toolbar = findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back);
        titleView = toolbar.findViewById(R.id.title);
        saveButton = toolbar.findViewById(R.id.save);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar save leaves the watermark's visibility as it is. The save icon at the bottom
        // shows the watermark first.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tool handler opens with this same guard on the static isImgSelected.
                if (!isImgSelected) {
                    Toast.makeText(PhotoEditActivity.this,
                            "Please Select Image...", Toast.LENGTH_SHORT).show();
                } else {
                    // Edit mode is cleared before the frame is drawn, so neither the current image
                    // sticker nor the current text sticker is captured in edit state.
                    borderRemover.removeBorder();
                    editBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    create_Save_Image();
                    textToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    stickerToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    brightnessToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    effectToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    saveToolIcon.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
        // This assigns the array reference, not a copy. Later writes through
        // Effects.brightnessMatrix change mainMatrix too.
        Effects.brightnessMatrix = mainMatrix;

        mainFrame = findViewById(R.id.main_frame1);
        photoView = findViewById(R.id.photo);
        watermarkView = findViewById(R.id.watermark);
        textToolIcon = findViewById(R.id.iv_text);
        stickerToolIcon = findViewById(R.id.iv_sticker);
        brightnessToolIcon = findViewById(R.id.iv_brightness);
        effectToolIcon = findViewById(R.id.iv_effect);
        saveToolIcon = findViewById(R.id.iv_Save);
        editBar = findViewById(R.id.ll_Edit_bar);
        brightnessSeekBar = findViewById(R.id.seek_brightness);

        // Screen size in pixels. Only the width is used below, as the watermark's height.
        DisplayMetrics dim = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dim);

        int width = dim.widthPixels;
        int height = dim.heightPixels;

        effectList = findViewById(R.id.effect_list);
        effectList.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        effectList.setLayoutManager(horizontalLayoutManager);
        // Fills effectModels and attaches a fresh EffectAdapter with position 0 selected.
        setFilterList();
        mTextStickers = new ArrayList<>();
        stickerViews = new ArrayList<>();

        mFonts = AppConstant.getFontStyles();
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });
        // MainActivity.tempBitmap must already be set when this activity starts, because its width
        // and height are read right below.
        photoView.setImageBitmap(MainActivity.tempBitmap);
        isImgSelected = true;
        // The frame is sized to the bitmap's pixel width and height and centred in its parent.
        // Stickers are therefore placed over the photo's area, and getMainFrameBitmap later
        // renders at the frame's laid-out size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MainActivity.tempBitmap.getWidth(), MainActivity.tempBitmap.getHeight(), Gravity.CENTER);
        mainFrame.setLayoutParams(layoutParams);
        // Touching the frame switches edit mode off on both kinds of sticker. Returning false
        // leaves the event unconsumed.
        mainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                borderRemover.removeBorder();
                return false;
            }
        });
        // The watermark is made as tall as the screen is wide, and FIT_XY stretches the image to
        // those bounds.
        watermarkView.getLayoutParams().height = width;
        watermarkView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Toggles the brightness bar. Opening slides it in with right_left, hides the effect strip
        // and tints this icon green. Closing slides it out with left_right and resets every icon
        // to white.
        brightnessToolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isImgSelected) {
                    Toast.makeText(PhotoEditActivity.this,
                            "Please Select Image...", Toast.LENGTH_SHORT).show();
                } else if (editBar.getVisibility() == View.GONE) {
                    Animation animation =
                            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_left);
                    editBar.setAnimation(animation);
                    borderRemover.removeBorder();
                    editBar.setVisibility(View.VISIBLE);
                    effectList.setVisibility(View.GONE);
                    textToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    stickerToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    brightnessToolIcon.setColorFilter(getResources().getColor(R.color.green));
                    effectToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    saveToolIcon.setColorFilter(getResources().getColor(R.color.white));
                } else {
                    Animation animation =
                            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_right);
                    editBar.setAnimation(animation);
                    borderRemover.removeBorder();
                    editBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    textToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    stickerToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    brightnessToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    effectToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    saveToolIcon.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
        // The filter is re-applied on every progress change, so the photo updates while the thumb
        // is being dragged.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted by 100 before use; setBrightness turns the result into a
                // channel offset.
                setBrightness(photoView, (progress + 100));
                brightnessSeekBar.setVisibility(View.VISIBLE);
                brightnessAdjusted = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Toggles the effect strip the same way the brightness bar is toggled, except that the
        // list is rebuilt each time it opens.
        effectToolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isImgSelected) {
                    Toast.makeText(PhotoEditActivity.this,
                            "Please Select Image...", Toast.LENGTH_SHORT).show();
                } else if (effectList.getVisibility() == View.GONE) {
                    Animation animation =
                            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_left);
                    effectList.setAnimation(animation);
                    borderRemover.removeBorder();
                    editBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.VISIBLE);
                    // Rebuilding the list resets the adapter's selection to position 0 each time
                    // the strip opens.
                    setFilterList();
                    textToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    stickerToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    brightnessToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    effectToolIcon.setColorFilter(getResources().getColor(R.color.green));
                    saveToolIcon.setColorFilter(getResources().getColor(R.color.white));
                } else {
                    Animation animation =
                            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_right);
                    effectList.setAnimation(animation);
                    borderRemover.removeBorder();
                    editBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    textToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    stickerToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    brightnessToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    effectToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    saveToolIcon.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });

        // Hides both panels and opens StickerDialogFragment. New image stickers enter the frame
        // through sticker(int).
        stickerToolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isImgSelected) {
                    Toast.makeText(PhotoEditActivity.this,
                            "Please Select Image...", Toast.LENGTH_SHORT).show();
                } else {
                    editBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    new StickerDialogFragment().show(getSupportFragmentManager(), "Dialog");
                    textToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    stickerToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    brightnessToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    effectToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    saveToolIcon.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
        textToolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isImgSelected) {
                    Toast.makeText(PhotoEditActivity.this,
                            "Please Select Image...", Toast.LENGTH_SHORT).show();
                } else {
                    borderRemover.removeBorder();
                    editBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    showTextDialog();
                    textToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    stickerToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    brightnessToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    effectToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    saveToolIcon.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
        // Shows the watermark just before capture so it is drawn into the saved image. saveImage
        // hides it again after the write attempt, whether or not that attempt succeeded.
        saveToolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isImgSelected) {
                    Toast.makeText(PhotoEditActivity.this,
                            "Please Select Image...", Toast.LENGTH_SHORT).show();
                } else {
                    borderRemover.removeBorder();
                    editBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    watermarkView.setVisibility(View.VISIBLE);
                    create_Save_Image();
                    textToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    stickerToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    brightnessToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    effectToolIcon.setColorFilter(getResources().getColor(R.color.white));
                    saveToolIcon.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Writes one offset into the red, green and blue offset slots of the shared matrix, which
     * changes mainMatrix through the alias. It then sets a new ColorMatrixColorFilter on the view,
     * replacing the view's current filter. The seek bar passes progress + 100, so the offset works
     * out to progress - 155. Progress 155 gives 0 and leaves colours unchanged, progress 0 gives
     * -155 and darkens every channel, and progress 255 gives +100. Offsets are added on the 0 to
     * 255 channel scale, and the results are clamped to that range.
     */
    private void setBrightness(ImageView imageView, int value) {
        Effects.brightnessMatrix[4] = value - 255;
        Effects.brightnessMatrix[9] = value - 255;
        Effects.brightnessMatrix[14] = value - 255;
        imageView.setColorFilter(new ColorMatrixColorFilter(Effects.brightnessMatrix));
    }

    /**
     * Called from onCreate and again each time the effect strip opens. Every call builds a new
     * list and a new adapter.
     */
    private void setFilterList() {
        setArraylistForFilter();
        effectAdapter = new EffectAdapter(this, effectModels, this);
        effectList.setAdapter(effectAdapter);
        effectAdapter.setSelect(0);
    }

    /**
     * The order here must match the cases in Effectclick, because the tapped position picks the
     * Effects method. All entries share one thumbnail drawable.
     */
    private void setArraylistForFilter() {
        effectModels = new ArrayList<>();
        effectModels.add(new EffectModel(getResources().getString(R.string.original), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.grey), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.sepia), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.bloom), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.akkao), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.old), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.moon), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.night), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.gold), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.blue), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.charm), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.happy), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.candy), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.smoky), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.green), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.toon), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.moonrise), R.drawable.effect_thum));
        effectModels.add(new EffectModel(getResources().getString(R.string.midnight), R.drawable.effect_thum));
    }

    /**
     * Marks the tapped entry in the adapter, then applies the matching Effects method to
     * photoView. Position 0 is the original, 1 is grey, 2 is sepia, and so on in list order. A
     * position with no case changes only the selection.
     */
    @Override
    public void Effectclick(int position) {
        effectAdapter.setSelect(position);
        switch (position) {
            case 0:
                Effects.applyEffectNone(photoView);
                break;
            case 1:
                Effects.applyGrey(photoView);
                break;
            case 2:
                Effects.applySepia(photoView);
                break;
            case 3:
                Effects.applyBloom(photoView);
                break;
            case 4:
                Effects.applyAkkao(photoView);
                break;
            case 5:
                Effects.applyOld(photoView);
                break;
            case 6:
                Effects.applyMoon(photoView);
                break;
            case 7:
                Effects.applyNight(photoView);
                break;
            case 8:
                Effects.applyGold(photoView);
                break;
            case 9:
                Effects.applyBlue(photoView);
                break;
            case 10:
                Effects.applyCharm(photoView);
                break;
            case 11:
                Effects.applyHappy(photoView);
                break;
            case 12:
                Effects.applyCandy(photoView);
                break;
            case 13:
                Effects.applySmoky(photoView);
                break;
            case 14:
                Effects.applyGreen(photoView);
                break;
            case 15:
                Effects.applyToon(photoView);
                break;
            case 16:
                Effects.applyMoonrise(photoView);
                break;
            case 17:
                Effects.applyMidnight(photoView);
                break;
            case 18:
                Effects.applyNegative(photoView);
                break;
        }
    }

    /**
     * Adds an image sticker built from a drawable resource id, places it above the frame's other
     * children and puts it in edit mode. Its listener removes it from both the list and the frame
     * on delete. On edit it takes edit mode, and on onTop it moves to the end of stickerViews.
     */
    public void sticker(int sticker) {
        final StickerView stickerView = new StickerView(this);
        stickerId = sticker;
        stickerView.setImageResource(stickerId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // currentSticker is set by setCurrentEdit whenever a sticker is added, so it is
                // not null by the time any sticker reports an edit.
                borderRemover.removeBorder();
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // A sticker already at the end of the list is left where it is.
                int position = stickerViews.indexOf(stickerView);
                if (position == stickerViews.size() - 1) {
                    return;
                }
                // remove(int) picks the index overload and returns the removed View, hence the
                // cast back to StickerView.
                StickerView removeSticker = (StickerView) stickerViews.remove(position);
                stickerViews.add(stickerViews.size(), removeSticker);
            }
        });
        mainFrame.addView(stickerView);
        stickerViews.add(stickerView);
        setCurrentEdit(stickerView);
        stickerAdded = true;
    }

    /**
     * Moves edit mode from the previous image sticker, if there is one, to the given sticker. The
     * old sticker is switched off before the new one is switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Shared by every tool handler and by the frame's touch listener. It only switches edit mode
     * off on the current image sticker and the current text sticker, and skips either one while it
     * is null.
     */
    OnTouch borderRemover = new OnTouch() {
        @Override
        public void removeBorder() {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
            if (mCurrentTextView != null) {
                mCurrentTextView.setInEdit(false);
            }
        }
    };

    /**
     * Builds the text entry dialog. Font and colour picks are applied to edittext. The done button
     * copies the typeface, colours and gravity from edittext onto the dialog's preview TextView
     * and renders that view to a bitmap. It then trims the transparent margin and adds the result
     * to the frame as a CustomTextView sticker.
     */
    private void showTextDialog() {
        final Dialog dialog = new Dialog(PhotoEditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard's visibility so typing can start while the edit field has
        // focus.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

        // An off-screen TextView that is never added to a layout. FontStyleClick and OnColorClick
        // style it together with edittext.
        textView = new TextView(PhotoEditActivity.this);
        mPickedTextColor = Color.WHITE;

        type = Typeface.DEFAULT;
        edittext = dialog.findViewById(R.id.edittext);
        edittext.requestFocus();
        edittext.setTypeface(Typeface.DEFAULT);
        edittext.setTextColor(mPickedTextColor);
        edittext.setGravity(Gravity.CENTER);

        // One RecyclerView serves all three tabs. The tab buttons swap its adapter, and it starts
        // with the font list.
        rvTextColor = dialog.findViewById(R.id.rvTextColor);
        fontStyleAdapter = new FontStyleAdapter(this, mFonts, this);
        rvTextColor.setAdapter(fontStyleAdapter);
        rvTextColor.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));


        // Both colour lists hold the same palette, but the background list starts with one extra
        // entry of colour 0, which is fully transparent. Its positions are therefore one ahead:
        // palette colour k sits at position k in the text list and at k + 1 in the background
        // list.
        ArrayList<Integer> colors = HSVColors();

        ArrayList<ColorList> itemListForTextcolor =
                new ArrayList<ColorList>();
        ArrayList<ColorList> itemListBackcolor =
                new ArrayList<ColorList>();

        itemListBackcolor.add(new ColorList(0, false, false));

        if (colors != null && colors.size() > 0) {
            for (int i = 0; i < colors.size(); i++) {
                itemListForTextcolor.add(new ColorList(colors.get(i), false, false));
                // Entries in the two lists differ only in the third constructor flag.
                itemListBackcolor.add(new ColorList(colors.get(i), false, true));
            }
        }


        // Both adapters report clicks to this activity, so OnColorClick uses selecteditem to tell
        // them apart.
        textColorAdapter = new ColorAdapter(this, itemListForTextcolor, this);
        backgroundColorAdapter = new ColorAdapter(this, itemListBackcolor, this);


        // Each tab button records its tab in selecteditem, then swaps in its adapter along with a
        // new horizontal layout manager.
        iv_fontstyle = dialog.findViewById(R.id.iv_fontstyle);
        iv_fontstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecteditem = 1;

                rvTextColor.setAdapter(fontStyleAdapter);
                rvTextColor.setLayoutManager(new LinearLayoutManager(PhotoEditActivity.this,
                        LinearLayoutManager.HORIZONTAL, false));

            }
        });

        iv_color = dialog.findViewById(R.id.iv_color);
        iv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecteditem = 2;

                rvTextColor.setAdapter(textColorAdapter);
                rvTextColor.setLayoutManager(new LinearLayoutManager(PhotoEditActivity.this,
                        LinearLayoutManager.HORIZONTAL, false));
            }
        });

        iv_backgroundcolor = dialog.findViewById(R.id.iv_backgroundcolor);
        iv_backgroundcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecteditem = 3;

                rvTextColor.setAdapter(backgroundColorAdapter);
                rvTextColor.setLayoutManager(new LinearLayoutManager(PhotoEditActivity.this,
                        LinearLayoutManager.HORIZONTAL, false));

            }
        });


        iv_done = dialog.findViewById(R.id.iv_done);
        final TextView txt = dialog.findViewById(R.id.txtEnteredText);
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of whitespace draws no pixel, so it counts as empty too.
                if (edittext.getText().toString().trim().matches("")) {
                    Toast.makeText(PhotoEditActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden here with the tapped view's window token, and hidden
                    // again further down with the edit field's token.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    String s = edittext.getText().toString();
                    if (!s.isEmpty()) {
                        // The preview TextView takes its style from edittext, so the typeface and
                        // colour chosen in the dialog carry into the sticker.
                        txt.setText(s);
                        txt.setTypeface(edittext.getTypeface());
                        txt.setTextColor(edittext.getTextColors());
                        txt.setGravity(edittext.getGravity());

                        // The drawing cache turns the TextView into a bitmap. That bitmap is shown
                        // in a detached ImageView and redrawn into a new bitmap by
                        // loadBitmapFromView before the cache is released below, so the sticker
                        // keeps its own copy.
                        txt.setDrawingCacheEnabled(true);
                        final ImageView cp = new ImageView(PhotoEditActivity.this);
                        txt.buildDrawingCache();
                        cp.setImageBitmap(txt.getDrawingCache());
                        textBitmap = loadBitmapFromView(cp);
                        //Crop image here
                        textBitmap = cropToContent(textBitmap);
                        // cp takes the cropped size, but cp is never added to any layout.
                        cp.setLayoutParams(new FrameLayout.LayoutParams(textBitmap.getWidth(),
                                textBitmap.getHeight()));
                        txt.setDrawingCacheEnabled(false); // clear drawing cache

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                    } else {
                        Toast.makeText(PhotoEditActivity.this, "text empty",
                                Toast.LENGTH_SHORT).show();
                    }

                    // The sticker draws the cropped text bitmap and is laid out to fill the whole
                    // frame, centred.
                    final CustomTextView textStickerView = new CustomTextView(PhotoEditActivity.this);
                    textStickerView.setBitmap(textBitmap);
                    // The detector reports an event as handled only when onDoubleTap fires, and
                    // that event is kept from the sticker's own touch handling. All other events
                    // pass through to the sticker.
                    textStickerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gestureDetector.onTouchEvent(event);
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);
                    mainFrame.addView(textStickerView, params);
                    // mTextStickers records text stickers together with the entered string. Image
                    // stickers go into stickerViews instead.
                    final StickerList textSticker = new StickerList(null, textStickerView, true, s);
                    mTextStickers.add(textSticker);
                    // The new text sticker takes edit mode from the previous one.
                    setCurrentEditForText(textStickerView);
                    // Delete drops the record from mTextStickers and the view from the frame. Edit
                    // moves edit mode to the touched sticker, and onTop moves its record to the
                    // end of mTextStickers.
                    textStickerView.setOperationListener(new CustomTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            mTextStickers.remove(textSticker);
                            mainFrame.removeView(textStickerView);
                        }

                        @Override
                        public void onEdit(CustomTextView view) {
                            borderRemover.removeBorder();
                            // mCurrentTextView was set when the first text sticker was added, so
                            // it is not null here.
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = view;
                            mCurrentTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(CustomTextView view) {
                            // Text stickers are listed in mTextStickers, not in stickerViews.
                            int position = 0;
                            // Finds the record by reference. The view must be in the list, because
                            // the loop stops only on a match.
                            while (mTextStickers.get(position).getCustomTextView() != view) {
                                position++;
                            }
                            if (position == mTextStickers.size() - 1) {
                                return;
                            }
                            StickerList removeSticker = mTextStickers.remove(position);
                            removeSticker.getCustomTextView().setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return gestureDetector.onTouchEvent(event);
                                }
                            });
                            mTextStickers.add(mTextStickers.size(), removeSticker);
                        }
                    });
                    // The dialog closes only after a sticker has been added. Blank input keeps the
                    // dialog open and shows a toast.
                    dialog.dismiss();
                }
            }
        });
        // The window is resized after show(). copyFrom keeps the dialog's other attributes, and
        // only the width and height change to fill the screen.
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
        textDialogShown = true;
    }

    /**
     * Builds an opaque palette in four groups: bright hues at full saturation and value, three
     * lighter tints per hue, two darker shades per hue, and finally greys rising from black with
     * hue and saturation at zero. Hues step through 0, 20, up to 360. The list is returned as a
     * raw ArrayList, and callers treat it as a list of Integer colours.
     */
    public static ArrayList HSVColors() {
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // 19 colors (0 to 360 degrees)
        for (float i = 0; i <= 360; i += 20) {
            float hue = i;
            float saturation = 1.0f;
            float value = 1.0f;
            colors.add(HSVColor(hue, saturation, value));
        }

        // lighter tints at three saturations (0 to 360 degrees)
        for (float i = 0; i <= 360; i += 20) {
            float hue = i;
            float saturation = 0.25f;
            float value = 1.0f;
            colors.add(HSVColor(hue, saturation, value));
            hue = i;
            saturation = 0.5f;
            value = 1.0f;
            colors.add(HSVColor(hue, saturation, value));
            hue = i;
            saturation = 0.75f;
            value = 1.0f;
            colors.add(HSVColor(hue, saturation, value));
        }

        // 38 colors (0 to 360 degrees)
        for (float i = 0; i <= 360; i += 20) {
            float hue = i;
            float saturation = 1.0f;
            float value = 0.5f;
            colors.add(HSVColor(hue, saturation, value));
            hue = i;
            saturation = 1.0f;
            value = 0.75f;
            colors.add(HSVColor(hue, saturation, value));
        }

        // greys (0 to 1 value)
        for (float i = 0; i <= 1f; i += .1f) {
            float hue = 0.0f;
            float saturation = 0.0f;
            float value = i;
            colors.add(HSVColor(hue, saturation, value));
        }

        // Return result
        return colors;
    }

    /**
     * Packs hue, saturation and value into an opaque ARGB int through Color.HSVToColor with alpha
     * 255. For example, (0, 1, 1) gives pure red, 0xFFFF0000.
     */
    public static int HSVColor(float hue, float saturation, float value) {
        return Color.HSVToColor(
                255,
                new float[]{
                        hue,
                        saturation,
                        value
                }
        );
    }

    /**
     * Does for text stickers what setCurrentEdit does for image stickers: it moves edit mode from
     * the previous text sticker, if there is one, to the given one.
     */
    private void setCurrentEditForText(CustomTextView customTextView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = customTextView;
        customTextView.setInEdit(true);
    }

    /**
     * Created in showTextDialog together with backgroundColorAdapter. OnColorClick uses it only
     * while the text colour tab is open.
     */
    private ColorAdapter textColorAdapter;

    /**
     * Returns the smallest sub-bitmap that holds every pixel whose alpha is above zero, or null
     * when no pixel has any alpha. It reads every pixel once, so the cost grows with width times
     * height. For example, a 100 by 40 bitmap whose visible pixels span x 10 to 59 and y 5 to 24
     * ends with left 10, right 59, top 5 and bottom 24, giving a 50 by 20 crop.
     */
    Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bounds start inverted, with top at height and bottom at -1. The first visible pixel
        // therefore sets all four, and a bitmap with no visible pixel fails the check below.
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The arithmetic shift copies the sign bit into the high bits, so the mask is
                // needed to get alpha in the range 0 to 255.
                if (((bitmap.getPixel(x, y) >> 24) & 0xFF) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        // One is added because right and bottom are inclusive pixel indices.
        if (right >= left && bottom >= top) {
            return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        } else {
            return null;
        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap. A view that has never been measured is measured
     * with WRAP_CONTENT passed as both specs, laid out at the origin with its measured size and
     * drawn at that size. A measured view is drawn at its current width and height after a layout
     * call with its current bounds. Bitmap.createBitmap rejects a zero width or height, so the
     * view must end up with a non-empty size.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap returnedBitmap;
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(returnedBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        } else {
            returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(returnedBitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);
        }

        return returnedBitmap;
    }

    @Override
    public void FontStyleClick(int position) {
        // Loads the typeface from the chosen entry's asset path on every tap. It applies the
        // typeface to edittext, which the done button copies from, and to the off-screen textView.
        // Both views exist only after showTextDialog has run.
        type = Typeface.createFromAsset(getAssets(), mFonts.get(position).getFontStyle());
        edittext.setTypeface(type);
        textView.setTypeface(type);
    }

    @Override
    public void OnColorClick(int position, int color) {
        // With the text colour tab open, the tapped colour becomes the text colour and hint colour
        // of edittext and the text colour of textView. With the background tab open, only the
        // background list's selection changes.
        if (selecteditem == 2) {
            textColorAdapter.changeSelection(position);
            mPickedTextColor = color;
            edittext.setTextColor(mPickedTextColor);
            textView.setTextColor(mPickedTextColor);
            edittext.setHintTextColor(mPickedTextColor);
        } else if (selecteditem == 3) {
            backgroundColorAdapter.changeSelection(position);
        }
    }

    /**
     * Order matters here. The frame is captured and written, and the static path fields are set,
     * before SaveWithShareActivity starts. A failed write stops at a toast. The interstitial is
     * shown last, and only if one has loaded.
     */
    private void create_Save_Image() {
        finalBitmap = getMainFrameBitmap(mainFrame);
        if (!saveImage(finalBitmap)) {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, SaveWithShareActivity.class);
        startActivityForResult(intent, FINAL_SAVE);
        isImgSelected = true;
        showInterstitial();
    }

    /**
     * Draws the view and all its children into a bitmap of the view's current laid-out size. The
     * view must already have a non-zero width and height.
     */
    private Bitmap getMainFrameBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named cpa_ followed by a yyMMdd_HHmmss stamp. Two
     * saves in the same second share a name, and the later one overwrites the earlier. mkdir
     * creates only the last folder level, so Common.RootPath must already exist. Returns whether
     * the file was written.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        String timeStamp;
        File myDir;
        Date date = new Date();
        String DATE_TIME_FORMAT = "yyMMdd_HHmmss";
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
        timeStamp = format.format(date);
        String fname = "cpa_" + timeStamp + ".jpg";
        // If the folder cannot be made, opening the stream below throws, and the catch leaves the
        // result false.
        myDir = new File(Common.RootPath + "/" + Common.Folder_Name);
        if (!myDir.exists()) {
            myDir.mkdir();
        }

        File file = new File(myDir, fname);
        // filepath keeps the path from its first occurrence of jpg onward. When only the extension
        // contains those letters, filepath holds just jpg.
        filepath = file.getPath().substring(file.getPath().indexOf("jpg"));
        // _uri is the file URI form of the saved file's path, and _url is the plain path of the
        // same file.
        _uri = "file://" + Common.RootPath + "/" + Common.Folder_Name + "/" + fname;
        _url = Common.RootPath + "/" + Common.Folder_Name + "/" + fname;

        boolean saved = false;
        try {
            // The stream is closed in finally even if compress or flush throws. Any exception ends
            // in the catch, which leaves saved false.
            OutputStream out = new FileOutputStream(file);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // Media scanner broadcasts ask the system to index the new file so it appears in
            // galleries. Three are sent, built from _uri, from _url and from the File itself.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(_uri))));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + _url)));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hidden on every path, including after a failed write, so a watermark shown for a save
        // does not stay on screen.
        watermarkView.setVisibility(View.INVISIBLE);
        return saved;
    }

    /**
     * Creates the Google interstitial with the ad unit id from resources and starts the first
     * load. After each close, the listener requests a new ad so one can be ready for the next
     * save.
     */
    void initAdMobInterstitial() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the Google interstitial only once one has finished loading. Otherwise it does nothing.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * Creates the Facebook interstitial with the placement id from resources, and attaches a
     * listener that reloads after each dismissal and logs load errors. Loading itself is left to
     * loadFBInterstitial.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_inter));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("adserror", " " + adError.getErrorMessage());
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
        };
        interstitialAd.setAdListener(interstitialAdListener);
    }

    /**
     * Does nothing until initFBInterstitial has created the ad.
     */
    private void loadFBInterstitial() {
        if (interstitialAd != null)
            interstitialAd.loadAd();
    }

    /**
     * Shows the Facebook interstitial only when it exists and has finished loading.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded())
            interstitialAd.show();
    }
}
