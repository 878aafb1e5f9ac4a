/*
 * Shows EffectModel entries as rows with a thumbnail and a name, and reports each tap by position
 * through EffectListner. The highlighted row is held in selected, which starts at 0, so the first
 * effect stays highlighted until setSelect is called. A tap does not move the highlight by itself.
 */
package taldelor.borderlypics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import taldelor.borderlypics.R;
import taldelor.borderlypics.modelData.EffectModel;

import java.util.ArrayList;

/**
 * The editor's effect strip: a thumbnail and a name per effect, the selected one highlighted.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
    public interface EffectListner {
        void Effectclick(int position);
    }

    private final Context context;
    private final ArrayList<EffectModel> effects;
    private final EffectListner listener;
    /**
     * Index of the highlighted row; it defaults to 0 because the field is never initialised.
     */
    private int selected;

    public EffectAdapter(Context context, ArrayList<EffectModel> effects, EffectListner listener) {
        this.context = context;
        this.effects = effects;
        this.listener = listener;
    }

    /**
     * Stores the index and rebinds every row, so the old highlight is cleared in the same pass
     * that sets the new one.
     */
    public void setSelect(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.thumbnail.setImageResource(effects.get(position).getThumbnail());
        holder.name.setText(effects.get(position).getName());
        // Set on every bind, whether true or false, so a recycled view does not keep an earlier
        // row's highlight.
        holder.itemView.setSelected(position == selected);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_effect_thumb);
            name = itemView.findViewById(R.id.tv_effect_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position at the moment of the click, which stays correct after
                    // the list shifts.
                    listener.Effectclick(getAdapterPosition());
                }
            });
        }
    }
}
