/*
 * Non-cancelable dialog that reports the progress of a file operation as a count, a percent and a
 * circular indicator, then switches to a done state. Callers may call setCurrentValue before or
 * after show. Values are kept in fields and pushed to the views once ButterKnife binds them in
 * onCreate. completed swaps the indicator for a done image. The cancel button tells
 * OnResultListener whether the count reached the maximum.
 */
package com.garbeto.calculatorvault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.widget.circularprogressindicator.CircularProgressIndicator;

import java.text.DecimalFormat;

public class DialogProgress extends Dialog {
    @BindView(R.id.progress) CircularProgressIndicator mProgressIndicator;
    @BindView(R.id.tv_progress) TextView tvProgress;
    @BindView(R.id.tv_percent) TextView tvPercent;
    @BindView(R.id.im_done) ImageView imDone;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.tv_title) TextView tvTitle;

    private OnResultListener mOnResultListener;
    /**
     * Last reported values. currentValue is clamped so it never exceeds maxValue.
     */
    private int currentValue, maxValue;

    public DialogProgress(Context context, int themeResId, OnResultListener onResultListener) {
        super(context, themeResId);
        mOnResultListener = onResultListener;
    }

    public DialogProgress(Context context, OnResultListener onResultListener) {
        super(context);
        // Clears the inset background at construction. This constructor uses the default theme,
        // and the cast requires its decor background to be an InsetDrawable.
        InsetDrawable insetDrawable = (InsetDrawable) getWindow().getDecorView().getBackground();
        insetDrawable.setAlpha(0);
        mOnResultListener = onResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        // The back button cannot close it, so users leave through the tv_cancel button.
        setCancelable(false);
        ButterKnife.bind(this);
        initData();
    }

    private void initData(){
        // The display shows whatever values were set before show.
        mProgressIndicator.setMaxProgress(maxValue);
        setCurrentValue(currentValue, maxValue);
    }

    /**
     * Values are stored even before the views are bound, so calls made before show are kept and
     * shown by onCreate.
     */
    public void setCurrentValue(int currentValue, int maxValue) {
        this.currentValue = currentValue;
        this.maxValue = maxValue;

        // Clamping means a report of 7 of 5 is stored and shown as 5/5. Negative values are not
        // clamped.
        if (this.currentValue > maxValue) this.currentValue = maxValue;

        // The views are null until onCreate binds them, so before show only the fields are
        // updated.
        if (tvProgress == null || tvPercent == null || mProgressIndicator == null) return;
        tvProgress.setText(this.currentValue + "/" + maxValue);
        mProgressIndicator.setMaxProgress(maxValue);
        mProgressIndicator.setCurrentProgress(this.currentValue);

        // With a zero maximum, the percent label is left as it was rather than computing a ratio
        // from a zero divisor.
        if (maxValue == 0) return;
        float value = (float) this.currentValue / maxValue;
        // The pattern "##" prints a whole number: 3 of 4 is 0.75 and shows 75, and 1 of 3 shows
        // 33, each followed by the percent string.
        DecimalFormat format = new DecimalFormat("##");
        tvPercent.setText(
                format.format(value * 100) + getContext().getString(R.string.txt_percent)
        );
    }

    public void completed(String title, String message) {
        // Fades out the percent and the ring and fades in the done image over 500 ms. It uses
        // bound views, so it must run after show.
        YoYo.with(Techniques.FadeOut).duration(500).playOn(tvPercent);
        YoYo.with(Techniques.FadeOut).duration(500).playOn(mProgressIndicator);
        YoYo.with(Techniques.FadeIn).duration(500).playOn(imDone);
        tvCancel.setText(getContext().getString(R.string.ok));
        String txtTitle = title + " " + getContext().getResources().getString(R.string.file_title);
        tvTitle.setText(txtTitle);
        // The success message reports maxValue as the file count, not currentValue.
        tvContent.setText(getContext().getString(R.string.file_hidden_success, maxValue, message));
        tvProgress.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_cancel) void click() {
        if (mOnResultListener != null) {
            // Reports completed only when the clamped count equals the maximum. With no listener
            // set, a tap neither reports nor dismisses.
            mOnResultListener.onDismisListener(currentValue == maxValue);
            dismiss();
        }
    }

    public interface OnResultListener {
        void onDismisListener(boolean completed);
    }
}
