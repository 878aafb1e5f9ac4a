/*
 * Shows saved pictures, one row per file path, each with share and delete controls. All three taps
 * go to one onClick, which tells them apart and calls the matching OnrvgalleyItemClick method with
 * the row's position. The path list is held by reference, so a caller that removes a path must
 * also notify the adapter before the row disappears.
 */
package taldelor.borderlypics.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import taldelor.borderlypics.R;

import java.io.File;
import java.util.ArrayList;

/**
 * My Creation's list: a saved picture per row with its share and delete controls.
 */
public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {
    public interface OnrvgalleyItemClick {
        void OnGalleyImageItemClick(int index);

        void OnGalleyShareItemClick(int index);

        void OnGalleyDeleteItemClick(int index);
    }

    private final Context context;
    private final OnrvgalleyItemClick listener;
    private final ArrayList<String> paths;

    public MycreationAdapter(Context context, OnrvgalleyItemClick listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mycreation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each path is turned into a file URI, and the ImageView loads it when the row is bound.
        holder.image.setImageURI(Uri.fromFile(new File(paths.get(position))));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            // The holder itself is the listener for the image, share and delete views, so one
            // onClick serves all three.
            image.setOnClickListener(this);
            itemView.findViewById(R.id.iv_share).setOnClickListener(this);
            itemView.findViewById(R.id.iv_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The image is matched by reference and the share icon by id; the remaining registered
            // view, the delete icon, falls through to the last branch.
            if (v == image) {
                listener.OnGalleyImageItemClick(getAdapterPosition());
            } else if (v.getId() == R.id.iv_share) {
                listener.OnGalleyShareItemClick(getAdapterPosition());
            } else {
                listener.OnGalleyDeleteItemClick(getAdapterPosition());
            }
        }
    }
}
