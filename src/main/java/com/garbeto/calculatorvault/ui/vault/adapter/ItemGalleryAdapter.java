/*
 * A selection list, fileChosse, is kept beside the album's files. A tap toggles its file there,
 * reports chosen and total counts through onChange and redraws only that row; selectAll and
 * clearAll change the whole selection and redraw everything. Each bind reads the check state back
 * from fileChosse, so the box follows the selection rather than the reused view. The type given to
 * the constructor fixes, for the whole adapter, whether the play mark and duration show.
 * getFileChosse hands out the live selection list, not a copy.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.utils.Toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos (type 0) or videos (type 1, with play mark and duration) of one gallery album, each
 * tap choosing or dropping an item; onChange reports chosen and total counts.
 */
public class ItemGalleryAdapter extends RecyclerView.Adapter<ItemGalleryAdapter.ViewHolder> {
    private final Context context;
    private final List<FileVault> files;
    private final List<FileVault> fileChosse = new ArrayList<>();
    private final OnAction onAction;
    private final int type;

    public ItemGalleryAdapter(Context context, List<FileVault> files, OnAction onAction, int type) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and selectAll never meet null.
        this.files = files == null ? new ArrayList<>() : files;
        this.onAction = onAction;
        this.type = type;
    }

    public List<FileVault> getFileChosse() {
        return fileChosse;
    }

    public void selectAll() {
        // Clearing first keeps duplicates out when some files are already chosen: 2 chosen of 5
        // becomes 5 of 5, not 7.
        fileChosse.clear();
        fileChosse.addAll(files);
        onAction.onChange(fileChosse.size(), files.size());
        notifyDataSetChanged();
    }

    /**
     * Clears only when every item is chosen, as FileAdapter does: the select-all box is unticked
     * in code when one item is dropped, and that must not wipe the rest.
     */
    public void clearAll() {
        if (fileChosse.size() == files.size()) {
            fileChosse.clear();
            onAction.onChange(fileChosse.size(), files.size());
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileVault file = files.get(position);
        Glide.with(context).load(file.getPath()).into(holder.imvThumb);
        holder.imvPlay.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        holder.tvDuration.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // For photos the duration text is not set; it is hidden anyway.
        if (type == 1) holder.tvDuration.setText(Toolbox.convertDuration(file.getDuration()));
        // Set on each bind, since a reused holder would otherwise keep the box state of the file
        // it showed before.
        holder.cbCheck.setChecked(fileChosse.contains(file));
        holder.itemView.setOnClickListener(v -> {
            // remove returns false when the file was not chosen, so this one line either drops a
            // chosen file or adds an unchosen one.
            if (!fileChosse.remove(file)) fileChosse.add(file);
            onAction.onChange(fileChosse.size(), files.size());
            // The position is read at click time, because the position passed to onBindViewHolder
            // may no longer match the row.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imvThumb;
        final ImageView imvPlay;
        final TextView tvDuration;
        final CheckBox cbCheck;

        ViewHolder(View itemView) {
            super(itemView);
            imvThumb = itemView.findViewById(R.id.imv_thumb);
            imvPlay = itemView.findViewById(R.id.imv_play);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            cbCheck = itemView.findViewById(R.id.cb_check);
        }
    }

    public interface OnAction {
        void onClick(Folder folder, View v);

        void onLongClick(Folder folder);

        void onChange(int size, int total);
    }
}
