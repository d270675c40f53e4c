/*
 * Shows a folder listing of FileModel rows, which can start with a parent-folder row. The caller
 * owns both the row list and the list of selected paths, and the adapter keeps references to both.
 * Once rows are rebound through updateItemView, they pick up any change the caller made to the
 * selected paths. Each row forwards taps and long presses, with its item and current position, to
 * ItemFileClick.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.FileModel;
import com.garbeto.calculatorvault.utils.DateUtils;
import com.garbeto.calculatorvault.utils.Toolbox;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class AllFileAdapter extends RecyclerView.Adapter<AllFileAdapter.ViewHolder> {
    /**
     * Held by reference, so addAll clears and refills the caller's own list rather than a copy.
     */
    private List<FileModel> lstData;
    private List<String> lstUrlSelect;
    private Context mContext;
    private ItemFileClick mItemFileClick;

    public AllFileAdapter(List<FileModel> lstData, List<String> mlSelect, ItemFileClick mItemFileClick) {
        this.lstData = lstData;
        this.mItemFileClick = mItemFileClick;
        this.lstUrlSelect = mlSelect;
    }

    public List<FileModel> getLstData() {
        return lstData;
    }

    /**
     * Refills the shared list in place; a null argument leaves it empty.
     */
    public void addAll(List<FileModel> lstData) {
        this.lstData.clear();
        if (lstData != null) {
            this.lstData.addAll(lstData);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds each row except a leading parent-folder row, so each one re-reads the selected
     * paths. With 5 items and a parent row at index 0, positions 1 to 4 are refreshed.
     */
    public void updateItemView(){
        if (lstData.isEmpty()){
            return;
        }

        // skip the parent folder entry
        int pos = 0;
        if (lstData.get(0).isParentFolder){
            pos = 1;
        }

        for (int i = pos; i < lstData.size(); i++) {
            notifyItemChanged(i);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_file_folder, parent, false);
        // Stored for binData, which reads the parent-folder label from it. A holder is always
        // created here before it is bound.
        mContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binData(lstData.get(position));
    }

    @Override
    public int getItemCount() {
        return lstData.size();
    }

    /**
     * Counts real entries: 6 rows with a parent row first gives 5. A parent row is recognised only
     * at index 0.
     */
    public int getItemCountNotParent() {
        if (!lstData.isEmpty() && lstData.get(0).isParentFolder) {
            return lstData.size() - 1;
        }
        return lstData.size();
    }

    public interface ItemFileClick {
        void onItemFileClickListener(FileModel fileModel, int position);

        void onItemFileLongclickListener(FileModel fileModel, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_icon)
        ImageView imIcon;
        @BindView(R.id.im_checked)
        CircleImageView imChecked;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.im_next)
        ImageView imNext;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.ll_container)
        View llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are recycled, so every branch sets the visibility of the arrow, count, check
         * mark and icon instead of relying on earlier state.
         */
        public void binData(final FileModel fileModel) {
            if (fileModel == null) {
                return;
            }
            if (!TextUtils.isEmpty(fileModel.fileName)) {
                tvTitle.setText(fileModel.fileName);
            }
            // A zero creation time leaves the description as it was.
            if (fileModel.timeCreate != 0) {
                tvDescription.setText(DateUtils.getStampByDate(new Date(fileModel.timeCreate), "yyyy-MM-dd HH:mm:ss"));

            }

            // A load still pending from the row this holder showed before must not land on it.
            Glide.with(imIcon).clear(imIcon);
            if (fileModel.isFolder) {
                tvTotal.setText(String.valueOf(fileModel.numberFileChild));
                imIcon.setImageResource(R.drawable.ic_all_folder);

                // The parent row replaces title and description with fixed text and hides its
                // count and arrow.
                if (fileModel.isParentFolder) {
                    tvDescription.setText(mContext.getString(R.string.parent_folder));
                    tvTitle.setText("...");
                    imNext.setVisibility(View.GONE);
                    tvTotal.setVisibility(View.GONE);
                } else {
                    imNext.setVisibility(View.VISIBLE);
                    tvTotal.setVisibility(View.VISIBLE);

                }

            } else {

                tvTotal.setVisibility(View.VISIBLE);
                imNext.setVisibility(View.GONE);
                tvTotal.setText(Toolbox.formatSize(fileModel.fileSize));
                // Images and videos get a thumbnail loaded from their path; other files get an
                // icon for their type.
                if (Toolbox.isFileImageVideo(fileModel.path)) {
                    Glide.with(imIcon).load(fileModel.path).into(imIcon);
                } else {
                    imIcon.setImageResource(Toolbox.getResourceWithDocumentType(fileModel.path));
                }

            }
            // Starts with the icon, then swaps in the check mark if this path is among the
            // selected ones. A parent row never shows as selected.
            imChecked.setVisibility(View.GONE);
            imIcon.setVisibility(View.VISIBLE);
            for (String url : lstUrlSelect) {
                if (fileModel.path.equals(url) && !fileModel.isParentFolder) {
                    imChecked.setVisibility(View.VISIBLE);
                    imIcon.setVisibility(View.GONE);
                    break;
                }
            }

            // Listeners are set on each bind to capture the current item. The position is read at
            // click time, so it reflects inserts or removals since binding.
            llContainer.setOnClickListener(view -> {
                if (mItemFileClick != null) {
                    mItemFileClick.onItemFileClickListener(fileModel, getAdapterPosition());
                }
            });
            llContainer.setOnLongClickListener(view -> {
                if (mItemFileClick != null) {
                    mItemFileClick.onItemFileLongclickListener(fileModel, getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }
}
