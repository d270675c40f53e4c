/*
 * Shows a titled list of SelectModel titles from the dialog_select_items layout, where one row can
 * be checked at a time, and passes the chosen model to a listener on OK. Builder gathers the
 * title, default id, items and listener. build creates the dialog holding that builder, and
 * onCreate inflates, binds and fills the list from it. A row click only updates indexSelected,
 * which clickOK turns back into an array entry before dismissing. Cancel, back or an outside touch
 * close it without a callback.
 */
package com.garbeto.calculatorvault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.SelectModel;

public class DialogSelectItems extends Dialog {

    /**
     * Package-private so the binding class in this package can set it.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcv_data)
    ListView rcvData;

    private ArrayAdapter mAdapter;
    private Builder mBuilder;
    /**
     * Row reported on OK. It stays 0 when no id matches the default, so the first row is then
     * checked and reported.
     */
    private int indexSelected;

    public DialogSelectItems(Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature requests are only accepted before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_select_items);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        // The binding searches the decor view for views, so the layout must already be set; a
        // missing id throws.
        ButterKnife.bind(this);

        // Must follow binding, since it uses tvTitle and rcvData.
        initData();
    }

    private void initData() {
        if (!TextUtils.isEmpty(mBuilder.title))
            tvTitle.setText(mBuilder.title);

        // With no data the list stays empty and no click listener is set, and OK reports null.
        if (mBuilder.lstData == null)
            return;

        // Titles are copied in array order, so position i in the list is lstData[i] when clickOK
        // reads it.
        String[] data = new String[mBuilder.lstData.length];
        for (int i = 0; i < mBuilder.lstData.length; i++) {
            data[i] = mBuilder.lstData[i].getTitle();
            // Without a break the last matching id wins; ids [2, 5, 5] with default 5 give index
            // 2.
            if (mBuilder.idDefault == mBuilder.lstData[i].getId())
                indexSelected = i;
        }
        mAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_single_choice inflates a CheckedTextView, so the cast holds.
                CheckedTextView textView = (CheckedTextView) super.getView(position, convertView, parent);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                textView.setMaxLines(2);
                textView.setCheckMarkTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.colorAccent)));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        };
        rcvData.setAdapter(mAdapter);
        rcvData.setDividerHeight(0);
        rcvData.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks the default row so the mark matches indexSelected before the user taps.
        if (indexSelected != -1)
            rcvData.setItemChecked(indexSelected, true);

        rcvData.setOnItemClickListener((adapterView, view, i, l) -> {
            indexSelected = i;
        });
    }

    @OnClick(R.id.tv_ok)
    void clickOK() {
        // With no listener OK only dismisses. An empty array yields null because index 0 is not
        // less than length 0.
        if (mBuilder.mClickInDialogListener != null)
            mBuilder.mClickInDialogListener.onClickOk(mBuilder.lstData == null || indexSelected >= mBuilder.lstData.length
                    ? null : mBuilder.lstData[indexSelected]);

        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void click() {
        dismiss();
    }

    /**
     * The dialog reads these fields in onCreate, so changes made after build but before the first
     * show are still used.
     */
    public static class Builder {
        private String title;
        private int idDefault;
        private SelectModel[] lstData;
        private ClickInDialogListener mClickInDialogListener;

        public Builder setTitel(String title) {
            this.title = title;
            return this;
        }

        public Builder setItemSelectDefault(int id) {
            this.idDefault = id;
            return this;
        }

        public Builder setListSelect(SelectModel[] data) {
            this.lstData = data;
            return this;
        }

        public Builder setDialogClickListener(ClickInDialogListener listener) {
            this.mClickInDialogListener = listener;
            return this;
        }

        /**
         * Requires the Theme_Dialog window background to be an InsetDrawable, otherwise the cast
         * throws; alpha 0 hides it.
         */
        public DialogSelectItems build(Context context) {
            DialogSelectItems dialog = new DialogSelectItems(context, R.style.Theme_Dialog, this);
            ((InsetDrawable) dialog.getWindow().getDecorView().getBackground()).setAlpha(0);

            return dialog;
        }

        /**
         * Gets the chosen model, or null when no items were given.
         */
        public interface ClickInDialogListener {
            void onClickOk(SelectModel data);
        }
    }

}
