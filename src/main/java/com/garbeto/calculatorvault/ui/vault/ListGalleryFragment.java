/*
 * Shows the images or videos of one gallery bucket as a selectable list and moves the chosen files
 * into a hidden vault folder. initViewModel subscribes to the image, video and loading streams of
 * VaultViewModel. initData reads the ID and GALLERY arguments and requests one of the two lists.
 * Each emission builds a new ItemGalleryAdapter. The menu checkbox selects or clears all items,
 * and the adapter's onChange keeps the box ticked only when every item is chosen. The move button
 * runs FileManager.moveFiles off the main thread and opens the vault detail screen when the move
 * completes.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.os.Handler;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogProgress;
import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.vault.adapter.ItemGalleryAdapter;
import com.garbeto.calculatorvault.ui.vault.viewmodel.VaultViewModel;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListGalleryFragment extends BaseFragment {

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.loading)
    ProgressBar loading;

    /**
     * Replaced with a new instance on every image or video emission, so the move button and the
     * menu checkbox act on whichever adapter was built last.
     */
    private ItemGalleryAdapter adapter;
    private VaultViewModel vaultViewModel;
    /**
     * Holds the subscription of each file move started from the confirm dialog; cleared with the
     * view.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Assigned in onCreateOptionsMenu and null until the menu is built, which is why the adapter
     * callbacks check it.
     */
    private CheckBox checkBox;
    private DialogProgress dialogProgress;


    public ListGalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void initViewModel() {
        vaultViewModel = ViewModelProviders.of(this).get(VaultViewModel.class);
        // These observers are tied to the view lifecycle, so they stop receiving data once the
        // fragment's view is destroyed.
        vaultViewModel.getImagesGallery().observe(getViewLifecycleOwner(), fileVaults -> {
            initAdapterImageData(fileVaults);
        });
        vaultViewModel.getVideosGallery().observe(getViewLifecycleOwner(), fileVaults -> {
            initAdapterVideoData(fileVaults);
        });

        vaultViewModel.checkLoading().observe(getViewLifecycleOwner(), aBoolean -> {
            // The binding's unbind sets loading to null, so an emission that arrives after the
            // view is torn down would otherwise throw.
            if (loading != null) {
                if (aBoolean) {
                    loading.setVisibility(View.VISIBLE);
                } else {
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initAdapterImageData(List<FileVault> fileVaults) {
        // The trailing 0 marks image content, the same code initData reads from the GALLERY
        // argument for images.
        adapter = new ItemGalleryAdapter(getContext(), fileVaults, new ItemGalleryAdapter.OnAction() {
            @Override
            public void onClick(Folder folder, View v) {

            }

            @Override
            public void onLongClick(Folder folder) {

            }

            @Override
            public void onChange(int size, int countTotal) {
                // Ticks the menu checkbox only when every item is chosen: 5 of 5 checks it, and 4
                // of 5 unchecks it.
                if (checkBox != null) {
                    checkBox.setChecked(size == countTotal);
                }
            }
        },0);
        rcv.setAdapter(adapter);
    }

    private void initAdapterVideoData(List<FileVault> fileVaults) {
        // Same as the image adapter except for the trailing 1, which marks video content.
        adapter = new ItemGalleryAdapter(getContext(), fileVaults, new ItemGalleryAdapter.OnAction() {
            @Override
            public void onClick(Folder folder, View v) {

            }

            @Override
            public void onLongClick(Folder folder) {

            }

            @Override
            public void onChange(int size, int countTotal) {
                if (checkBox != null) {
                    checkBox.setChecked(size == countTotal);
                }
            }
        },1);
        rcv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Without this, the fragment's onCreateOptionsMenu is not called and the select-all
        // checkbox never exists.
        setHasOptionsMenu(true);
        // Navigates to the vault detail screen when the dialog reports true.
        dialogProgress = new DialogProgress(getContext(), b -> {
            if (b) {
                navigate(R.id.action_listGalleryFragment_to_detailVaultFragment);
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_list_gallery;
    }

    @OnClick(R.id.btn_move)
    public void onClickMove() {
        // If nothing is chosen, or the list has not loaded yet, show a hint and skip the confirm
        // dialog.
        if (adapter == null || adapter.getFileChosse().isEmpty()) {
            Toast.makeText(getContext(), getResources().getString(R.string.please_choose_file), Toast.LENGTH_SHORT).show();
            return;
        }

        new CustomDialog(requireContext())
                .setTitle(R.string.move_to_vault)
                .setMessage("Are you sure you want to Hide the file ?")
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    FileManager fileManager = new FileManager(getContext());
                    // The destination is a subfolder of the hidden folder, named after the current
                    // folder's title.
                    String ds = Config.PATH_HIDDEN_FOLDER + File.separator + getFolder().getTitle();
                    long size = 0;
                    List<File> items = new ArrayList<>();
                    // Adds up the byte lengths of the chosen files while collecting them: files of
                    // 1,000 and 2,500 bytes give a size of 3,500, which moveFiles receives along
                    // with the list. A missing file counts as 0.
                    for (int i = 0; i < this.adapter.getFileChosse().size(); i++) {
                        File file = new File(adapter.getFileChosse().get(i).getPath());
                        size += file.length();
                        items.add(file);
                    }
                    File destFolder = new File(ds);
                    // The move runs on the IO scheduler and its events are delivered on the main
                    // thread, where navigation is allowed.
                    compositeDisposable.add(fileManager.moveFiles(size, items, destFolder)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(moveObserver()));
                }).setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();

    }


    /**
     * onComplete opens the vault detail screen once the move stream finishes; onError tells the user.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> moveObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getContext(), getResources().getString(R.string.move_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                navigate(R.id.action_listGalleryFragment_to_detailVaultFragment);
            }
        };

    }

    @Override
    public void initData() {
        // Runs 200 ms later on this thread's looper. With no arguments, or once the screen is left,
        // nothing is loaded. Type 0 loads the images of bucket ID, and any other value loads
        // videos. The result arrives through the observers set in initViewModel.
        new Handler().postDelayed(() -> {
            if (isAdded() && getArguments() != null) {
                String bucketId = getArguments().getString("ID");
                int type = getArguments().getInt("GALLERY");
                if (type == 0) {
                    setTitleToolbarCenter(getResources().getString(R.string.images));
                    vaultViewModel.getImagesBucket(bucketId);
                } else {
                    setTitleToolbarCenter(getResources().getString(R.string.videos));
                    vaultViewModel.getVideosBucket(bucketId);
                }
            }
        }, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied again on every start, so the drawer and the activity toolbar match this screen
        // when the user returns from another one.
        setStageDrawerLayout(true);
        showHideToolbarActivity(true);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chosse_gallery, menu);
        // The checkbox menu item gets a custom action view, and the CheckBox inside it is kept so
        // the adapter callbacks can update it.
        MenuItem item = menu.findItem(R.id.menu_checkbox);
        item.setActionView(R.layout.layout_menu_checkbox);
        checkBox = item.getActionView().findViewById(R.id.checkbox);
        // Checking selects every item in the current adapter and unchecking clears the selection;
        // before the list has loaded the box stays unticked. This also fires when onChange sets
        // the box in code and its state actually changes.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (adapter == null) {
                buttonView.setChecked(false);
            } else if (isChecked) {
                adapter.selectAll();
            } else {
                adapter.clearAll();
            }
        });

    }

    @Override
    public void onDestroyView() {
        compositeDisposable.clear();
        super.onDestroyView();
    }

}
