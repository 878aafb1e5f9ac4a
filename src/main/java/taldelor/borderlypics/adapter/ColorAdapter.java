/*
 * Binds a list of ColorList entries to swatch rows and reports each tap through ColorListener with
 * the position and the colour. A tap only reports; the mark moves only when changeSelection is
 * called. The list is held by reference, so the caller's changes to it show on the next bind.
 */
package taldelor.borderlypics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import taldelor.borderlypics.R;
import taldelor.borderlypics.modelData.ColorList;

import java.util.ArrayList;

/**
 * A colour palette of the text dialog: a swatch per colour, with a mark under the selected one.
 * The transparent colour reads "none".
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    public interface ColorListener {
        void OnColorClick(int position, int color);
    }

    private final Context context;
    private final ArrayList<ColorList> colors;
    private final ColorListener listener;

    public ColorAdapter(Context context, ArrayList<ColorList> colors, ColorListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    /**
     * Sets selected to true for the entry at position and to false for every other entry, so at
     * most one is marked. A position outside the list clears all marks. Example: position 2 in a
     * list of 5 marks only index 2.
     */
    public void changeSelection(int position) {
        for (int i = 0; i < colors.size(); i++) {
            colors.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ColorList color = colors.get(position);
        holder.swatch.setBackgroundColor(color.getColor());
        // A colour value of 0 is fully transparent, so the swatch would show nothing; the text
        // "none" labels it instead. Any other colour clears the text, which recycled views need.
        holder.swatch.setText(color.getColor() == 0 ? "none" : "");
        // INVISIBLE rather than GONE keeps every row the same height whether it is marked or not.
        holder.mark.setVisibility(color.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView swatch;
        final View mark;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.tv_swatch);
            mark = itemView.findViewById(R.id.view_mark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the colour from the list at the holder's current adapter position when
                    // the click happens, not a value captured at bind time.
                    listener.OnColorClick(getAdapterPosition(), colors.get(getAdapterPosition()).getColor());
                }
            });
        }
    }
}
