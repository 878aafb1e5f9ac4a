/*
 * Lists FontList entries as text samples, each drawn in its own typeface, and reports each tap by
 * position through FontStyleListener. The typeface is loaded from the app's assets using the
 * stored path. The adapter keeps no selection state.
 */
package taldelor.borderlypics.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import taldelor.borderlypics.R;
import taldelor.borderlypics.modelData.FontList;

import java.util.ArrayList;

/**
 * The text dialog's font palette: a sample of each font, written in that font.
 */
public class FontStyleAdapter extends RecyclerView.Adapter<FontStyleAdapter.ViewHolder> {
    public interface FontStyleListener {
        void FontStyleClick(int position);
    }

    private final Context context;
    private final ArrayList<FontList> fonts;
    private final FontStyleListener listener;

    public FontStyleAdapter(Context context, ArrayList<FontList> fonts, FontStyleListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A typeface is created from the asset file on every bind and is not cached. The path
        // comes from FontList; for example, AppConstant supplies fonts/DejaVuSerif.ttf.
        holder.sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position).getFontStyle()));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sample;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of the item layout must itself be a TextView, because the whole item view
            // is cast to one.
            sample = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.FontStyleClick(getAdapterPosition());
                }
            });
        }
    }
}
