/*
 * The slider library gets one page per (path, rotation) pair. onBindViewHolder loads the path with
 * Glide into the page image and turns the view by the stored angle, and a tap passes the page
 * position to OnClickImage. rotate replaces a pair in place, and deleteItem removes one and
 * refreshes every page; both work on the same list that getmSliderItems returns.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garbeto.calculatorvault.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Slideshow pages: (path, rotation in degrees) pairs. The list given is kept, not copied, since the
 * slideshow reads its size after removals.
 */
public class SlideImageAdapter extends SliderViewAdapter<SlideImageAdapter.SliderHolder> {
    private final ArrayList<Pair<String, Integer>> mSliderItems;
    private final OnClickImage onClickImage;

    public SlideImageAdapter(ArrayList<Pair<String, Integer>> items, OnClickImage onClickImage) {
        this.mSliderItems = items;
        this.onClickImage = onClickImage;
    }

    public ArrayList<Pair<String, Integer>> getmSliderItems() {
        return mSliderItems;
    }

    /** Turns the page at position a quarter turn further; the caller redraws it. */
    public void rotate(int position) {
        Pair<String, Integer> item = mSliderItems.get(position);
        // Pair is immutable, so a new one takes its slot; angles cycle 0, 90, 180, 270 and back,
        // as 270 + 90 = 360 and 360 % 360 = 0.
        mSliderItems.set(position, new Pair<>(item.first, (item.second + 90) % 360));
    }

    public void deleteItem(int position) {
        mSliderItems.remove(position);
        // The whole set is refreshed because every later page moves down one position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public SliderHolder onCreateViewHolder(ViewGroup parent) {
        return new SliderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderHolder holder, int position) {
        Pair<String, Integer> item = mSliderItems.get(position);
        // The ImageView itself is turned, not the bitmap, so Glide loads the image unchanged.
        holder.imageView.setRotation(item.second);
        Glide.with(holder.imageView).load(item.first).into(holder.imageView);
        // The captured position is the one bound here; after deleteItem, the full refresh rebinds
        // pages so their captured positions match the list again.
        holder.itemView.setOnClickListener(v -> onClickImage.onClick(position));
    }

    public static class SliderHolder extends SliderViewAdapter.ViewHolder {
        final ImageView imageView;

        SliderHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imv_slide);
        }
    }

    public interface OnClickImage {
        void onClick(int position);
    }
}
