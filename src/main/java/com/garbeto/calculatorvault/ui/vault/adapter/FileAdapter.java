/*
 * Displays FileVault items as a list, grid or staggered grid and tracks which items are chosen.
 * The type field picks the inflated row layout and is also returned as the view type. Because of
 * that, updateLayoutManager makes rows be created again in the new layout. Selection lives in
 * fileChosse: notiPos toggles one item in multi-choose mode or makes it the only choice otherwise,
 * while selectAll and clearAll switch everything at once. Taps, long presses and selection counts
 * go out through OnCLickFile, and setShow toggles the check box overlay on every row.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.utils.Toolbox;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends
            RecyclerView.Adapter<FileAdapter.ItemViewHolder> {
        /**
         * Layout modes stored in type. Both grid modes use the grid row layout and differ only in
         * thumbnail height.
         */
        public static final int GRID = 0;
        public static final int LIST = 1;
    public static final int GRID_STAGGERED = 2;
    private List<FileVault> fileVaults;
        /**
         * Chosen items; contains and remove match them by FileVault equality.
         */
        private List<FileVault> fileChosse;
        private Context context;
        private int type = GRID;
        /**
         * Position from the last notiPos call. In single-choice mode it marks the row that loses
         * its selection and must be redrawn.
         */
        private int currentIndex = 0;
        /**
         * isShow decides whether the selection controls are visible on every row.
         */
        private boolean isMultichoose,isShow=false;
        private OnCLickFile onCLickFile;

        public FileAdapter(Context context, boolean isMultichoose, OnCLickFile onCLickFile) {
            fileVaults = new ArrayList<>();
            fileChosse=new ArrayList<>();
            this.context = context;
            this.onCLickFile = onCLickFile;
            this.isMultichoose=isMultichoose;
        }

    public List<FileVault> getFileChosse() {
        return fileChosse;
    }

    /**
     * Takes the tapped item and its position. In multi-choose mode it toggles the item and reports
     * the new count: with 3 of 10 chosen, tapping an unchosen item reports 4 and 10. In
     * single-choice mode it replaces the choice and redraws both the new row and the previously
     * chosen row.
     */
    public void notiPos(FileVault fileVault,int newIndex) {
            if (isMultichoose){
                if (fileChosse.contains(fileVault)){
                    fileChosse.remove(fileVault);
                }else{
                    fileChosse.add(fileVault);
                }
                onCLickFile.onChange(fileChosse.size(),fileVaults.size());
                notifyItemChanged(newIndex);
            }else{
                fileChosse.clear();
                fileChosse.add(fileVault);
                notifyItemChanged(newIndex);
                notifyItemChanged(currentIndex);
            }
            // Recorded in both modes so the next single-choice call knows which row to redraw.
            currentIndex=newIndex;
        }

    /**
     * Copies every item into the selection and rebinds all rows so each check box turns on.
     */
    public void selectAll(){
        fileChosse.clear();
        fileChosse.addAll(fileVaults);
        onCLickFile.onChange(fileChosse.size(),fileVaults.size());
        notifyDataSetChanged();
    }

    /**
     * Acts only when everything is chosen, such as 10 of 10; with 4 of 10 chosen nothing changes.
     */
    public void clearAll(){
        if (fileChosse.size()==fileVaults.size()){
            fileChosse.clear();
            onCLickFile.onChange(fileChosse.size(),fileVaults.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the selection whatever its size and rebinds all rows, without reporting to the
     * listener.
     */
    public void clearDataChosse() {
        if (fileChosse!=null) {
            fileChosse.clear();
            notifyDataSetChanged();
        }
    }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_file_vault_list, parent, false);
        // The list layout is inflated first and replaced by the grid layout for both grid modes.
        // The choice reads type directly, which matches viewType because getItemViewType returns
        // type.
        if (type == GRID || type == GRID_STAGGERED) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_file_vault, parent, false);
        }
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder,
                                     final int position) {
            holder.binData(fileVaults.get(position));
        }

        public void updateLayoutManager(int layoutType) {
            type = layoutType;
            notifyDataSetChanged();
        }

        /**
         * Replaces the items in place, copying the elements of the passed list. The selection is
         * kept, so an item stays chosen if it equals an entry in the new data.
         */
        public void appenData(List<FileVault> fileVaults) {
            if (this.fileVaults == null) {
                this.fileVaults = new ArrayList<>();
            }

            this.fileVaults.clear();
            this.fileVaults.addAll(fileVaults);
            notifyDataSetChanged();
        }

    /**
     * Shows or hides the selection check boxes on all rows by rebinding them.
     */
    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }
    public boolean  getShow() {
        return isShow;
    }

    @Override
        public int getItemViewType(int position) {
            return type;
        }

        @Override
        public int getItemCount() {
            return fileVaults.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_header)
        ImageView imHeader;
        @BindView(R.id.imv_play)
        ImageView imvPlay;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.imv_checked)
        CheckBox view;
        @BindView(R.id.view_alpha)
        View viewAlpha;
        @BindView(R.id.container_select)
        View containerSelect;

            /**
             * The long-press listener is set once per holder because it needs no item. Returning
             * false leaves the press unconsumed, so the click listener still fires when the finger
             * lifts.
             */
            public ItemViewHolder(final View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnLongClickListener(v -> {
                    onCLickFile.onLongClick();
                    return false;
                });
            }

            /**
             * Fills a row for the current mode. The grid branch also handles duration, size
             * visibility and the selection container. The list branch sets only thumbnail, play
             * badge, title, size and check state.
             */
            public void binData(final FileVault fileVault) {
                // The check box and the optional dim overlay follow isShow in every mode.
                view.setVisibility(isShow?View.VISIBLE:View.GONE);
                if(viewAlpha!=null) viewAlpha.setVisibility(isShow?View.VISIBLE:View.GONE);

            if (type==GRID || type==GRID_STAGGERED) {
                containerSelect.setVisibility(isShow?View.VISIBLE:View.GONE);
                // Only the staggered mode changes the height: half the screen width, plus 30 at
                // odd positions. A screen width of 1080 gives 540 at position 0 and 570 at
                // position 1.
                if (type==GRID_STAGGERED){
                    // odd positions are taller to stagger the grid
                    imHeader.getLayoutParams().height = Toolbox.getWidthScreen(context)/2 + ((getAdapterPosition()%2!=0)?30:0);
                    // requestLayout applies the changed height to the reused view.
                    imHeader.requestLayout();
                }

                // Videos and photos load the file itself as a rounded thumbnail limited to 200 dp
                // square. Other files load their default image with the same rounding but without
                // the size limit.
                if (fileVault.isVideo()) {
                    imvPlay.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(fileVault.getFileName());
                    if (tvDuration!=null) {
                        tvDuration.setVisibility(View.VISIBLE);
                        tvDuration.setText(Toolbox.convertDuration(fileVault.getDuration()));
                    }
                    Glide.with(context)
                            .load(fileVault.getPath())
                            .transform(new RoundedCorners((int) (context.getResources().getDimension(R.dimen._2sdp))))
                            .override((int) Toolbox.convertDpToPixel(200f,context),(int) Toolbox.convertDpToPixel(200f,context))
                            .into(imHeader);
                } else if (fileVault.isPhoto()) {
                    imvPlay.setVisibility(View.GONE);
                    if (tvDuration!=null) tvDuration.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(fileVault.getFileName());
                    Glide.with(context)
                            .load(fileVault.getPath())
                            .transform(new RoundedCorners((int) (context.getResources().getDimension(R.dimen._2sdp))))
                            .override((int) Toolbox.convertDpToPixel(200f,context),(int) Toolbox.convertDpToPixel(200f,context))
                            .into(imHeader);
                }else{
                    Glide.with(context)
                            .load(fileVault.getImageDefault())
                            .transform(new RoundedCorners((int) (context.getResources().getDimension(R.dimen._2sdp))))
                            .into(imHeader);
                    imvPlay.setVisibility(View.GONE);
                    if (tvDuration!=null) tvDuration.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(fileVault.getFileName());
                }
                if (tvSize!=null) tvSize.setVisibility(View.VISIBLE);
                tvSize.setText(Toolbox.formatSize(fileVault.getSize()));
                // The check box reflects membership in fileChosse, so the selection survives
                // rebinding and recycling.
                view.setChecked(fileChosse.contains(fileVault));
                // Replaced on every bind so it carries the current item; the position is looked up
                // at click time.
                itemView.setOnClickListener(v -> {
                    onCLickFile.onClick(fileVault,getAdapterPosition());
                });
            }else if (type==LIST) {
                    // The list row leaves tvDuration and the selection container as they are.
                    if (fileVault.isVideo()) {
                        imvPlay.setVisibility(View.VISIBLE);

                        Glide.with(context)
                                .load(fileVault.getPath())
                                .transform(new RoundedCorners((int) (context.getResources().getDimension(R.dimen._2sdp))))
                                .override((int) Toolbox.convertDpToPixel(200f,context),(int) Toolbox.convertDpToPixel(200f,context))
                                .into(imHeader);
                    } else if (fileVault.isPhoto()) {
                        imvPlay.setVisibility(View.GONE);

                        Glide.with(context)
                                .load(fileVault.getPath())
                                .transform(new RoundedCorners((int) (context.getResources().getDimension(R.dimen._2sdp))))
                                .override((int) Toolbox.convertDpToPixel(200f,context),(int) Toolbox.convertDpToPixel(200f,context))
                                .into(imHeader);
                    }else{
                        Glide.with(context)
                                .load(fileVault.getImageDefault())
                                .transform(new RoundedCorners((int) (context.getResources().getDimension(R.dimen._2sdp))))
                                .into(imHeader);
                        imvPlay.setVisibility(View.GONE);
                    }
                    tvTitle.setText(fileVault.getFileName());
                    if (tvSize!=null) tvSize.setText(Toolbox.formatSize(fileVault.getSize()));
                    view.setChecked(fileChosse.contains(fileVault));
                    itemView.setOnClickListener(v -> onCLickFile.onClick(fileVault,getAdapterPosition()));
                }

            }
        }

        /**
         * onChange receives the chosen count and the total count, for example 4 and 10. It is
         * called by notiPos in multi-choose mode, by selectAll and by clearAll.
         */
        public interface OnCLickFile{
            void onLongClick();
            void onClick(FileVault fileVault,int pos);
            void onChange(int sizeChecked,int sizeTotal);
        }
    }
