/*
 * Each Folder, one per gallery album, becomes a row with its title, item count and cover image
 * loaded through Glide. Taps and long presses on a row go to OnCLickGallery with that row's
 * Folder. The list is kept as given and read on every bind, so the owner must call a notify method
 * after changing it.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.Folder;

import java.util.List;

/**
 * Gallery albums (MediaStore buckets): thumbnail, name and item count; a tap opens the album.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private final Context context;
    private final List<Folder> folders;
    private final OnCLickGallery onCLickGallery;

    public GalleryAdapter(Context context, List<Folder> folders, OnCLickGallery onCLickGallery) {
        this.context = context;
        this.folders = folders;
        this.onCLickGallery = onCLickGallery;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Folder folder = folders.get(position);
        holder.tvTitle.setText(folder.getTitle());
        holder.tvCount.setText(String.valueOf(folder.getSize()));
        // For albums built by VaultViewModel.galleryAlbums, the cover is the file path of the
        // album's newest item.
        Glide.with(context).load(folder.getCover()).into(holder.imvThumb);
        // Set on every bind so the lambda holds the Folder at the current position, not one from
        // an earlier use of the holder.
        holder.itemView.setOnClickListener(v -> onCLickGallery.onClick(folder));
        holder.itemView.setOnLongClickListener(v -> {
            onCLickGallery.onLongClick(folder);
            // True consumes the long press, so the tap handler does not also fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return folders == null ? 0 : folders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imvThumb;
        final TextView tvTitle;
        final TextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            imvThumb = itemView.findViewById(R.id.imv_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }

    public interface OnCLickGallery {
        void onClick(Folder folder);

        void onLongClick(Folder folder);
    }
}
