/*
 * Lets the user pick the app language from a single-choice list and applies it on OK. The list
 * shows Toolbox.lstLanguage, while the code applied comes from Toolbox.lstCodeLanguage at the same
 * position, so both arrays must keep the same order. initView finds the views, then initData
 * checks the current language, records row clicks in index and wires Cancel and OK. Only OK calls
 * Toolbox.setLocale and then the optional listener.
 */
package com.garbeto.calculatorvault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.utils.Toolbox;

public class DialogSelectLanguage extends Dialog {

    private TextView tvCancel;
    private TextView tvOK;
    private ListView rcvData;

    private ArrayAdapter mAdapter;
    private ChangeLanguageListener mChangeLanguageListener;

    /**
     * Position in both language arrays. It stays 0, the first language, when the saved code
     * matches no entry.
     */
    private int index;

    public DialogSelectLanguage(Context context, int themeResId, ChangeLanguageListener listener) {
        super(context, themeResId);
        ((InsetDrawable) getWindow().getDecorView().getBackground()).setAlpha(0);
        mChangeLanguageListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_language);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        // initView must come first because initData uses the views it finds.
        initView();
        initData();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvOK = findViewById(R.id.tv_ok);
        rcvData = findViewById(R.id.rcv_data);
    }

    private void initData() {
        String language = Toolbox.getPreLanguage(getContext());
        for(int i = 0; i < Toolbox.lstCodeLanguage.length; i++){
            // Exact string comparison, so the stored code must match an entry character for
            // character.
            if(language.equals(Toolbox.lstCodeLanguage[i])){
                index = i;
                break;
            }
        }
        mAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, Toolbox.lstLanguage) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView textView = (CheckedTextView) super.getView(position, convertView, parent);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                textView.setCheckMarkTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.colorAccent)));
                return textView;
            }
        };
        rcvData.setAdapter(mAdapter);
        rcvData.setDividerHeight(0);
        rcvData.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks the current language, so OK without any click reapplies it.
        rcvData.setItemChecked(index, true);
        rcvData.setOnItemClickListener((adapterView, view, i, l) -> {
            index = i;
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });

        tvOK.setOnClickListener(view-> {
            // The locale is set before the listener runs, so onChanged sees the new setting.
            Toolbox.setLocale(getContext(), Toolbox.lstCodeLanguage[index]);
            if(mChangeLanguageListener != null)
                mChangeLanguageListener.onChanged();
            dismiss();
        });
    }

    public interface ChangeLanguageListener {
         void onChanged();
    }
}
