/*
 * Builds dialogs whose title, message, extra views and two buttons live in an inflated custom
 * layout, not in the platform dialog's own parts. Every section starts hidden, and each setter
 * reveals and fills only its own section. Button clicks run the caller's listener and then call
 * dismiss. Dismiss closes the dialog only once create or show has stored it, and only while
 * dismissible is true. The stored AlertDialog is also what listeners receive, so create or show
 * must run before any click can reach them.
 */
package com.garbeto.calculatorvault.ui.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garbeto.calculatorvault.R;

public class CustomDialog extends AlertDialog.Builder {

    private LinearLayout mViews;
    private View dialog_design;
    /**
     * Set by create and show and null until one of them runs, so dismiss does nothing before that.
     */
    private AlertDialog dialog;
    /**
     * Read at click time through dismiss, so setDismissibleOnButtonClick may be called before or
     * after the buttons are added.
     */
    private boolean dismissible = true;

    public CustomDialog(Context context) {
        super(context);
        load(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        load(context);
    }

    private void load(Context context) {
        // Inflated with no parent; setView below hands it to the builder, which places it in the
        // dialog when the dialog is built.
        dialog_design = LayoutInflater.from(context).inflate(R.layout.fragment_dialog, null);
        mViews = dialog_design.findViewById(R.id.mViews);
        // All five sections start hidden so that a part the caller never sets never shows.
        dialog_design.findViewById(R.id.mTitle).setVisibility(View.GONE);
        dialog_design.findViewById(R.id.mMessage).setVisibility(View.GONE);
        dialog_design.findViewById(R.id.mButtons).setVisibility(View.GONE);
        dialog_design.findViewById(R.id.mButtonPos).setVisibility(View.GONE);
        dialog_design.findViewById(R.id.mButtonNeg).setVisibility(View.GONE);
        setView(dialog_design);
    }

    @Override
    public CustomDialog setTitle(int titleId) {
        // Resolves the resource and delegates, so both overloads share one path.
        return setTitle(getContext().getString(titleId));
    }

    @Override
    public CustomDialog setTitle(CharSequence title) {
        dialog_design.findViewById(R.id.mTitle).setVisibility(View.VISIBLE);
        ((TextView) dialog_design.findViewById(R.id.mTitle)).setText(title);
        return this;
    }

    public CustomDialog addView(View view) {
        mViews.addView(view);
        return this;
    }

    public CustomDialog setDismissibleOnButtonClick(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    @Override
    public CustomDialog setMessage(int messageId) {
        return setMessage(getContext().getString(messageId));
    }

    @Override
    public CustomDialog setMessage(CharSequence message) {
        dialog_design.findViewById(R.id.mMessage).setVisibility(View.VISIBLE);
        ((TextView) dialog_design.findViewById(R.id.mMessage)).setText(message);
        return this;
    }

    @Override
    public CustomDialog setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getString(textId), listener);
    }

    @Override
    public CustomDialog setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        // The shared button bar is revealed by whichever button setter runs first; a lone positive
        // button leaves the negative one hidden.
        dialog_design.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
        dialog_design.findViewById(R.id.mButtonPos).setVisibility(View.VISIBLE);
        ((Button) dialog_design.findViewById(R.id.mButtonPos)).setText(text);
        dialog_design.findViewById(R.id.mButtonPos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog showing; both
                // buttons pass 0 as the which value, so one listener cannot tell them apart by
                // that argument.
                if (listener != null)   listener.onClick(dialog, 0);
                CustomDialog.this.dismiss();
            }
        });
        return this;
    }

    @Override
    public CustomDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getString(textId), listener);
    }

    @Override
    public CustomDialog setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        dialog_design.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
        dialog_design.findViewById(R.id.mButtonNeg).setVisibility(View.VISIBLE);
        ((Button) dialog_design.findViewById(R.id.mButtonNeg)).setText(text);
        dialog_design.findViewById(R.id.mButtonNeg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)   listener.onClick(dialog, 0);
                CustomDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * Not an override of the builder; a no-op when nothing has been created yet or when dismissing
     * on button click was turned off.
     */
    public void dismiss() {
        if (dialog != null && dismissible)
            dialog.dismiss();
    }

    @Override
    public AlertDialog create() {
        // Keeps the built dialog so the button handlers can pass it to listeners and close it.
        return dialog = super.create();
    }

    @Override
    public AlertDialog show() {
        try {
            // Clears the window's default background so only the layout's own styling shows; any
            // exception, including a background that is not an InsetDrawable, is ignored and the
            // last stored dialog is returned.
            dialog = super.show();
            ((InsetDrawable)dialog.getWindow().getDecorView().getBackground()).setAlpha(0);
        } catch (Exception e) {
        }
        return dialog;
    }

}
