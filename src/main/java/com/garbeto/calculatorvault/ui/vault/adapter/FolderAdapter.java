/*
 * Each Folder becomes a row whose layout hangs on one shared flag. setGrid stores the flag and
 * rebinds everything, getItemViewType hands it to RecyclerView as type 1 or 0, and
 * onCreateViewHolder inflates the grid or list layout for that type. Rows read title, size and
 * cover from the Folder at their position, and every tap, long press or info tap goes to the
 * single OnCLickFolder listener with that Folder. The constructor keeps the caller's list itself,
 * so later changes to it show after the owner's next notify call.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.Folder;

import java.util.List;

/**
 * The vault's folders as a list or a grid: cover, title, file count and an info button.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private final Context context;
    private final List<Folder> folders;
    private final OnCLickFolder onCLickFolder;
    private boolean isGrid;

    public FolderAdapter(Context context, List<Folder> folders, OnCLickFolder onCLickFolder) {
        this.context = context;
        this.folders = folders;
        this.onCLickFolder = onCLickFolder;
    }

    public void setGrid(boolean grid) {
        isGrid = grid;
        // A full refresh is needed because the view type of every row changes, and RecyclerView
        // only reuses a holder for a row of the same type.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, so one toggle switches the whole list; the values 1 and 0
        // must match the check in onCreateViewHolder.
        return isGrid ? 1 : 0;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_folder_grid : R.layout.item_folder;
        return new FolderViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        Folder folder = folders.get(position);
        holder.tvTitle.setText(folder.getTitle());
        holder.tvCount.setText(String.valueOf(folder.getSize()));
        // The folder icon shows while the cover loads and, since the placeholder is set, when
        // getCover gives null.
        Glide.with(context).load(folder.getCover()).placeholder(R.drawable.ic_vf_folder).into(holder.imvCover);
        // Listeners are set again on each bind because holders are reused; each lambda captures
        // this row's Folder, so a reused holder reports the right one.
        holder.itemView.setOnClickListener(v -> onCLickFolder.onClick(folder, v));
        holder.itemView.setOnLongClickListener(v -> {
            onCLickFolder.onLongClick(folder);
            // Returning true consumes the long press, so no plain click fires when the finger
            // lifts.
            return true;
        });
        holder.imvInfo.setOnClickListener(v -> onCLickFolder.onClickInfo(folder));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a row from it.
        return folders == null ? 0 : folders.size();
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        final ImageView imvCover;
        final TextView tvTitle;
        final TextView tvCount;
        final View imvInfo;

        FolderViewHolder(View itemView) {
            super(itemView);
            imvCover = itemView.findViewById(R.id.imv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCount = itemView.findViewById(R.id.tv_count);
            imvInfo = itemView.findViewById(R.id.imv_info);
        }
    }

    public interface OnCLickFolder {
        void onClick(Folder folder, View v);

        void onLongClick(Folder folder);

        void onClickInfo(Folder folder);
    }
}
