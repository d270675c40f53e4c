/*
 * Implements the contract that ItemMoveCallback drives during a drag. onRowSelected fades the
 * lifted row, each onRowMoved step shifts the folder in the caller's list and tells RecyclerView,
 * and onRowClear restores full opacity on drop. The list passed in is the one reordered in place.
 * After every move step the whole list goes to OnSortChanged, so the listener hears the order once
 * per step of a drag, not once per drag.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.utils.ItemMoveCallback;

import java.util.Collections;
import java.util.List;

/**
 * The folders in their order; a dragged row swaps places and the new order goes to the listener.
 */
public class FolderSortAdapter extends RecyclerView.Adapter<FolderSortAdapter.SortViewHolder>
        implements ItemMoveCallback.ItemTouchHelperContract {
    private final Context context;
    private final List<Folder> folders;
    private final OnSortChanged listener;

    public FolderSortAdapter(Context context, List<Folder> folders, RecyclerView recyclerView, OnSortChanged listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        holder.tvTitle.setText(folders.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Negative positions, such as RecyclerView's NO_POSITION of -1 for a holder that is
        // leaving, end the call with no change.
        if (fromPosition < 0 || toPosition < 0) return;
        // Adjacent swaps move one item and shift the ones between by one place, which is exactly
        // what notifyItemMoved describes; from 1 to 3 on [A,B,C,D] swaps (1,2) then (2,3), giving
        // [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) Collections.swap(folders, i, i + 1);
        } else {
            for (int i = fromPosition; i > toPosition; i--) Collections.swap(folders, i, i - 1);
        }
        notifyItemMoved(fromPosition, toPosition);
        listener.onChanged(folders);
    }

    @Override
    public void onRowSelected(RecyclerView.ViewHolder viewHolder) {
        // The lifted row is dimmed to 0.6 opacity; onRowClear sets it back to 1 so the view does
        // not stay faded when reused.
        viewHolder.itemView.setAlpha(0.6f);
    }

    @Override
    public void onRowClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setAlpha(1f);
    }

    static class SortViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        SortViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnSortChanged {
        void onChanged(List<Folder> folders);
    }
}
