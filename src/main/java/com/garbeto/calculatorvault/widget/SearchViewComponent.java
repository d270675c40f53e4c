/*
 * Search bar built as a compound view. It inflates its layout into itself, binds the child views,
 * and forwards each text change of the field to the listener. A tap on the back control asks the
 * listener to close. The clear control only empties the field, and that change then reaches the
 * listener through the same text watcher. With no listener set, all callbacks are skipped.
 */
package com.garbeto.calculatorvault.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garbeto.calculatorvault.R;

/**
 * Search bar: a back control, the query field and a clear control. Every change of the query is
 * handed to the listener as it is typed.
 */
public class SearchViewComponent extends LinearLayout {
    ImageView imCleanSearch;
    EditText edtSearch;
    private SearchViewListener mSearchViewListener;

    public SearchViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this, true);
        // Binding has to follow the inflate, because the fields are filled from the inflated
        // children. The watcher can only be attached afterwards, since edtSearch is null before
        // binding.
        ButterKnife.bind(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for text set in code, so setEdtSearch and the clear
                // control notify the listener too. Clearing reports "".
                if (mSearchViewListener != null) mSearchViewListener.onTextChangeListener(s.toString());
            }
        });
    }

    void click(View view) {
        // Routes by view id; any other id is ignored.
        switch (view.getId()) {
            case R.id.im_clean_search:
                edtSearch.setText("");
                break;
            case R.id.im_back_search:
                if (mSearchViewListener != null) mSearchViewListener.onCloseSearchView();
                break;
        }
    }

    public void setmSearchViewListener(SearchViewListener searchViewListener) {
        // A later call replaces the earlier listener; passing null stops all callbacks.
        this.mSearchViewListener = searchViewListener;
    }

    public void setEdtSearch(String text) {
        edtSearch.setText(text);
    }

    public interface SearchViewListener {
        void onTextChangeListener(String textSearch);

        void onCloseSearchView();
    }
}
