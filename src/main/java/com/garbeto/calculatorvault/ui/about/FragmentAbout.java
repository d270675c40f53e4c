/*
 * Shows the about screen: a version label, a logo picked from the stored home-icon choice, a menu
 * with a like action, and rows that open the policy page or compose a feedback message. The base
 * fragment takes the layout from getLayoutResource and runs the work placed in the init hooks.
 */
package com.garbeto.calculatorvault.ui.about;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ads.control.Rate;
import com.ads.control.funtion.UtilsApp;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.makeramen.roundedimageview.RoundedImageView;

public class FragmentAbout extends BaseFragment {
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.im_logo)
    RoundedImageView imLogo;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initView() {
        // Without this, onCreateOptionsMenu is never called and the like action never appears.
        setHasOptionsMenu(true);
        setTitleToolbarCenter(getString(R.string.menu_about));
    }

    @Override
    protected void initData() {
        // The version shown is a fixed string formatted into the txt_v resource.
        tvVersionName.setText(getString(R.string.txt_v, "1.0.0"));
        // Stored index, 0 when never saved; it must lie within Config.lstIconApp or the array
        // lookup below throws.
        int currentIndex = PreferencesHelper.getInt("icon home application", 0);
        imLogo.setImageResource(Config.lstIconApp[currentIndex].getIconPreview());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_about, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_like) {
            // Returning true marks the like item as handled here; every other item falls through
            // to the superclass.
            Rate.Show(getActivity(), 1, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.inf_policy, R.id.inf_term_service, R.id.inf_feedback, R.id.inf_help_translate})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.inf_policy:
                // Passes a navigation action id, the policy link resource and the page title to
                // openWebview.
                openWebview(R.id.action_nav_about_to_nav_webview_information, getString(R.string.link_policy), getString(R.string.privacy_policy));
                break;
            case R.id.inf_term_service:
                break;
            case R.id.inf_feedback:
                // Feedback and help-translate send to the same address and differ only in the
                // subject string.
                UtilsApp.SendFeedBack(getActivity(), getString(R.string.email_feedback), getString(R.string.feed_back));
                break;
            case R.id.inf_help_translate:
                UtilsApp.SendFeedBack(getActivity(), getString(R.string.email_feedback), getString(R.string.help_transtalte));
                break;
            default:
                break;
        }
    }
}
