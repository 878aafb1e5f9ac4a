/*
 * Builds one horizontal row in code, with an image per entry of STICKERS. A tap passes that
 * entry's drawable id to the host's sticker method and dismisses the dialog. The host must be a
 * PhotoEditActivity, because the cast is unchecked.
 */
package taldelor.borderlypics.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import taldelor.borderlypics.R;

/**
 * Lists the sticker images; a tap hands the picked one to PhotoEditActivity.sticker and closes.
 */
public class StickerDialogFragment extends DialogFragment {
    private static final int[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        // sticker is final, so each click listener keeps its own drawable id rather than the last
        // one of the loop.
        for (final int sticker : STICKERS) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(sticker);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoEditActivity) getActivity()).sticker(sticker);
                    dismiss();
                }
            });
            // Zero width with weight 1 gives each image an equal share of the row's width.
            row.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
