/*
 * Lets the user set the slideshow interval with a seek bar and stores it under the "slideshow
 * time" preference. initData ties the bar to a label showing the value, then loads the stored
 * value, with 3 as the default. OK saves the bar's progress and passes it to the listener, while
 * Cancel only dismisses.
 */
package com.garbeto.calculatorvault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

public class DialogTimeSlideshow extends Dialog {

    @BindView(R.id.tv_time_total)
    TextView tvTimeTotal;
    @BindView(R.id.sb_time)
    SeekBar sbTime;

    private SeekbarDialogListener mSeekbarDialogListener;

    public DialogTimeSlideshow(Context context,
                               int themeResId, SeekbarDialogListener listener) {
        super(context, themeResId);
        ((InsetDrawable) getWindow().getDecorView().getBackground()).setAlpha(0);
        mSeekbarDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_time_slideshow);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);
        // Comes after setContentView because the binding finds the bar and label in the decor
        // view.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The slideshow interval is at least one second
                if(i < 1){
                    // Pushing progress back to 1 keeps the bar at the minimum as well; dragging to
                    // 0 leaves both the bar and the label at 1.
                    seekBar.setProgress(1);
                    i = 1;
                }

                // The value is passed as text, so progress 5 fills the string with "5".
                tvTimeTotal.setText(getContext().getResources().getString(R.string.time_slideshow_total, (i + "")));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The listener is attached first so this call also updates the label whenever it changes
        // the progress.
        sbTime.setProgress(PreferencesHelper.getInt("slideshow time", 3));
        // Sets the label directly because setProgress does not notify when the bar already holds
        // that value. This read must use the same key and default as the line above.
        tvTimeTotal.setText(getContext().getResources().getString(R.string.time_slideshow_total, (PreferencesHelper.getInt("slideshow time", 3) + "")));
    }

    @OnClick(R.id.tv_cancel)
    void click() {
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    void clickOK(){
        // Saved on OK only, so Cancel keeps the stored time. The listener runs after dismiss and
        // is called without a null check, so a listener is required.
        PreferencesHelper.putInt("slideshow time", sbTime.getProgress());
        dismiss();
        mSeekbarDialogListener.onTimeSelected(sbTime.getProgress());
    }

    public interface SeekbarDialogListener {
         void onTimeSelected(int time);
    }
}
