/*
 * Shows notes in a RecyclerView, one row each with title, content and last-change time, and
 * narrows them by a case-insensitive text search. lstOrigin holds the full copy from the
 * constructor or addAll. The filter builds its matches from it and publishes them as lstData,
 * which binding and clicks read. Row taps reach ItemClickListener as an open, a long press or a
 * selection change by position, depending on canSelect.
 */
package com.garbeto.calculatorvault.ui.note.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.entity.Note;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Notes list. getLstData is the list on screen: after addAll it is the full list itself (so
 * sorting it sorts what filtering starts from), after a search it is the matching notes. In select
 * mode each row shows a check box, ticked when its position is in the shared lstStatusItem.
 */
public class ListNoteAdapter extends RecyclerView.Adapter<ListNoteAdapter.ViewHolder> implements Filterable {
    private List<Note> lstOrigin;
    private List<Note> lstData;
    /**
     * Held, not copied, so the caller's changes show on the next bind. Its positions index the
     * list on screen, so after a search the same position names a different note.
     */
    private final List<Integer> lstStatusItem;
    private boolean canSelect;
    private ItemClickListener mItemClickListener;

    public ListNoteAdapter(List<Note> data, List<Integer> lstStatusItem) {
        // A copy, so later changes to the caller's list appear only through addAll.
        this.lstOrigin = new ArrayList<>(data);
        this.lstData = lstOrigin;
        this.lstStatusItem = lstStatusItem;
    }

    public void addAll(List<Note> lst) {
        lstOrigin = new ArrayList<>(lst);
        // Replacing the list also drops any active search result.
        lstData = lstOrigin;
        notifyDataSetChanged();
    }

    public List<Note> getLstData() {
        return lstData;
    }

    public void setCanSelect(boolean canSelect) {
        // Rows already bound keep their box visibility until they are bound again.
        this.canSelect = canSelect;
    }

    public void setmItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Note note = lstData.get(position);
        holder.tvTitle.setText(note.title);
        holder.tvContent.setText(note.content);
        holder.tvDate.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                .format(new Date(note.dateUpdate == 0 ? note.id : note.dateUpdate)));
        holder.cbSelect.setVisibility(canSelect ? View.VISIBLE : View.GONE);
        // contains compares Integer values, so a box is ticked when its position appears anywhere
        // in the list.
        holder.cbSelect.setChecked(lstStatusItem.contains(position));
    }

    @Override
    public int getItemCount() {
        return lstData.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this off the main thread; it only reads lstOrigin.
                List<Note> source = lstOrigin;
                List<Note> found = new ArrayList<>();
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                for (Note note : source) {
                    if (contains(note.title, query) || contains(note.content, query)) found.add(note);
                }
                FilterResults results = new FilterResults();
                // An empty query restores lstOrigin itself. A query such as "Tea" is lowered to
                // "tea" and matches a note titled "Green TEA".
                results.values = query.isEmpty() ? source : found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                lstData = (List<Note>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean contains(String text, String query) {
        // A null title or content never matches, not even the empty query.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvDate;
        CheckBox cbSelect;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDate = itemView.findViewById(R.id.tv_date);
            cbSelect = itemView.findViewById(R.id.cb_select);
            // In select mode a tap ticks the row as the check box does; otherwise it opens the note.
            itemView.setOnClickListener(v -> {
                // getAdapterPosition is negative while the row has no bound position, for example
                // during removal, so such taps are ignored.
                if (mItemClickListener == null || getAdapterPosition() < 0) return;
                if (canSelect) {
                    // The box is toggled first, so the listener gets its new state.
                    cbSelect.toggle();
                    mItemClickListener.onItemSelectListener(getAdapterPosition(), cbSelect.isChecked());
                } else {
                    mItemClickListener.onItemClickListener(lstData.get(getAdapterPosition()));
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (mItemClickListener != null && getAdapterPosition() >= 0)
                    mItemClickListener.onLongClickListener(lstData.get(getAdapterPosition()));
                // The long press is always consumed, even with no listener set.
                return true;
            });
            // A direct tap on the box has already changed it when this runs, so isChecked is the
            // new state.
            cbSelect.setOnClickListener(v -> {
                if (mItemClickListener != null && getAdapterPosition() >= 0)
                    mItemClickListener.onItemSelectListener(getAdapterPosition(), cbSelect.isChecked());
            });
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(Note note);

        void onLongClickListener(Note note);

        void onItemSelectListener(Integer position, boolean isChoose);
    }
}
