/*
 * Lists the vault's folders in a vertical RecyclerView in which dragging reorders them and saves
 * the new order. After a 400 ms delay, initData asks the view model for all folders. Each folder
 * emission builds a new adapter with a touch helper for dragging. The adapter's callback hands the
 * reordered list to FileManager, which saves it on an io thread. A loading LiveData shows or hides
 * the progress bar.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.vault.adapter.FolderSortAdapter;
import com.garbeto.calculatorvault.ui.vault.viewmodel.VaultViewModel;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.ItemMoveCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class SortFolderFragment extends BaseFragment {
    @BindView(R.id.rcv_folder)
    RecyclerView rcvFolder;
    @BindView(R.id.loading)
    ProgressBar loading;
    private VaultViewModel vaultViewModel;
    private FolderSortAdapter folderSortAdapter;

    @Override
    public int getLayoutResource() {
        // Reuses the vault layout, which supplies rcv_folder and loading.
        return R.layout.fragment_vault;
    }

    @Override
    public void initViewModel() {
        vaultViewModel = ViewModelProviders.of(this).get(VaultViewModel.class);
        // Each emission replaces the adapter and attaches a new touch helper, so any earlier
        // unsaved drag state is lost.
        vaultViewModel.getFolders().observe(getViewLifecycleOwner(), folders -> {
            initAdapterData(folders);
        });
        vaultViewModel.checkLoading().observe(getViewLifecycleOwner(), aBoolean -> {
            // The null check lets a late loading update pass when the bound view is no longer set.
            if (loading != null) {
                if (aBoolean) {
                    loading.setVisibility(View.VISIBLE);
                } else loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the true passed in onStart.
        setStageDrawerLayout(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setStageDrawerLayout(true);
        showHideToolbarActivity(true);
    }

    private void initAdapterData(List<Folder> lstFolders) {
        folderSortAdapter = new FolderSortAdapter(getContext(), lstFolders, rcvFolder,
                folders -> {
                    FileManager fileManager = new FileManager(getContext());
                    fileManager.saveSortFolder(folders)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(moveObserver());
                });
        rcvFolder.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rcvFolder.setAdapter(folderSortAdapter);
        // ItemMoveCallback passes drag gestures to the adapter, and the helper attaches them to
        // the list.
        ItemTouchHelper.Callback itemTouchHelper = new ItemMoveCallback(folderSortAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchHelper);
        touchHelper.attachToRecyclerView(rcvFolder);

    }

    /**
     * Every callback is empty, so save results and errors are not shown.
     */
    private DisposableObserver<? super Boolean> moveObserver() {
        return new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        };
    }

    @Override
    public void initView() {
        setHasOptionsMenu(true);
        setTitleToolbar(getResources().getString(R.string.sort_folder));
    }

    @Override
    public void initData() {
        // Loads the folders 400 ms after setup instead of at once; the result arrives through the
        // observer set in initViewModel.
        new Handler().postDelayed(() -> {
            vaultViewModel.getAllFolder();
        }, 400);


    }
}
