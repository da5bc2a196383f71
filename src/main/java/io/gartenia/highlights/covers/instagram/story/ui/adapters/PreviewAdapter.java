/*
 * Lists highlight packs as cards, each with a name, a preset count, a badge and a rounded preview
 * image loaded by pack id from Firebase Storage "/1.0/previews/". The badge depends on the pack's
 * own flags and on the adapter-wide activePurchase flag, which setActivePurchase updates before
 * rebinding every row. A click hands the pack at that position to the listener, if one is set.
 */
package io.gartenia.highlights.covers.instagram.story.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.ui.entities.Highlight;

import java.util.List;

import timber.log.Timber;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewHolder> {
    private final List<Highlight> data;
    private OnItemClickListener listener;
    /**
     * False until setActivePurchase is called; while true, the free badge is hidden on all packs.
     */
    private boolean activePurchase = false;

    public PreviewAdapter(List<Highlight> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
        Highlight preview = data.get(position);

        String nameLocalized = preview.getNameLocalized();

        holder.textName.setText(nameLocalized);

        // The count is turned into a String first, so the resource's placeholder has to accept a
        // string.
        holder.textCount.setText(String.format(holder.itemView.getContext().getString(R.string.preset_pack_details_subtitle), String.valueOf(preview.getPresetCount())));

        Timber.i("adapter active purchase %s", activePurchase);
        // Reset on every bind because a recycled holder may still carry the new-pack text from an
        // earlier row.
        holder.textFree.setText(R.string.pack_free_text);
        if (!activePurchase) {
            holder.textFree.setVisibility(preview.isFree() ? View.VISIBLE : View.GONE);
        } else {
            holder.textFree.setVisibility(View.GONE);
        }

        // The new badge overrides the free logic. With activePurchase true, a brand-new pack still
        // shows the badge with the new text, while a free pack that is not new shows none.
        if (preview.isBrandNew()) {
            holder.textFree.setText(R.string.pack_new_text);
            holder.textFree.setVisibility(View.VISIBLE);
        }

        // For example, pack id "abc" maps to "abc.jpg" in the previews folder.
        StorageReference ref = FirebaseStorage.getInstance().getReference("/1.0/previews/").child(String.format("%s.jpg", preview.getId()));

        // Restored to opaque because a recycled holder keeps the alpha of 0 left by the previous
        // fade.
        holder.containerProgress.setAlpha(1.0f);
        // The image is center-cropped and then given 32-pixel rounded corners; caching ALL keeps
        // both the original download and the transformed result on disk.
        RequestBuilder<Drawable> glideRequest = Glide.with(holder.itemView.getContext())
                .load(ref)
                .transform(new CenterCrop(), new RoundedCorners(32))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        glideRequest.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.containerProgress.animate()
                        .alpha(0.0f)
                        .setDuration(250)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
                // False lets Glide place the image in imagePreview as usual while the progress
                // overlay fades out over 250 ms.
                return false;
            }
        }).into(holder.imagePreview);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setActivePurchase(boolean activePurchase) {
        this.activePurchase = activePurchase;
        // Rebinds every row so the badge rule in onBindViewHolder picks up the new flag.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(Highlight preview);
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        View containerProgress;
        TextView textName;
        ImageView imagePreview;
        TextView textCount;
        TextView textFree;

        public PreviewHolder(View itemView) {
            super(itemView);
            containerProgress = itemView.findViewById(R.id.container_progress);
            textName = itemView.findViewById(R.id.text_name);
            textCount = itemView.findViewById(R.id.text_count);
            imagePreview = itemView.findViewById(R.id.image_preview);
            textFree = itemView.findViewById(R.id.text_free);
        }
    }
}
