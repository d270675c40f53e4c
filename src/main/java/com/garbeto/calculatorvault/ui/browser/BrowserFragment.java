/*
 * Shows the saved browser bookmarks in a four-column grid and lets the user open, delete and seed
 * them. The first time the tab opens, four search-engine bookmarks are inserted through the view
 * model. A tap opens the bookmark in the details screen, and a long press deletes it unless it is
 * the only one. Both the floating button and the menu delete WebView database files, and the back
 * button returns to HomeScreen. initData uses the browserViewModel created in initViewModel, and
 * the list observer writes into the adapter built in initData.
 */
package com.garbeto.calculatorvault.ui.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garbeto.calculatorvault.App;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.browser.adapter.BrowserAdapter;
import com.garbeto.calculatorvault.ui.browser.viewmodel.BrowserViewModel;
import com.garbeto.calculatorvault.ui.vault.dialog.ConfirmClearCacheDialog;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BrowserFragment extends BaseFragment {

    @BindView(R.id.rcv_folder)
    RecyclerView rcvBrowser;
    @BindView(R.id.action_clean_cache)
    ExtendedFloatingActionButton clean_cache;
    @BindView(R.id.statusBack)
    FloatingActionButton statusBack;
    private BrowserAdapter mBrowserAdapter;
    private BrowserViewModel browserViewModel;

    /**
     * Always reports true, whatever state the screen is in.
     */
    @Override
    public boolean onBackPress() {
        return true;
    }

    @Override
    public void initViewModel() {
        // ViewModelProviders.of(this) scopes the model to this fragment, so it lives on across
        // configuration changes.
        browserViewModel = ViewModelProviders.of(this).get(BrowserViewModel.class);
        // Tying the observer to the view lifecycle stops it when the view is destroyed, so a
        // re-created view doesn't get a second, stale observer. Each emission hands the whole list
        // to addAll.
        browserViewModel.getListBrowser().observe(getViewLifecycleOwner(), browserData -> {
            mBrowserAdapter.addAll(browserData);
        });

        clean_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On OK, the two WebView database files are deleted through the application
                // context. Any exception is swallowed, so the "Cleaned" toast appears only when
                // neither delete threw.
                new ConfirmClearCacheDialog.Builder()
                        .setTitle(getString(R.string.clean_cache))
                        .setMessage("Do you want to clear cache?")
                        .setOnClickListener(new ConfirmClearCacheDialog.Builder.OnClickDialog() {
                            @Override
                            public void onOK() {
                                try {
                                    App.getInstance().deleteDatabase("webview.db");
                                    App.getInstance().deleteDatabase("webviewCache.db");
                                    Toast.makeText(requireContext(), "Cleaned", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).build(getActivity())
                        .show();
            }
        });
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HomeScreen in the task,
        // and the host activity is then finished so back doesn't return to it.
        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), HomeScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                requireActivity().finish();
            }
        });
        // The screenshot block follows a stored preference, off by default.
        setProhibitScreenshort(PreferencesHelper.getBoolean("prohibit screenshort", false));

        // Four columns, so the four seeded bookmarks fill exactly one row.
        rcvBrowser.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_browser, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Same deletion as the floating button, but with no message and no toast.
            case R.id.action_clean_cache: {
                new ConfirmClearCacheDialog.Builder()
                        .setTitle(getString(R.string.clean_cache))
                        .setOnClickListener(new ConfirmClearCacheDialog.Builder.OnClickDialog() {
                            @Override
                            public void onOK() {
                                try {
                                    App.getInstance().deleteDatabase("webview.db");
                                    App.getInstance().deleteDatabase("webviewCache.db");
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).build(getActivity())
                        .show();
                return true;
            }
            // Consumes the search item without doing anything.
            case R.id.action_search: {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        // Without this call the options-menu callbacks above are not invoked for this fragment.
        setHasOptionsMenu(true);
        setTitleToolbarCenter(getString(R.string.menu_browser));
    }

    @Override
    public void initData() {
        // The flag is set to false before the insert is even subscribed, so the seed runs at most
        // once, even if the insert later fails.
        if (PreferencesHelper.getBoolean("first open tab browser", true)) {
            PreferencesHelper.putBoolean("first open tab browser", false);
            List<BrowserModel> lst = new ArrayList<>();
            // Icons are stored as full resource names of the form package:drawable/entry, not as
            // int ids.
            lst.add(new BrowserModel("https://www.google.com/", getString(R.string.google), getResources().getResourceName(R.drawable.ic_dark_browser_google)));
            lst.add(new BrowserModel("https://duckduckgo.com/", getString(R.string.duckduck), getResources().getResourceName(R.drawable.logo_duckduck)));
            lst.add(new BrowserModel("https://www.searchencrypt.com/", getString(R.string.search_encrypt), getResources().getResourceName(R.drawable.logo_search_encrypt)));
            lst.add(new BrowserModel("https://www.qwant.com/", getString(R.string.qwant), getResources().getResourceName(R.drawable.logo_qwant)));
            // The insert runs on the io scheduler and completes on the main thread with an empty
            // callback. Adding it to compositeDisposable lets it be cancelled together with the
            // fragment's other subscriptions.
            compositeDisposable.add(browserViewModel.insertBrowser(lst)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                    }));
        }
        // The adapter starts from the view model's current list; later LiveData emissions arrive
        // through the addAll in initViewModel.
        mBrowserAdapter = new BrowserAdapter(browserViewModel.getLstData(), new BrowserAdapter.ClickItem() {
            @Override
            public void onClickItemListener(BrowserModel browser) {
                Bundle bundle = new Bundle();
                // The whole BrowserModel is passed as a Serializable under BROWSER_DATA, the key
                // the details fragment reads.
                bundle.putSerializable(BrowserDetailsFragment.BROWSER_DATA, browser);
                navigate(R.id.action_nav_browser_to_nav_webview, bundle);
            }

            @Override
            public void onLongClickItemListener(BrowserModel browser) {
                // Deletion is refused when the adapter holds exactly one item, so at least one
                // bookmark always remains. With three items, for example, the dialog is shown and
                // a delete leaves two.
                if (mBrowserAdapter.getItemCount() != 1) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.delete_bookmark))
                            .setMessage(getString(R.string.question_delete_bookmark))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                                // The delete runs on the io scheduler, and the success toast is
                                // shown on the main thread once it completes.
                                compositeDisposable.add(browserViewModel.deleteBookmark(browser)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(() -> {
                                            toast(getString(R.string.delete_success));
                                        }));
                            })
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                } else {
                    toast(getString(R.string.not_delete_last_item));
                }
            }
        });
        rcvBrowser.setAdapter(mBrowserAdapter);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_browser;
    }
}
