/*
 * Lists folder names as radio rows for picking one destination. The names come from the list
 * passed in, which is held by reference. The chosen name is kept in fileChosse. Tapping a row
 * replaces the choice and rebinds every row, so only the row with that name is checked. getFolder
 * returns the choice, or an empty string when nothing is chosen.
 */
package com.garbeto.calculatorvault.ui.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbeto.calculatorvault.R;

import java.util.ArrayList;
import java.util.List;

public class FileMoveAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> list;
    private List<String> fileChosse = new ArrayList<>();
    private Context context;

    public FileMoveAdapter(Context context, List<String> data) {
        this.context = context;
        this.list = data;
    }

    public List<String> getFileChosse() {
        return fileChosse;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_move_file, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListViewHolder listViewHolder = (ListViewHolder) holder;
        String data = list.get(position);
        listViewHolder.rd.setText(data);
        for (String myData : fileChosse) {
            listViewHolder.rd.setChecked(myData.equals(data));
        }
        // single choice: the tapped folder replaces any previous selection
        listViewHolder.itemView.setOnClickListener(v -> {
            fileChosse.clear();
            fileChosse.add(data);
            notifyDataSetChanged();
        });
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list != null ? list.size() : 0;
    }

    /**
     * Only the first entry is read, since a tap always leaves exactly one name in the list.
     */
    public String getFolder() {
        return fileChosse.isEmpty() ? "" : fileChosse.get(0);
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rd)
        RadioButton rd;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
