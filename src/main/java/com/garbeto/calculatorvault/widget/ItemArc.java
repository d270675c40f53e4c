/*
 * Compound view that inflates a label-and-image layout into itself and, when built from XML, fills
 * the label and the image from ItemArcComponent attributes. Each constructor inflates first so tv
 * and imv exist before initParams writes to them; the code-only constructor reads no attributes
 * and keeps the layout's own content.
 */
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
        // Passing this with attach set to true adds the children to this LinearLayout and returns
        // this view, so the lookups below search its new children.
        View rootView = inflater.inflate(R.layout.item_arc, this, true);
        tv = rootView.findViewById(R.id.tv);
        imv = rootView.findViewById(R.id.imv);
    }

    private void initParams(Context context, AttributeSet attributeSet){
        // No default style attribute or resource is given, so values come only from the XML set
        // and the theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ItemArcComponent, 0,0);
        String name = typedArray.getString(R.styleable.ItemArcComponent_arcName);
        Drawable drawable = typedArray.getDrawable(R.styleable.ItemArcComponent_arcBackground);
        Drawable icon = typedArray.getDrawable(R.styleable.ItemArcComponent_arcIcon);
        // Recycled only after all three reads; the string and drawables already fetched stay
        // usable.
        typedArray.recycle();
        // A missing arcName gives null, which empties the label, while the drawables below are
        // applied only when present so the layout's own images remain otherwise.
        tv.setText(name);
        if (drawable != null){
            imv.setBackground(drawable);
        }
        if (icon != null){
            imv.setImageDrawable(icon);
        }
    }
}
