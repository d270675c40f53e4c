/*
 * Shows the general settings screen, where switch rows mirror boolean preferences and two rows
 * open dialogs for the slideshow interval and transition. initData reads each stored value into
 * its row. initControl then attaches listeners that write each switch change straight back under
 * the same preference key. Reads and writes share these key strings, so renaming a key in only one
 * place stops that value from persisting.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogSelectItem;
import com.garbeto.calculatorvault.dialog.DialogTimeSlideshow;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.widget.MenuItemInformation;

public class GeneralSettingFragment extends BaseFragment {
    /**
     * Filled by GeneralSettingFragment_ViewBinding and set back to null by its unbind, so these
     * rows may only be touched while the view is bound.
     */
    @BindView(R.id.inf_recycle_bin)
    MenuItemInformation infRecycleBin;
    @BindView(R.id.inf_slideshow_interval)
    MenuItemInformation infSlideshowInterval;
    @BindView(R.id.inf_slideshow_random_play)
    MenuItemInformation infSlideshowRandomPlay;
    @BindView(R.id.inf_slideshow_transition)
    MenuItemInformation infSlideshowTransition;
    @BindView(R.id.inf_shake_close)
    MenuItemInformation infShakeClose;
    @BindView(R.id.inf_play_video_mode)
    MenuItemInformation infPlayVideoMode;

    @Override
    protected void initViewModel() {


    }

    @Override
    protected void initView() {
        setTitleToolbarCenter(getResources().getString(R.string.general));

    }

    @Override
    protected void initData() {
        // These defaults apply when a key was never written: shake-to-home, random play and video
        // mode start off, and the recycle bin starts on.
        boolean shakeClose = PreferencesHelper.getBoolean("shake go to home", false);
        infShakeClose.setSwChecked(shakeClose);
        boolean recycleBin = PreferencesHelper.getBoolean("recycle bin", true);
        infRecycleBin.setSwChecked(recycleBin);
        boolean isRandomPlay = PreferencesHelper.getBoolean("slide show random play", false);
        infSlideshowRandomPlay.setSwChecked(isRandomPlay);
        boolean isPlayVideo = PreferencesHelper.getBoolean("play video mode", false);
        infPlayVideoMode.setSwChecked(isPlayVideo);
        // With nothing stored the interval is 3, formatted into the subtitle through R.string.sec.
        int slideTime = PreferencesHelper.getInt("slideshow time", 3);
        infSlideshowInterval.setTextSub(getString(R.string.sec, slideTime));
        // The stored value is an entry id, but it is used directly as an index into
        // Config.lstAnimSlideShow, so each entry's id must equal its position. With nothing
        // stored, the first entry's id is used.
        int anim = PreferencesHelper.getInt("slide show animation", Config.lstAnimSlideShow[0].getId());
        infSlideshowTransition.setTextSub(Config.lstAnimSlideShow[anim].getTitle());
    }

    @Override
    protected void initControl() {
        super.initControl();
        // Each listener saves the new switch state at once, with no confirm step. Its key must
        // match the one read in initData.
        infShakeClose.setmActionListener(select -> PreferencesHelper.putBoolean("shake go to home", select));
        infRecycleBin.setmActionListener(select -> PreferencesHelper.putBoolean("recycle bin", select));
        infSlideshowRandomPlay.setmActionListener(select -> PreferencesHelper.putBoolean("slide show random play", select));
        infPlayVideoMode.setmActionListener(select -> PreferencesHelper.putBoolean("play video mode", select));

    }

    /**
     * All seven rows route here, but only the interval and transition rows have cases. The others
     * reach no case and do nothing in this method; the switch rows are saved by the listeners set
     * in initControl.
     */
    @OnClick({R.id.inf_theme_manager, R.id.inf_recycle_bin, R.id.inf_slideshow_interval, R.id.inf_slideshow_transition, R.id.inf_slideshow_random_play, R.id.inf_shake_close, R.id.inf_play_video_mode})
    void click(View v) {
        switch (v.getId()) {
            case R.id.inf_slideshow_interval:
                // The callback only refreshes the subtitle with the chosen seconds. This method
                // itself writes no interval preference.
                DialogTimeSlideshow dialogTimeSlideshow = new DialogTimeSlideshow(getContext(), R.style.Theme_Dialog, new DialogTimeSlideshow.SeekbarDialogListener() {
                    @Override
                    public void onTimeSelected(int time) {
                        infSlideshowInterval.setTextSub(getString(R.string.sec, time));
                    }
                });
                dialogTimeSlideshow.show();
                break;
            case R.id.inf_slideshow_transition:
                DialogSelectItem dialogSelectItem = new DialogSelectItem.Builder()
                        .setTitel(getString(R.string.slideshow_transition))
                        .setListSelect(Config.lstAnimSlideShow)
                        .setItemSelectDefault(PreferencesHelper.getInt("slide show animation", Config.lstAnimSlideShow[0].getId()))
                        .setDialogClickListener(data -> {
                            // A null selection leaves both the preference and the subtitle
                            // unchanged.
                            if (data != null) {
                                PreferencesHelper.putInt("slide show animation", data.getId());
                                infSlideshowTransition.setTextSub(data.getTitle());
                            }
                        }).build(getContext());
                dialogSelectItem.show();
                break;
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setting_general;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the false call in onDestroy. This call runs on every start, while the reset
        // runs only once, when the fragment is destroyed.
        setStageDrawerLayout(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setStageDrawerLayout(false);

    }
}
