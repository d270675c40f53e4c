/*
 * Shows a fixed array of IconApp choices as preview images and hands the tapped choice to the
 * listener. The adapter reads the array as given and never changes it, so the item count and
 * positions follow it directly. Each bind sets the preview drawable and attaches a fresh click
 * handler that captures the IconApp at that position.
 */
package com.garbeto.calculatorvault.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.IconApp;

/** Grid of launcher-icon previews; a tap reports the picked IconApp. */
public class ListIconAdapter extends RecyclerView.Adapter<ListIconAdapter.ViewHolder> {
    private final IconApp[] lstIcon;
    private final IconClickListener listener;

    public ListIconAdapter(IconApp[] lstIcon, IconClickListener listener) {
        this.lstIcon = lstIcon;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IconApp iconApp = lstIcon[position];
        holder.imIcon.setImageResource(iconApp.getIconPreview());
        // The handler is replaced on every bind, so a recycled row reports the icon now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onIconClick(iconApp));
    }

    @Override
    public int getItemCount() {
        return lstIcon.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imIcon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imIcon = itemView.findViewById(R.id.im_icon_app);
        }
    }

    public interface IconClickListener {
        void onIconClick(IconApp iconApp);
    }
}
