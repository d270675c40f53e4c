/*
 * Browses device storage folder by folder and lets the user pick files or folders to move into the
 * vault's hidden folder. The activity-scoped AllFileViewModel holds the current url, the list for
 * that url and the selection-mode flag. Setting the url reloads the list, which is pushed into the
 * adapter. Selected paths live in lstUrlSelect, which the adapter also holds, so rows show their
 * state after a redraw. Selection mode hides the activity toolbar and shows the fragment's own
 * toolbar. The move button expands each selected path into files, moves them on an io thread and
 * returns to the previous screen when done.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.os.Handler;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogProgress;
import com.garbeto.calculatorvault.model.FileModel;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.vault.adapter.AllFileAdapter;
import com.garbeto.calculatorvault.ui.vault.viewmodel.AllFileViewModel;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllFileFragment extends BaseFragment {
    @BindView(R.id.rcv_all_file)
    RecyclerView rcvFile;
    @BindView(R.id.toolbar_frm)
    Toolbar mToolbar;
    private AllFileViewModel allFileViewModel;
    private AllFileAdapter mAllFileAdapter;
    /**
     * Shared by reference with the adapter; every add, remove and clear here is what rows show
     * once they are redrawn.
     */
    private List<String> lstUrlSelect = new ArrayList<>();
    private ActionMenuItemView menuItemSelect;
    private DialogProgress dialogProgress;

    @Override
    protected void initViewModel() {
        // Scoped to the activity, so the url and selection flag are shared with any other fragment
        // of that activity that asks for this view model.
        allFileViewModel = ViewModelProviders.of(requireActivity()).get(AllFileViewModel.class);
        allFileViewModel.getUrl().observe(getViewLifecycleOwner(), url -> {
            allFileViewModel.getListFileWithUrl(url);
        });

        allFileViewModel.getLstFile().observe(getViewLifecycleOwner(), list -> mAllFileAdapter.addAll(list));
        // Leaving selection mode clears lstUrlSelect, unchecks the select-all icon and redraws all
        // rows. Every call of setIsSelectFile(false) therefore also drops the selection.
        allFileViewModel.getIsSelectFile().observe(getViewLifecycleOwner(), aBoolean -> {
            showHideToolbarActivity(!aBoolean);
            mToolbar.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            if (!aBoolean) {
                lstUrlSelect.clear();
                setStageIconSelectAll(false);
                mAllFileAdapter.updateItemView();
            }
        });
    }

    @Override
    protected void initView() {
        showHideToolbarActivity(true);
        setHasOptionsMenu(true);
        mToolbar.inflateMenu(R.menu.menu_select_all_file);
        setTitleToolbarCenter(getResources().getString(R.string.all_file));
        mToolbar.setNavigationOnClickListener(view -> {
            allFileViewModel.setIsSelectFile(false);
        });
        menuItemSelect = mToolbar.findViewById(R.id.action_select);

        // On a true result, the callback goes back to the previous screen after 400 ms.
        dialogProgress = new DialogProgress(requireContext(), aBoolean -> {
            if (aBoolean) {
                new Handler().postDelayed(() -> ((MainActivity) requireActivity()).onBackHostFragment(), 400);
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter starts empty; rows arrive through the getLstFile observer.
        mAllFileAdapter = new AllFileAdapter(new ArrayList<>(), lstUrlSelect, new AllFileAdapter.ItemFileClick() {
            @Override
            public void onItemFileClickListener(FileModel fileModel, int position) {
                // Outside selection mode, a folder tap opens the folder instead of selecting it. A
                // folder named "0" is titled as internal storage.
                if (fileModel.isFolder && !allFileViewModel.getIsSelectFile().getValue()) {
                    lstUrlSelect.clear();
                    allFileViewModel.setUrl(fileModel.path);
                    setTitleToolbar("0".equals(fileModel.fileName) ? getString(R.string.internal_storage) : fileModel.fileName);
                    return;
                }

                // Parent-folder rows are never selectable. For other rows, a tap toggles the path:
                // it is removed if present, added otherwise.
                if (!fileModel.isParentFolder) {
                    if (!lstUrlSelect.isEmpty()) {
                        boolean isSelect = false;
                        for (String url : lstUrlSelect) {
                            if (url.equals(fileModel.path)) {
                                isSelect = true;
                                break;
                            }
                        }

                        if (isSelect) {
                            lstUrlSelect.remove(fileModel.path);
                        } else {
                            lstUrlSelect.add(fileModel.path);
                        }
                    } else {
                        lstUrlSelect.add(fileModel.path);
                    }

                    // Example: with 2 of 5 selectable rows chosen, tapping an unchosen row sets
                    // the title to "3/5"; reaching "5/5" checks the select-all icon.
                    mToolbar.setTitle(lstUrlSelect.size() + "/" + mAllFileAdapter.getItemCountNotParent());
                    // If the last selected path was just removed, this ends selection mode, and
                    // the observer then clears and redraws everything.
                    allFileViewModel.setIsSelectFile(!lstUrlSelect.isEmpty());

                    if (lstUrlSelect.size() == mAllFileAdapter.getItemCountNotParent()) {
                        setStageIconSelectAll(true);
                    } else {
                        setStageIconSelectAll(false);
                    }

                    mAllFileAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onItemFileLongclickListener(FileModel fileModel, int position) {
                // A long press only starts selection on a folder row that is not the parent entry,
                // and only outside selection mode.
                if (allFileViewModel.getIsSelectFile().getValue() || !fileModel.isFolder || fileModel.isParentFolder)
                    return;
                // postValue applies later on the main thread; the 300 ms delay lets it take
                // effect. The click handler then sees selection mode on and selects the folder
                // rather than opening it.
                allFileViewModel.getIsSelectFile().postValue(true);
                new Handler().postDelayed(() -> {
                    onItemFileClickListener(fileModel, position);
                }, 300);
            }
        });
        rcvFile.setAdapter(mAllFileAdapter);
        // Browsing starts at the internal storage root, and setting it triggers the first load.
        allFileViewModel.setUrl(Config.PATH_INTERNAL_STORAGE);
    }

    @Override
    protected void initControl() {
        super.initControl();
        setOnBackPressListener(this::onBackPress);
        menuItemSelect.setOnClickListener(view -> {
            // Select-all toggles. With fewer than all chosen, every non-parent row is selected
            // (3/5 becomes 5/5); with all chosen, the list is cleared (5/5 becomes 0/5). Clearing
            // here leaves selection mode on.
            if (lstUrlSelect.size() < mAllFileAdapter.getItemCountNotParent()) {
                lstUrlSelect.clear();
                for (FileModel fileModel : mAllFileAdapter.getLstData()) {
                    if (!fileModel.isParentFolder) {
                        lstUrlSelect.add(fileModel.path);
                    }
                }
                setStageIconSelectAll(true);
            } else {
                lstUrlSelect.clear();
                setStageIconSelectAll(false);
            }
            mToolbar.setTitle(lstUrlSelect.size() + "/" + mAllFileAdapter.getItemCountNotParent());
            mAllFileAdapter.updateItemView();
        });
    }

    /**
     * The checked icon means every selectable row is chosen.
     */
    private void setStageIconSelectAll(boolean isSelect) {
        menuItemSelect.setIcon(getResources().getDrawable(isSelect ? R.drawable.ic_dark_menu_radio_checked : R.drawable.ic_dark_menu_radio_uncheck));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_all_folder, menu);
        boolean isShowFileHidden = PreferencesHelper.getBoolean("show file hidden", false);
        MenuItem menuItem = menu.findItem(R.id.action_show_hide_file);
        // The title offers the opposite of the current "show file hidden" preference.
        menuItem.setTitle(getString(isShowFileHidden ? R.string.stop_show_hide_file : R.string.show_hide_file));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_show_hide_file) {
            boolean isShowFileHidden = PreferencesHelper.getBoolean("show file hidden", false);
            // Flips the preference, updates the title to match, and reloads the current url so the
            // list follows the new setting.
            item.setTitle(getString(!isShowFileHidden ? R.string.stop_show_hide_file : R.string.show_hide_file));
            PreferencesHelper.putBoolean("show file hidden", !isShowFileHidden);
            allFileViewModel.getListFileWithUrl(allFileViewModel.getUrl().getValue());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_move})
    void click(View view) {
        if (view.getId() == R.id.btn_move) {
            // Moving needs at least one selected path; otherwise only a toast is shown.
            if (lstUrlSelect.isEmpty()) {
                toast(getString(R.string.error_choose_least_item));
            } else {
                new CustomDialog(requireContext()).setTitle(R.string.move_to_vault).setMessage("Are you sure you want to Hide the file ?").setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    List<String> filesHide = new ArrayList<>();
                    for (String url : lstUrlSelect) {
                        // Each selected path is expanded by getAllFileWithUrl, so one selected
                        // folder can add many paths.
                        filesHide.addAll(AllFileViewModel.getAllFileWithUrl(url));
                    }

                    FileManager fileManager = new FileManager(getContext());
                    // The destination is a subfolder of the hidden folder named after the title of
                    // getFolder().
                    String des = Config.PATH_HIDDEN_FOLDER + File.separator + getFolder().getTitle();
                    List<File> fileMoves = new ArrayList<>();
                    long size = 0;

                    for (String urlHide : filesHide) {
                        File fileHide = new File(urlHide);
                        // The byte lengths of all files are summed and passed to moveFiles
                        // together with the file list and destination.
                        size += fileHide.length();
                        fileMoves.add(fileHide);
                    }

                    File desFileHide = new File(des);

                    // The move runs on the io scheduler and reports on the main thread. The
                    // subscription is kept in compositeDisposable.
                    compositeDisposable.add(fileManager.moveFiles(size, fileMoves, desFileHide).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(moveObserver()));
                }).setCancelable(true).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
            }
        }
    }

    /**
     * Progress pairs from onNext are ignored; only the error and completion results affect the
     * screen.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> moveObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(@NonNull Pair<Integer, Integer> integerIntegerPair) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                toast(getString(R.string.move_failed));
            }

            @Override
            public void onComplete() {
                // Ending selection mode here also clears lstUrlSelect through the observer.
                allFileViewModel.setIsSelectFile(false);
                // After the move, selection ends and the screen goes back after 400 ms, unless the
                // user has left it already.
                new Handler().postDelayed(() -> { if (isAdded()) ((MainActivity) requireActivity()).onBackHostFragment(); }, 400);
            }
        };
    }

    /**
     * Returns false when the press was handled here: by leaving selection mode, or by going up
     * when the first row is the parent entry. Returns true only when neither applies.
     */
    @Override
    public boolean onBackPress() {
        List<FileModel> lstFile = allFileViewModel.getLstFile().getValue();
        if (allFileViewModel.getIsSelectFile().getValue()) {
            allFileViewModel.setIsSelectFile(false);
            return false;
        } else if (lstFile != null && lstFile.size() != 0) {
            // The parent entry, when present, is the first row, and its path is the folder one
            // level up.
            FileModel fileModelCheck = lstFile.get(0);
            if (fileModelCheck.isParentFolder) {
                allFileViewModel.setUrl(fileModelCheck.path);
                setTitleToolbar("0".equals(fileModelCheck.fileName) ? getString(R.string.internal_storage) : fileModelCheck.fileName);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        // Sets the drawer state each time the screen starts.
        super.onStart();
        setStageDrawerLayout(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_all_file;
    }
}
