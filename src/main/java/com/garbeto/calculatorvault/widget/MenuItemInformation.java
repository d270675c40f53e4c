/*
 * Settings-style row that inflates its layout, binds its child views through ButterKnife,
 * configures them from MenuItemInformation XML attributes and forwards switch changes to a
 * listener. The constructor order matters: binding fills the fields that initView and initControl
 * then use. Text and icon attributes only ever reveal views, so their hidden or shown defaults
 * come from the layout, while the subscription image, switch and pro badge are set both ways.
 * After construction, the setters change the same views, and an ActionListener set at any time
 * receives later switch changes.
 */
package com.garbeto.calculatorvault.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbeto.calculatorvault.R;

public class MenuItemInformation extends LinearLayout {
    @BindView(R.id.im_icon)
    ImageView imIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.im_subcription)
    ImageView imSubcription;
    @BindView(R.id.sw_check)
    SwitchCompat swCheck;
    @BindView(R.id.im_icon_sub)
    ImageView imIconSub;

    @BindView(R.id.realTime_image_Pro)
    ImageView pro_star;


    /**
     * May stay null; the switch callback checks it, so toggles before a listener is set are
     * dropped.
     */
    private ActionListener mActionListener;

    public void setmActionListener(ActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    public MenuItemInformation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With a root and no attach flag, inflate attaches the children to this row and returns
        // it, so view is this row.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_item_information, this);
        // Must run before initView and initControl, which would otherwise touch null fields.
        ButterKnife.bind(this, view);
        initView(attrs);
        initControl();
    }

    private void initView(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MenuItemInformation, 0, 0);
        String title = typedArray.getString(R.styleable.MenuItemInformation_mi_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        String description = typedArray.getString(R.styleable.MenuItemInformation_mi_description);
        if (!TextUtils.isEmpty(description)) {
            tvDescription.setText(description);
            tvDescription.setVisibility(VISIBLE);
        }
        String sub = typedArray.getString(R.styleable.MenuItemInformation_mi_sub);
        if (!TextUtils.isEmpty(sub)) {
            tvSub.setText(sub);
            tvSub.setVisibility(VISIBLE);
        }
        Drawable icon = typedArray.getDrawable(R.styleable.MenuItemInformation_mi_icon);
        if (icon != null) {
            imIcon.setImageDrawable(icon);
            imIcon.setVisibility(VISIBLE);
        }
        Drawable iconSub = typedArray.getDrawable(R.styleable.MenuItemInformation_mi_iconSub);
        if (iconSub != null) {
            imIconSub.setImageDrawable(iconSub);
            imIconSub.setVisibility(VISIBLE);
        }
        // Defaults to true, so the subscription image is hidden unless the attribute is set to
        // false.
        final boolean hideSubscription = typedArray.getBoolean(R.styleable.MenuItemInformation_mi_hideSubscription, true);
        imSubcription.setVisibility(hideSubscription ? GONE : VISIBLE);

        final boolean visibleSwCompat = typedArray.getBoolean(R.styleable.MenuItemInformation_mi_showSwitch, false);
        swCheck.setVisibility(visibleSwCompat ? VISIBLE : GONE);

        final boolean isProIcon = typedArray.getBoolean(R.styleable.MenuItemInformation_mi_proItem, false);
        // Recycled after the last read; typedArray must not be used past this line.
        typedArray.recycle();
        pro_star.setVisibility(isProIcon ? VISIBLE : GONE);
    }

    private void initControl() {
        // CompoundButton calls this on user taps and also when setSwChecked changes the state, so
        // the listener sees both.
        swCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mActionListener != null) {
                mActionListener.onCheckedListener(b);
            }
        });
    }

    /**
     * Takes a drawable resource id and always makes the sub icon visible.
     */
    public void setIconSub(int res) {
        imIconSub.setImageResource(res);
        imIconSub.setVisibility(VISIBLE);
    }

    public void setSwCompat(boolean visible) {
        swCheck.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProItem(boolean visible) {
        pro_star.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSwChecked(boolean isCheck) {
        swCheck.setChecked(isCheck);
    }

    /**
     * Disabling fades the row to 30% opacity and disables the row and the switch; other children
     * keep their own enabled state.
     */
    public void setItemEnable(boolean isCheck) {
        this.setEnabled(isCheck);
        this.setAlpha(isCheck ? 1f : .3f);
        swCheck.setEnabled(isCheck);
    }

    /**
     * Null or empty input is ignored, so once shown, a description cannot be cleared or hidden
     * through this method; setTextSub follows the same rule.
     */
    public void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            return;
        }
        tvDescription.setText(description);
        tvDescription.setVisibility(VISIBLE);
    }

    public void setTextSub(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        tvSub.setText(text);
        tvSub.setVisibility(VISIBLE);
    }

    public interface ActionListener {
        void onCheckedListener(boolean isCheck);
    }
}
