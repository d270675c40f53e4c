/*
 * Shows a list of image files as rows, each with a thumbnail, a formatted time and a pin message,
 * and reports row taps to a listener. onCreateViewHolder inflates item_img_selfie and builds a
 * Viewholder, whose fields ButterKnife fills in its constructor. onBindViewHolder passes the file
 * at that position to binData, which loads the thumbnail with Glide and reads the time and pin
 * from the file name. The list is held by reference, so its contents and size when a row is bound
 * decide what is shown.
 */
package com.garbeto.calculatorvault.ui.setting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.utils.DateUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class SelfieAdapter extends RecyclerView.Adapter<SelfieAdapter.Viewholder> {
    /**
     * Kept as passed in; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    private List<File> lstData;
    private ItemClickListener itemClickListener;

    public SelfieAdapter(List<File> lstData, ItemClickListener itemClickListener) {
        this.lstData = lstData;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_selfie, parent, false);
        return new Viewholder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.binData(lstData.get(position));
    }

    @Override
    public int getItemCount() {
        return lstData.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_selfie)
        RoundedImageView imSelfie;
        @BindView(R.id.tv_pin)
        TextView tvPin;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null file leaves the row untouched and sets no click listener.
         */
        public void binData(File file) {
            if (file == null) return;
            Glide.with(imSelfie).load(file.getPath()).into(imSelfie);
            // The file name holds the capture time and the entered pin, separated by '_'
            String name = file.getName().replace(".jpg", "").replace(".png", "");
            if (!TextUtils.isEmpty(name)) {
                // Example: "a_1600000000000_1234.jpg" becomes "a_1600000000000_1234", and split
                // gives ["a", "1600000000000", "1234"]; the time comes from the second part and
                // the pin from the third.
                String[] data = name.split("_");
                if (data.length > 1) {
                    if (!TextUtils.isEmpty(data[1])) {
                        // A time field that is not a number blanks tvTime, so the view does not
                        // keep what a previous binding set.
                        try {
                            tvTime.setText(DateUtils.longToDateString(Long.parseLong(data[1]), "yyyy-MM-dd HH:mm:ss"));
                        } catch (Exception e) {
                            tvTime.setText("");
                        }
                    }
                }

                // tvPin is set only when a non-empty third part exists; otherwise it keeps
                // whatever text it already had.
                if (data.length > 2) {
                    if (!TextUtils.isEmpty(data[2])) {
                        tvPin.setText(tvPin.getContext().getString(R.string.pin_incorrect, data[2]));
                    }
                }
            }

            // The listener is set again on every bind, so a recycled row always reports the file
            // it shows now; taps are ignored when no listener was given.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClickListener(file);
            });
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(File file);
    }
}
