/*
 * Binds a list of BrowserModel bookmarks that the caller owns to grid cells, and reports taps and
 * long presses to ClickItem. addAll replaces the contents of that same list in place, so the
 * caller sees the change too, and then redraws every cell. Each bind shows either a named drawable
 * or a letter badge, and sets the letter's visibility in both branches because cells are recycled.
 */
package com.garbeto.calculatorvault.ui.browser.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.entity.BrowserModel;

import java.util.List;

/**
 * Grid of bookmarks. A bookmark shows the drawable named by its stored resource name, or, when it
 * has none, a round patch of its stored colour with the first letter of its title.
 */
public class BrowserAdapter extends RecyclerView.Adapter<BrowserAdapter.ViewHolder> {
    private List<BrowserModel> data;
    private ClickItem mClickItem;

    public BrowserAdapter(List<BrowserModel> data, ClickItem clickItem) {
        this.data = data;
        this.mClickItem = clickItem;
    }

    public void addAll(List<BrowserModel> lst) {
        // The list is emptied in place rather than swapped, so the list passed to the constructor
        // must be mutable. A null argument simply leaves the grid empty.
        data.clear();
        if (lst != null) data.addAll(lst);
        // No per-item diff is computed, so all cells are redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browser, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BrowserModel model = data.get(position);
        holder.tvTitle.setText(model.title);
        // With a null type and package, getIdentifier needs the full "package:type/entry" form. An
        // unknown name returns 0, which falls through to the letter badge.
        int iconId = TextUtils.isEmpty(model.icon) ? 0
                : holder.itemView.getResources().getIdentifier(model.icon, null, null);
        if (iconId != 0) {
            holder.imIcon.setImageResource(iconId);
            holder.tvLetter.setVisibility(View.GONE);
        } else {
            // A new oval is built on each bind and filled with the stored colour int. A colour of
            // 0 gives a fully transparent circle, so only the letter shows.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(model.color);
            holder.imIcon.setImageDrawable(circle);
            // Shows the first character upper-cased, so a title of "news" shows "N". An empty or
            // null title shows no letter.
            holder.tvLetter.setText(TextUtils.isEmpty(model.title) ? "" : model.title.substring(0, 1).toUpperCase());
            holder.tvLetter.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> mClickItem.onClickItemListener(model));
        holder.itemView.setOnLongClickListener(v -> {
            mClickItem.onLongClickItemListener(model);
            // Returning true consumes the long press, so no plain click fires after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imIcon;
        TextView tvLetter;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            imIcon = itemView.findViewById(R.id.im_icon);
            tvLetter = itemView.findViewById(R.id.tv_letter);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface ClickItem {
        void onClickItemListener(BrowserModel browser);

        void onLongClickItemListener(BrowserModel browser);
    }
}
