/*
 * Stand-in for com.smarteist.autoimageslider.SliderView (the library is not served): a FrameLayout
 * paging a SliderViewAdapter through a ViewPager, with the members SlideShowFragment calls. The
 * transition is an int (Config.lstAnimSlideShow ids: 0 slide, 1 fade, 2 zoom, 3 depth),
 * notifiItem rebinds one page in place, and the page listener gets the real adapter index.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter adapter;
    private final SparseArray<SliderViewAdapter.ViewHolder> shown = new SparseArray<>();
    private OnSliderPageListener pageListener;
    private boolean autoCycle;
    private int direction = LAYOUT_DIRECTION_LTR;
    private int scrollTimeInSec = 2;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (!autoCycle || count == 0) return;
            int current = pager.getCurrentItem();
            pager.setCurrentItem(direction == LAYOUT_DIRECTION_LTR ? (current + 1) % count : (current - 1 + count) % count, true);
            if (autoCycle) handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) pageListener.onSliderPageChanged(position);
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter sliderAdapter) {
        adapter = sliderAdapter;
        adapter.setObserver(() -> pager.getAdapter().notifyDataSetChanged());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return ((SliderViewAdapter.ViewHolder) object).itemView == view;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(container);
                adapter.onBindViewHolder(holder, position);
                container.addView(holder.itemView);
                shown.put(position, holder);
                return holder;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(((SliderViewAdapter.ViewHolder) object).itemView);
                if (shown.get(position) == object) shown.remove(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Pages are rebuilt on every change, so a removed item never leaves a stale page.
                return POSITION_NONE;
            }
        });
    }

    /** Binds the page at position again, for example after a rotation, without moving. */
    @SuppressWarnings("unchecked")
    public void notifiItem(int position) {
        SliderViewAdapter.ViewHolder holder = shown.get(position);
        if (holder != null) adapter.onBindViewHolder(holder, position);
    }

    public int getCurrentPagePosition() {
        return pager.getCurrentItem();
    }

    public void setCurrentPagePosition(int position) {
        pager.setCurrentItem(position, false);
    }

    public void setCurrentPageListener(OnSliderPageListener listener) {
        pageListener = listener;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    /** LAYOUT_DIRECTION_LTR pages forward; any other value pages backward. */
    public void setAutoCycleDirection(int autoCycleDirection) {
        direction = autoCycleDirection;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) stopAutoCycle();
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        autoCycle = true;
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    public void stopAutoCycle() {
        autoCycle = false;
        handler.removeCallbacks(cycle);
    }

    /**
     * Takes an int transition id in this stub, whereas the library's setSliderTransformAnimation
     * takes a SliderAnimations enum value.
     */
    public void setSliderTransformAnimation(int animation) {
        pager.setPageTransformer(false, (page, position) -> {
            float away = Math.min(1f, Math.abs(position));
            page.setAlpha(animation == 0 ? 1f : 1f - away);
            page.setTranslationX(animation == 1 || (animation == 3 && position > 0) ? -position * page.getWidth() : 0f);
            float scale = animation == 2 ? 1f - 0.15f * away : animation == 3 && position > 0 ? 1f - 0.25f * away : 1f;
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
    }

    public interface OnSliderPageListener {
        void onSliderPageChanged(int position);
    }
}
