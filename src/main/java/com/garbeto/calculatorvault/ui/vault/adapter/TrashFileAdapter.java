/*
 * The rows are kept in the adapter's own list, which appenData replaces, and the selection in a
 * separate one. A tap goes to OnCLickFile.onClick with the row's current position; the caller may
 * then call notiPos to toggle the file, which reports counts and turns on the check boxes.
 * notiPos, selectAll and clearAll report the chosen and total counts through onChange, while
 * clearDataChosse empties the selection without reporting. isShow sets check-box visibility for
 * every row, and each change to it or to the selection redraws the whole list.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.utils.Toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Files in the recycle bin, each with its size and the days left before it is purged (60 after it
 * was deleted). Check boxes show once selection starts: a long press, a tap that chooses a file or
 * select all.
 */
public class TrashFileAdapter extends RecyclerView.Adapter<TrashFileAdapter.ViewHolder> {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000; the L suffix makes the product a
     * long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context context;
    private final OnCLickFile onCLickFile;
    private final List<FileVault> fileVaults = new ArrayList<>();
    private final List<FileVault> fileChosse = new ArrayList<>();
    private boolean isShow;

    public TrashFileAdapter(Context context, OnCLickFile onCLickFile) {
        this.context = context;
        this.onCLickFile = onCLickFile;
    }

    /**
     * The rows are copied into the adapter's own list, so later edits to data do not change them.
     */
    public void appenData(List<FileVault> data) {
        fileVaults.clear();
        fileVaults.addAll(data);
        notifyDataSetChanged();
    }

    public List<FileVault> getFileChosse() {
        return fileChosse;
    }

    /**
     * Toggles the file in the selection, reports the new counts and turns on the check boxes; the
     * full refresh from setShow redraws the changed row.
     */
    public void notiPos(FileVault fileVault, int position) {
        if (fileChosse.contains(fileVault)) {
            fileChosse.remove(fileVault);
        } else {
            fileChosse.add(fileVault);
        }
        onCLickFile.onChange(fileChosse.size(), fileVaults.size());
        setShow(true);
    }

    public void selectAll() {
        fileChosse.clear();
        fileChosse.addAll(fileVaults);
        onCLickFile.onChange(fileChosse.size(), fileVaults.size());
        setShow(true);
    }

    /**
     * Reports 0 chosen but leaves isShow as it is, so the check boxes stay visible, now all
     * unticked.
     */
    public void clearAll() {
        fileChosse.clear();
        onCLickFile.onChange(0, fileVaults.size());
        notifyDataSetChanged();
    }

    public void clearDataChosse() {
        fileChosse.clear();
        notifyDataSetChanged();
    }

    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trash, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileVault fileVault = fileVaults.get(position);
        holder.tvTitle.setText(fileVault.getFileName());
        // The last-modified time stands for the deletion time. Integer division drops the part
        // day, so 2.5 days later this shows 60 - 2 = 58.
        long daysLeft = 60 - (System.currentTimeMillis() - fileVault.getLastModifed()) / DAY;
        holder.tvSize.setText(context.getString(R.string.recycle_item_info, Toolbox.formatSize(fileVault.getSize()), daysLeft));
        // Photos and videos get a Glide thumbnail of the file itself; other files show the icon
        // resource their FileVault gives.
        if (fileVault.isPhoto() || fileVault.isVideo()) {
            Glide.with(context).load(fileVault.getPath()).into(holder.imHeader);
        } else {
            holder.imHeader.setImageResource(fileVault.getImageDefault());
        }
        holder.checkBox.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(fileChosse.contains(fileVault));
        // Read at click, not at bind, so the listener gets the row's current adapter position.
        holder.itemView.setOnClickListener(v -> onCLickFile.onClick(fileVault, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            // A long press turns on the check boxes before the listener runs; it does not choose
            // the file itself.
            setShow(true);
            onCLickFile.onLongClick(fileVault);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return fileVaults.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imHeader;
        TextView tvTitle;
        TextView tvSize;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            imHeader = itemView.findViewById(R.id.imv_header);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSize = itemView.findViewById(R.id.tv_size);
            checkBox = itemView.findViewById(R.id.imv_checked);
        }
    }

    public interface OnCLickFile {
        void onClick(FileVault fileVault, int position);

        void onLongClick(FileVault fileVault);

        void onChange(int sizeChecked, int sizeTotal);
    }
}
