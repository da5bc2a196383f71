/*
 * Shows a grid of round highlight icons, one per asset name in the array, whose image files live
 * in Firebase Storage under "/1.0/highlights/". Each row loads through Glide with a circle crop
 * and fades out its cover view once the image arrives. Clicks report the storage reference and
 * asset name to the listener given to setListener.
 */
package io.gartenia.highlights.covers.instagram.story.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.gartenia.highlights.covers.instagram.story.R;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.HighlightHolder> {
    /**
     * Kept as passed in and never modified here; getItemCount is its length.
     */
    private String[] data;
    private OnHighlightClickListener listener;

    public GridAdapter(String[] data) {
        this.data = data;
    }

    @NonNull
    @Override
    public HighlightHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HighlightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_highlight, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HighlightHolder holder, int position) {
        // For example, asset name "star" resolves to "star.jpg" inside the highlights folder.
        StorageReference ref = FirebaseStorage.getInstance().getReference("/1.0/highlights/").child(String.format("%s.jpg", data[position]));
        // A recycled holder still has its cover faded to 0, so it is made fully opaque again
        // before the new load.
        holder.cover.setAlpha(1.0f);
        RequestBuilder<Drawable> glideRequest = Glide.with(holder.itemView.getContext())
                .load(ref)
                .transform(new CircleCrop());

        glideRequest.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide's default target handling, and the
                // cover stays visible.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.cover.animate()
                        .alpha(0.0f)
                        .setDuration(200)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
                // False lets Glide still set the drawable on the image view while the cover fades
                // over 200 ms.
                return false;
            }
        }).into(holder.image);

        holder.itemView.setOnClickListener(v -> {
            // Clicks made before setListener is called are ignored.
            if (listener != null) {
                listener.onHighlightClick(ref, data[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public void setListener(OnHighlightClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the image and overlay cover views from item_highlight so binding avoids repeated
     * lookups.
     */
    static class HighlightHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View cover;

        public HighlightHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    public interface OnHighlightClickListener {
        void onHighlightClick(StorageReference ref, String assetName);
    }
}
