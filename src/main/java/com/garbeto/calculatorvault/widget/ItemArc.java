package com.garbeto.calculatorvault.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garbeto.calculatorvault.R;

public class ItemArc extends LinearLayout {

    private TextView tv;
    private ImageView imv;
    public ItemArc(Context context) {
        super(context);
        initView(context);
    }

    public ItemArc(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
        initParams(context, attributeSet);
    }

    public ItemArc(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
        initParams(context, attributeSet);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.item_arc, this, true);
        tv = rootView.findViewById(R.id.tv);
        imv = rootView.findViewById(R.id.imv);
    }

    // Indices refer to positions in R.styleable.ItemArcComponent
    private void initParams(Context context, AttributeSet attributeSet){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ItemArcComponent, 0,0);
        String name = typedArray.getString(2);
        Drawable drawable = typedArray.getDrawable(0);
        Drawable icon = typedArray.getDrawable(1);
        typedArray.recycle();
        tv.setText(name);
        if (drawable != null){
            imv.setBackground(drawable);
        }
        if (icon != null){
            imv.setImageDrawable(icon);
        }
    }
}
