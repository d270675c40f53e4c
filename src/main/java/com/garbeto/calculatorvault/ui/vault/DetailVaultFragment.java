/*
 * Lists the files of one vault folder and runs camera capture, share, rename, move, delete and
 * unhide on them. initData hands the folder to VaultViewModel and asks it for files after 400 ms.
 * The getFiles LiveData observer then passes each list to initAdapterData, which fills the
 * adapter, the type counts and the empty view. Selection mode lives in fileAdapter (getShow and
 * the getFileChosse list): a long click or an options-menu item turns it on, and a menu item only
 * records the pending action in actionButton, which the action_button click later applies. File
 * work runs through RxJava on the io scheduler and reports on the main thread, where each observer
 * reloads the folder's files when it completes or fails.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogProgress;
import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.vault.adapter.FileAdapter;
import com.garbeto.calculatorvault.ui.vault.dialog.CreateFolderDialog;
import com.garbeto.calculatorvault.ui.vault.dialog.MoveFileDialog;
import com.garbeto.calculatorvault.ui.vault.dialog.NewConfirmDeleteDialog;
import com.garbeto.calculatorvault.ui.vault.dialog.SortDialog;
import com.garbeto.calculatorvault.ui.vault.viewmodel.VaultViewModel;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DetailVaultFragment extends BaseFragment {
    private static final String TAG = "DetailVaultFragment";
    @BindView(R.id.rcv_folder)
    RecyclerView rcvFile;
    @BindView(R.id.fab)
    ExtendedFloatingActionButton fab;
    /**
     * Scoped to this fragment by ViewModelProviders.of(this); it holds the open folder and exposes
     * the file and folder lists as LiveData that this fragment observes.
     */
    private VaultViewModel vaultViewModel;
    /**
     * Created in setUpRCV. It owns the selection state: getShow tells whether selection mode is
     * on, and getFileChosse returns the files chosen so far, which every bulk action reads.
     */
    private FileAdapter fileAdapter;
    @BindView(R.id.relative_card)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.imv_grid)
    ImageView imvGrid;
    @BindView(R.id.imv_list)
    ImageView imvList;
    @BindView(R.id.ln_options)
    LinearLayout lnOptions;
    @BindView(R.id.view_options)
    View viewOptions;
    @BindView(R.id.action_button)
    ConstraintLayout buttonAction;
    @BindView(R.id.tv_move)
    TextView tvMove;
    @BindView(R.id.tv_sl)
    TextView tvSL;
    @BindView(R.id.menu_options)
    LinearLayout menu_options;
    @BindView(R.id.tv_no_note)
    TextView noFiles;
    /**
     * Kept as a field so that onOK and the folder-list observer registered in showDialogMoveFile
     * can still reach the dialog after it is shown.
     */
    private MoveFileDialog moveFileDialog;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a photo result from a video result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_VIDEO_CAPTURE = 2;
    /**
     * Absolute path of the file the camera is told to write into; set before the camera starts and
     * read back by onActivityResult and galleryAddPic.
     */
    private String currentPhotoPath;
    /**
     * Latest list delivered by the LiveData; the photo tap handler scans it to build the slideshow
     * list.
     */
    private List<FileVault> files = new ArrayList<>();
    @BindView(R.id.center_item)
    LinearLayout centerItem;
    /**
     * Pending action chosen from the options menu. It is null until a menu action is picked, and
     * while it is null the action_button click matches no branch and does nothing.
     */
    private Config.ActionButton actionButton;
    /**
     * Used for a 100 ms pulse when a long click starts selection mode.
     */
    Vibrator vibe;
    /**
     * Shared by video import and delete; each creator passes a callback that acts only when it
     * receives true.
     */
    private DialogProgress dialogProgress;
    @BindView(R.id.statusType)
    TextView statusType;
    @BindView(R.id.statusBack)
    FloatingActionButton statusBack;

    /**
     * Default shared preferences. The "title" key is read as the open folder's name, both for the
     * status text and to drop that folder from the move targets.
     */
    SharedPreferences preferences;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_detail_vault;
    }

    @Override
    public void initViewModel() {
        vaultViewModel = ViewModelProviders.of(this).get(VaultViewModel.class);
        // The observer is tied to the view lifecycle, so it stops with the view, and each newly
        // emitted list replaces the shown data through initAdapterData.
        vaultViewModel.getFiles().observe(getViewLifecycleOwner(), fileVaultLists -> {
            initAdapterData(fileVaultLists);
        });
        vibe = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Shows the stored "title", or an empty string when none is stored.
        statusType.setText(preferences.getString("title", ""));
        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPress();
            }
        });
    }

    /**
     * Saves the list, then switches between the file card and the empty message. On a null or
     * empty list only the visibility changes: fileAdapter is not given the empty list, and the
     * counts are not recomputed.
     */
    private void initAdapterData(List<FileVault> fileVaultList) {
        files = fileVaultList;
        if (fileVaultList != null && fileVaultList.size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            noFiles.setVisibility(View.GONE);
            setCount(fileVaultList);
            fileAdapter.appenData(fileVaultList);
        } else {
            relativeLayout.setVisibility(View.GONE);
            noFiles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the adapter with callbacks for tap, long click and selection count. It then restores
     * the saved grid or list layout and attaches the adapter last.
     */
    public void setUpRCV() {
        fileAdapter = new FileAdapter(getContext(), true, new FileAdapter.OnCLickFile() {
            @Override
            public void onClick(FileVault item, int position) {
                // Outside selection mode a tap opens the item: photos go to the in-app slideshow,
                // and every other type is handed to an external app.
                if (!fileAdapter.getShow()) {
                    if (item.isPhoto()) {
                        // Gathers every photo path in list order so the slideshow can page through
                        // all of them, starting at the tapped one. Example: for files [a.jpg,
                        // b.mp4, c.jpg] with c.jpg tapped, LIST_IMAGE is [a.jpg, c.jpg] and
                        // DATA_PATH_START is c.jpg.
                        List<String> photo = new ArrayList<>();
                        for (FileVault i : files) {
                            if (i.isPhoto()) {
                                photo.add(i.getPath());
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("LIST_IMAGE", (ArrayList<String>) photo);
                        bundle.putString(SlideShowFragment.DATA_PATH_START, item.getPath());
                        navigate(R.id.action_nav_default_vault_to_nav_slideshow, bundle);
                    } else {
                        ((MainActivity) requireActivity()).setForceLockScreen(true);
                        // setForceLockScreen(true) is called on MainActivity just before the file
                        // is passed to an outside app. An IOException from openFile is only
                        // printed.
                        File source = new File(item.getPath());
                        try {
                            FileManager.openFile(getContext(), source);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // In selection mode a tap passes the item to the adapter's notiPos. The bottom
                    // options bar is shown while one or more files are chosen and hidden when none
                    // are.
                    fileAdapter.notiPos(item, position);

                    if (fileAdapter.getFileChosse().size() >= 1) {
                        menu_options.setVisibility(View.VISIBLE);

                    } else {
                        menu_options.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLongClick() {
                // A long click turns on selection mode and hides the FAB; vibrate(100) gives a 100
                // ms pulse as feedback.
                fileAdapter.setShow(true);
                fab.setVisibility(View.GONE);
                vibe.vibrate(100);
            }

            @Override
            public void onChange(int slSelected, int slTotal) {
                // The adapter reports both the selected and the total count, but only the selected
                // count is shown.
                tvSL.setText(getResources().getString(R.string.item_slected, slSelected + ""));
            }
        });
        // A saved value of 0 means grid, and since the default is 0, a first run also starts in
        // grid. Any other value means list.
        changeLayoutManager(PreferencesHelper.getInt("grid_vault", 0) == 0);
        rcvFile.setAdapter(fileAdapter);
    }

    @Override
    protected void initControl() {
        super.initControl();
        // Routes back presses to the onBackPress override below.
        setOnBackPressListener(this::onBackPress);
    }

    /**
     * Back closes the innermost state first: the open add-options panel, then selection mode, and
     * only after that the default behaviour. It returns false after handling either of the first
     * two, and super's result otherwise.
     */
    @Override
    public boolean onBackPress() {
        if (lnOptions.isShown()) {
            fab.extend();
            showHideOptions(false);
            return false;
        } else if (fileAdapter.getShow()) {
            // Leaving selection mode clears the chosen files, restores the FAB, hides both action
            // bars and puts the folder title back in the toolbar.
            fileAdapter.clearDataChosse();
            fileAdapter.setShow(false);
            fab.setVisibility(View.VISIBLE);
            menu_options.setVisibility(View.GONE);
            buttonAction.setVisibility(View.GONE);
            setTitleToolbarCenter(getFolder().getTitle());
            return false;
        } else
            return super.onBackPress();
    }

    /**
     * Counts each file once, testing photo before video, so a file that reports both is counted as
     * a photo. Example: [jpg, mp4, pdf, png] gives 2 photos, 1 video and 1 other, passed as
     * strings to count_file.
     */
    private void setCount(List<FileVault> fileVaultList) {
        int photo = 0, video = 0, other = 0;
        for (int i = 0; i < fileVaultList.size(); i++) {
            if (fileVaultList.get(i).isPhoto())
                photo += 1;
            else if (fileVaultList.get(i).isVideo())
                video += 1;
            else
                other += 1;
        }
        tvCount.setText(getResources().getString(R.string.count_file, photo + "", video + "", other + ""));
    }

    @Override
    public void initView() {
        // setHasOptionsMenu(true) makes this fragment receive onCreateOptionsMenu and
        // onOptionsItemSelected; the shared-element enter transition uses the platform move
        // transition.
        setUpRCV();
        setHasOptionsMenu(true);
        setSharedElementEnterTransition(TransitionInflater.from(getContext())
                .inflateTransition(android.R.transition.move));
    }

    @Override
    public void initData() {
        // The title is cleared first, so the toolbar stays empty when no folder was passed in.
        setTitleToolbarCenter("");
        if (getFolder() != null) {
            setTitleToolbarCenter(getFolder().getTitle());
            vaultViewModel.setFolder(getFolder());
            // The no-argument Handler posts to the current thread's looper, which delays loading
            // by 400 ms. The list then arrives through the getFiles observer, not through a return
            // value.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                vaultViewModel.getAllFiles();
            }, 400);
        }
    }

    /**
     * A single ButterKnife handler serves the add-option buttons, the layout toggles, the bottom
     * action bar and the confirm button. Each case fills the shared bundle only with the arguments
     * it needs.
     */
    @OnClick({R.id.center_item, R.id.fab, R.id.imv_grid, R.id.imv_list, R.id.view_options,
            R.id.action_share, R.id.action_rename, R.id.action_move, R.id.action_delete, R.id.action_unlock
            , R.id.arc_allfiles, R.id.arc_audios, R.id.arc_pictures, R.id.arc_videos, R.id.action_button})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.arc_allfiles: {
                // Navigation to the all-files screen happens only inside the storage-permission
                // callback; any exception raised while asking is printed and the click has no
                // other effect.
                try {
                    ((BaseActivity) requireActivity()).askPermissionStorage(() -> {
                        navigate(R.id.action_detailVaultFragment_to_all_folder, bundle);
                        return null;
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Calls this method again with views looked up inside menu_options, so the real work
            // stays in the action_* cases. REMOVE maps to action_move.
            case R.id.action_button: {
                // Applies the action recorded by the toolbar menu to the chosen files.
                if (actionButton == Config.ActionButton.UNHIDE) onClick(menu_options.findViewById(R.id.action_unlock));
                else if (actionButton == Config.ActionButton.DELETE) onClick(menu_options.findViewById(R.id.action_delete));
                else if (actionButton == Config.ActionButton.REMOVE) onClick(menu_options.findViewById(R.id.action_move));
                else if (actionButton == Config.ActionButton.SHARE) onClick(menu_options.findViewById(R.id.action_share));
                break;
            }
            // Both gallery entries use the same destination and differ only in the GALLERY value:
            // 1 is sent from arc_videos and 0 from arc_pictures.
            case R.id.arc_videos: {
                bundle.putInt("GALLERY", 1);
                navigate(R.id.action_detailVaultFragment_to_addGalleryFragment, bundle);
                break;
            }
            case R.id.arc_audios: {
                bundle.putBoolean("AUDIO", true);
                navigate(R.id.action_detailVaultFragment_to_listFileFragment, bundle);
                break;
            }
            case R.id.arc_pictures: {
                bundle.putInt("GALLERY", 0);
                navigate(R.id.action_detailVaultFragment_to_addGalleryFragment, bundle);
                break;
            }
            // Camera capture starts only after the camera permission callback runs. The
            // add-options panel is then hidden at once, without the slide animation.
            case R.id.center_item: {
                try {
                    ((BaseActivity) requireActivity()).askPermissionCamera(() -> {
                        dispatchTakePictureIntent();
                        lnOptions.setVisibility(View.GONE);
                        return null;
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.fab: {
                // The FAB toggles the add-options panel based on whether it is shown right now.
                showHideOptions(!lnOptions.isShown());
                break;
            }
            case R.id.view_options: {
                showHideOptions(false);
                break;
            }
            case R.id.imv_grid: {
                // Both toggles save the choice and swap the layout manager through
                // changeLayoutManager.
                changeLayoutManager(true);
                break;
            }
            case R.id.imv_list: {
                changeLayoutManager(false);
                break;
            }
            // Turns on selection mode and updates the titles. It then shares at once if exactly
            // one file is already chosen; with zero or several chosen, a toast asks for one.
            case R.id.action_share: {
                fab.setVisibility(View.GONE);
                fileAdapter.setShow(true);
                setTitleToolbarCenter(getResources().getString(R.string.share));
                tvMove.setText(getResources().getString(R.string.share));
                tvSL.setText(getResources().getString(R.string.item_slected, fileAdapter.getFileChosse().size() + ""));
                if (fileAdapter.getFileChosse().size() == 1) {
                    FileVault fileFolder = fileAdapter.getFileChosse().get(0);
                    File source = new File(fileFolder.getPath());
                    try {
                        FileManager.shareFile(getActivity(), source);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(requireContext().getResources().getString(R.string.please_chosse_one));
                }
                break;
            }
            case R.id.action_rename: {
                // Rename needs exactly one chosen file. removeExt splits the name so that the
                // dialog edits only the base (first), while the extension (second) is kept for the
                // new name.
                if (fileAdapter.getFileChosse().size() == 1) {
                    Pair<String, String> nameCurrent = FileManager.removeExt(fileAdapter.getFileChosse().get(0).getFileName());
                    showDialogRenameFolder(nameCurrent);
                } else {
                    toast(getContext().getResources().getString(R.string.please_chosse_one));
                }
                break;
            }
            // Move turns on selection mode and opens the folder picker first, which registers the
            // getFolders observer, and only then asks the view model for all folders so that the
            // observer fills the picker.
            case R.id.action_move: {
                fileAdapter.setShow(true);
                fab.setVisibility(View.GONE);
                setTitleToolbarCenter(getResources().getString(R.string.move));
                tvMove.setText(getResources().getString(R.string.move));
                tvSL.setText(getResources().getString(R.string.item_slected, fileAdapter.getFileChosse().size() + ""));
                showDialogMoveFile();
                vaultViewModel.getAllFolder();
                break;
            }
            // Delete updates the titles and opens the confirmation dialog; the files are moved or
            // removed only in that dialog's onOK.
            case R.id.action_delete: {
                fileAdapter.setShow(true);
                fab.setVisibility(View.GONE);
                setTitleToolbarCenter(getResources().getString(R.string.delete));
                tvMove.setText(getResources().getString(R.string.delete));
                tvSL.setText(getResources().getString(R.string.item_slected, fileAdapter.getFileChosse().size() + ""));
                showDialogConfirmDialog(new FileManager(getContext()));
                break;
            }
            // Unhide asks for confirmation, then sends each chosen file back to the location
            // recorded for it.
            case R.id.action_unlock: {
                fileAdapter.setShow(true);
                fab.setVisibility(View.GONE);
                setTitleToolbarCenter(getResources().getString(R.string.unhide));
                tvMove.setText(getResources().getString(R.string.unhide));
                tvSL.setText(getResources().getString(R.string.item_slected, fileAdapter.getFileChosse().size() + ""));
                FileManager fileManager = new FileManager(getContext());
                new CustomDialog(requireContext())
                        .setTitle(R.string.unhide)
                        .setMessage("Are you sure you want to UnHide the file ?")
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            // pair each hidden file with the location it was hidden from
                            List<Pair<File, File>> list = new ArrayList<>();
                            for (int i = 0; i < fileAdapter.getFileChosse().size(); i++) {
                                File source = new File(fileAdapter.getFileChosse().get(i).getPath());
                                // The recorded location is looked up by the hidden file's name
                                // alone, not its full path.
                                File desPath = new File(fileManager.readOldPath(source.getName()));
                                list.add(new Pair<>(source, desPath));
                                // If a restored file is the folder's current cover, the folder's
                                // cover entry is overwritten so it no longer names that file.
                                if (fileAdapter.getFileChosse().get(i).getPath().equals(FileManager.readCover(getFolder().getTitle()))) {
                                    FileManager.insertCover(getFolder().getTitle(), "");
                                }
                            }
                            // The revert runs on the io scheduler and reports on the main thread;
                            // its disposable is kept in compositeDisposable.
                            compositeDisposable.add(fileManager.revertFiles(list)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(revertObserver()));
                            // Selection mode is left right away, without waiting for the revert.
                            // The list reloads only when revertObserver completes or fails.
                            deleteSuccess();
                        }).setCancelable(true).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                        .show();
                break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The delete item's title is redrawn in red by a color span covering the whole string.
        inflater.inflate(R.menu.menu_detail_vault_more_option, menu);
        MenuItem menuItem = menu.findItem(R.id.action_delete);
        SpannableString s = new SpannableString(getResources().getString(R.string.delete));
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
        menuItem.setTitle(s);
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Each start shows the activity toolbar and sets the drawer state to true, so these are
        // restored when the user returns from another screen.
        showHideToolbarActivity(true);
        setStageDrawerLayout(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Goes ahead only if some app can handle the capture intent. The camera writes into a file
     * from FileManager.createImageFile, shared through a FileProvider URI whose authority is the
     * package name plus ".provider". If the file cannot be created, nothing is launched.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(requireContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FileManager.createImageFile(requireContext());
                currentPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {

            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(requireContext(),
                        requireContext().getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                ((MainActivity) requireActivity()).setForceLockScreen(true);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Starts video capture without EXTRA_OUTPUT, so the recorded video's location comes back as
     * the result intent's data URI, which onActivityResult resolves to a path.
     */
    private void dispatchCaptureVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(requireContext().getPackageManager()) != null) {
            ((MainActivity) requireContext()).setForceLockScreen(true);
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // performClick runs the FAB's click handler and toggles the add-options panel on every
        // result, including a cancelled capture.
        fab.performClick();
        if (resultCode == requireActivity().RESULT_OK) {
            FileManager fileManager = new FileManager(getContext());
            // The target is the directory named after the open folder's title inside the hidden
            // root.
            File dir = new File(Config.PATH_HIDDEN_FOLDER + File.separator + vaultViewModel.getFolder().getTitle());
            List<File> list = new ArrayList<>();
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO: {
                    BitmapFactory.decodeFile(currentPhotoPath);
                    // The new photo is sent to the media scanner before it is moved into the
                    // hidden folder.
                    galleryAddPic();
                    if (vaultViewModel.getFolder() == null) return;
                    File source = new File(currentPhotoPath);
                    list.add(source);
                    // source.length() is the total size for this single-file move; hiddenObserver
                    // reloads the list when the move ends.
                    compositeDisposable.add(fileManager.moveFiles(source.length(), list, dir).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(hiddenObserver()));
                    showHideOptions(false);
                    break;
                }
                case REQUEST_VIDEO_CAPTURE: {
                    // For video, a progress dialog is shown during the move and reloads the list
                    // when its callback reports true.
                    dialogProgress = new DialogProgress(getContext(), (aBoolean -> {
                        if (aBoolean) {
                            vaultViewModel.getAllFiles();
                        }
                    }));
                    try {
                        // A null result intent, or a path lookup that returns null, throws inside
                        // this try block; the exception is printed and nothing is moved.
                        Uri videoUri = data.getData();
                        String dataPath = FileManager.getPath(getActivity(), videoUri);
                        File source = new File(dataPath);
                        if (vaultViewModel.getFolder() == null) return;
                        list.add(source);
                        compositeDisposable.add(fileManager.moveFiles(source.length(), list, dir).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(hiddenObserver()));
                        dialogProgress.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * In this observer and the three below it, completion and failure reload the folder's files;
     * a failure also shows a toast. onNext does nothing.
     */
    private DisposableObserver<Pair<Integer, Integer>> moveObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(@NonNull Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The list is reloaded after a failure as well, so the screen shows whatever part
                // of the move actually happened.
                vaultViewModel.getAllFiles();
                toast(getString(R.string.error));
            }

            @Override
            public void onComplete() {
                vaultViewModel.getAllFiles();
                Log.d("MOVE_TAG", "Moved Successfully");
            }
        };
    }

    /**
     * Subscribed to moveFilesTrash when delete sends files to the trash folder.
     */
    private DisposableObserver<Pair<Integer, Integer>> deleteObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(@NonNull Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                vaultViewModel.getAllFiles();
                toast(getString(R.string.error));
            }

            @Override
            public void onComplete() {
                vaultViewModel.getAllFiles();
                Log.d("DELETE_TAG", "Deleted Successfully");
            }
        };
    }

    /**
     * Subscribed to revertFiles when unhide restores files to their recorded locations.
     */
    private DisposableObserver<Pair<Integer, Integer>> revertObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(@NonNull Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                vaultViewModel.getAllFiles();
                toast(getString(R.string.error));
            }

            @Override
            public void onComplete() {
                vaultViewModel.getAllFiles();
                Log.d("REVERT_TAG", "Reverted Successfully");
            }
        };
    }

    /**
     * Subscribed to moveFiles when a camera photo or video is moved into the open folder.
     */
    private DisposableObserver<Pair<Integer, Integer>> hiddenObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(@NonNull Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                vaultViewModel.getAllFiles();
                toast(getString(R.string.error));
            }

            @Override
            public void onComplete() {
                vaultViewModel.getAllFiles();
                Log.d("HIDDEN_TAG", "Hide Successfully");
            }
        };
    }

    /**
     * Shared exit from selection mode after a bulk action. It clears the chosen files, turns
     * selection off, restores the FAB and hides both action bars; it does not reload the list
     * itself.
     */
    private void deleteSuccess() {
        actionChangeMenuDefault();
        fileAdapter.setShow(false);
        fab.setVisibility(View.VISIBLE);
        menu_options.setVisibility(View.GONE);
        buttonAction.setVisibility(View.GONE);
    }

    /**
     * Broadcasts the captured file's URI to the media scanner so the system media index picks it
     * up.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        requireActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Animates the add-options panel and the viewOptions overlay together over 200 ms. When
     * showing, views become visible as the animation starts; when hiding, they become GONE only at
     * its end, so the slide-out stays on screen while it plays. The FAB shrinks while the panel is
     * open.
     */
    private void showHideOptions(boolean show) {
        YoYo.with(show ? Techniques.SlideInUp : Techniques.SlideOutDown)
                .duration(200)
                .onStart(animator -> {
                    if (show)
                        lnOptions.setVisibility(View.VISIBLE);
                })
                .onEnd(animator -> {
                    if (!show)
                        lnOptions.setVisibility(View.GONE);
                })
                .playOn(lnOptions);
        YoYo.with(show ? Techniques.FadeIn : Techniques.FadeOut)
                .duration(200).onStart(animator -> {
            if (show)
                viewOptions.setVisibility(View.VISIBLE);
        }).onEnd(animator -> {
            if (!show)
                viewOptions.setVisibility(View.GONE);
        }).playOn(viewOptions);
        if (show) {
            fab.shrink();
        } else {
            fab.extend();
        }
    }

    /**
     * Open-with and rename act at once on exactly one chosen file. The other items only arm an
     * action, as the comment on the unlock case explains.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_open_with:
                if (fileAdapter.getFileChosse().size() == 1) {
                    File source = new File(fileAdapter.getFileChosse().get(0).getPath());
                    try {
                        FileManager.openFile(getContext(), source);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(getContext().getResources().getString(R.string.please_chosse_one));
                }
                break;
            case R.id.action_rename:
                if (fileAdapter.getFileChosse().size() == 1) {
                    Pair<String, String> nameCurrent = FileManager.removeExt(fileAdapter.getFileChosse().get(0).getFileName());
                    showDialogRenameFolder(nameCurrent);
                } else {
                    toast(getContext().getResources().getString(R.string.please_chosse_one));
                }
                break;
            case R.id.action_unlock:
                // The menu actions only enter selection mode and record the pending action in
                // actionButton, which the action_button click applies to the chosen files.
                buttonAction.setVisibility(View.VISIBLE);
                fileAdapter.setShow(true);
                fab.setVisibility(View.GONE);
                setTitleToolbarCenter(getResources().getString(R.string.unhide));
                tvMove.setText(getResources().getString(R.string.unhide));
                tvSL.setText(getResources().getString(R.string.item_slected, fileAdapter.getFileChosse().size() + ""));
                actionButton = Config.ActionButton.UNHIDE;
                break;
            case R.id.action_delete: {
                buttonAction.setVisibility(View.VISIBLE);
                fileAdapter.setShow(true);
                fab.setVisibility(View.GONE);
                setTitleToolbarCenter(getResources().getString(R.string.delete));
                tvMove.setText(getResources().getString(R.string.delete));
                tvSL.setText(getResources().getString(R.string.item_slected, fileAdapter.getFileChosse().size() + ""));
                actionButton = Config.ActionButton.DELETE;
                break;
            }
            case R.id.action_move: {
                buttonAction.setVisibility(View.VISIBLE);
                fileAdapter.setShow(true);
                fab.setVisibility(View.GONE);
                setTitleToolbarCenter(getResources().getString(R.string.move));
                tvMove.setText(getResources().getString(R.string.move));
                tvSL.setText(getResources().getString(R.string.item_slected, fileAdapter.getFileChosse().size() + ""));
                actionButton = Config.ActionButton.REMOVE;
                break;
            }
            case R.id.action_share: {
                buttonAction.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
                fileAdapter.setShow(true);
                setTitleToolbarCenter(getResources().getString(R.string.share));
                tvMove.setText(getResources().getString(R.string.share));
                tvSL.setText(getResources().getString(R.string.item_slected, fileAdapter.getFileChosse().size() + ""));
                actionButton = Config.ActionButton.SHARE;
                break;
            }
            // The toolbar's home button leaves selection mode if it is on, clearing the chosen
            // files and restoring the FAB and folder title; otherwise it navigates back.
            case android.R.id.home: {
                if (fileAdapter.getShow()) {
                    actionChangeMenuDefault();
                    fileAdapter.clearDataChosse();
                    fileAdapter.setShow(false);
                    fab.setVisibility(View.VISIBLE);
                    buttonAction.setVisibility(View.GONE);
                    setTitleToolbarCenter(getFolder().getTitle());
                } else {
                    backPress();
                }
                break;
            }
        }
        // Every case falls through to the superclass call, which supplies the returned value.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the target-folder picker. onOK moves the chosen files into the picked folder under the
     * hidden root, summing their sizes for moveFiles: files of 300 and 700 bytes give a size of
     * 1000.
     */
    private void showDialogMoveFile() {
        moveFileDialog = new MoveFileDialog(requireContext(), R.style.Theme_Dialog);
        moveFileDialog.show();
        moveFileDialog.setOnClickDialog(new MoveFileDialog.OnClickDialog() {
            @Override
            public void onCancel() {
                moveFileDialog.dismiss();
            }

            @Override
            public void onOK() {
                FileManager fileManager = new FileManager(getContext());
                File dir = new File(Config.PATH_HIDDEN_FOLDER, moveFileDialog.getFolder());
                List<File> list = new ArrayList<>();
                Long size = 0L;
                for (FileVault i : fileAdapter.getFileChosse()) {
                    File source = new File(i.getPath());
                    list.add(source);
                    size = size + source.length();
                    // A moved file that was this folder's cover has the cover entry overwritten so
                    // it no longer names the file.
                    if (i.getPath().equals(FileManager.readCover(getFolder().getTitle()))) {
                        FileManager.insertCover(getFolder().getTitle(), "");
                    }
                }
                compositeDisposable.add(fileManager.moveFiles(size, list, dir).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(moveObserver()));
                moveFileDialog.dismiss();
                // The dialog closes and selection mode ends right away; moveObserver reloads the
                // list once the move finishes or fails.
                deleteSuccess();
            }
        });
        // offer every folder except the one currently open
        vaultViewModel.getFolders().observe(getViewLifecycleOwner(), fileFolders -> {
            List<String> names = new ArrayList<>();
            for (Folder i : fileFolders) {
                // The open folder is recognised by an exact match with the stored "title"
                // preference, and every other folder becomes a target.
                if (!preferences.getString("title", "").equals(i.getTitle())) {
                    names.add(i.getTitle());
                }

            }
            moveFileDialog.setUpdatas(names);
        });
    }

    /**
     * Shows the sort choices with the saved "sort" index preselected; OK saves the picked
     * position, reloads the files and clears the selection. The list passed in must have an entry
     * at the saved index, or name.get throws.
     */
    private void showDialogSortFile(List<String> name) {
        SortDialog sortDialog = new SortDialog(requireContext(), R.style.Theme_Dialog);
        sortDialog.show();
        sortDialog.setOnClickDialog(new SortDialog.OnClickDialog() {
            @Override
            public void onCancel() {
                sortDialog.dismiss();
            }

            @Override
            public void onOK() {
                PreferencesHelper.putInt("sort", sortDialog.getPos());
                vaultViewModel.getAllFiles();
                sortDialog.dismiss();
                actionChangeMenuDefault();
            }

        });
        sortDialog.setUpdatas(name, name.get(PreferencesHelper.getInt("sort")));
    }

    /**
     * Builds the delete confirmation. On OK the chosen files are either moved to the trash folder
     * or deleted from disk, depending on the "recycle bin" setting, which defaults to true.
     */
    private void showDialogConfirmDialog(FileManager fileManager) {
        final NewConfirmDeleteDialog.Builder builder = new NewConfirmDeleteDialog.Builder();
        builder.setContent(getResources().getString(R.string.text_confirm_delete_new))
                .setOnClickListener(new NewConfirmDeleteDialog.Builder.OnClickDialog() {
                    @Override
                    public void onOK() {
                        // The callback given to the progress dialog leaves selection mode and
                        // hides both bars when it receives true.
                        dialogProgress = new DialogProgress(requireContext(), aBoolean -> {
                            if (aBoolean) {
                                deleteSuccess();
                                fab.setVisibility(View.VISIBLE);
                                buttonAction.setVisibility(View.GONE);
                                menu_options.setVisibility(View.GONE);
                                fileAdapter.setShow(false);
                            }
                        });
                        // with the recycle bin on, files go to the trash folder instead of being deleted
                        if (PreferencesHelper.getBoolean("recycle bin", true)) {
                            List<File> list = new ArrayList<>();
                            File dir = new File(Config.PATH_TRASH_FOLDER);
                            Long size = 0L;
                            for (int i = 0; i < fileAdapter.getFileChosse().size(); i++) {
                                File source = new File(fileAdapter.getFileChosse().get(i).getPath());
                                list.add(source);
                                size = size + source.length();
                                if (fileAdapter.getFileChosse().get(i).getPath().equals(FileManager.readCover(getFolder().getTitle()))) {
                                    FileManager.insertCover(getFolder().getTitle(), "");
                                }
                            }
                            // The trash move runs on the io scheduler, and deleteObserver reloads
                            // the list when it ends.
                            compositeDisposable.add(fileManager.moveFilesTrash(size, list, dir).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(deleteObserver()));
                            deleteSuccess();
                        } else {
                            // Without the recycle bin, each file is deleted directly on the
                            // calling thread, after any cover entry that names it is overwritten;
                            // the list reloads right after the loop.
                            for (int i = 0; i < fileAdapter.getFileChosse().size(); i++) {
                                if (fileAdapter.getFileChosse().get(i).getPath().equals(FileManager.readCover(getFolder().getTitle()))) {
                                    FileManager.insertCover(getFolder().getTitle(), "");
                                }
                                File source = new File(fileAdapter.getFileChosse().get(i).getPath());
                                source.delete();
                            }
                            deleteSuccess();
                            vaultViewModel.getAllFiles();
                        }
                        fileAdapter.clearDataChosse();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .build(getActivity()).show();
    }

    /**
     * Renames the single chosen file in its own directory and keeps its extension. For example,
     * base "trip" with extension ".jpg" renamed to "beach" becomes beach.jpg. If the target name
     * already exists, a toast is shown and the dialog stays open.
     */
    private void showDialogRenameFolder(Pair<String, String> nameCurrent) {
        final CreateFolderDialog.Builder builder = new CreateFolderDialog.Builder();
        builder.setTitle(getString(R.string.edit_name)).setNameDefault(nameCurrent.first).setOnClickListener(new CreateFolderDialog.Builder.OnClickDialog() {
            @Override
            public void onCancel(CreateFolderDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOK(CreateFolderDialog dialog, String name) {
                File source = new File(fileAdapter.getFileChosse().get(0).getPath());
                File dest = new File(source.getParentFile(), name + nameCurrent.second);
                if (!dest.exists()) {
                    if (fileAdapter.getFileChosse().get(0).getPath().equals(FileManager.readCover(getFolder().getTitle()))) {
                        // If the renamed file is the folder's cover, the cover record is updated
                        // to the new path.
                        FileManager.insertCover(getFolder().getTitle(), dest.getPath());
                    }
                    source.renameTo(dest);
                    // The old-path record is a text file in the old-path folder named after the
                    // file plus ".txt". It is renamed so that its name follows the file's new
                    // name.
                    File fileOldpath = new File(Config.PATH_OLD_PATH_FOLDER, fileAdapter.getFileChosse().get(0).getFileName() + ".txt");
                    fileOldpath.renameTo(new File(Config.PATH_OLD_PATH_FOLDER, name + nameCurrent.second + ".txt"));
                    actionChangeMenuDefault();
                    dialog.dismiss();
                    // The list reloads after 400 ms, the same delay initData uses.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        vaultViewModel.getAllFiles();
                    }, 400);
                } else {
                    toast(getContext().getResources().getString(R.string.file_exists));
                }
            }

        }).build(getActivity()).show();
    }

    /**
     * Only clears the chosen files; whether selection mode is on is left as it is.
     */
    private void actionChangeMenuDefault() {
        fileAdapter.clearDataChosse();
    }

    // "grid_vault": 0 = grid, 1 = list
    private void changeLayoutManager(Boolean isGrid) {
        // The choice is saved first and then read back to tell the adapter which mode to draw.
        // Grid uses two columns.
        if (isGrid) {
            PreferencesHelper.putInt("grid_vault", 0);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            rcvFile.setLayoutManager(gridLayoutManager);
        } else {
            PreferencesHelper.putInt("grid_vault", 1);
            rcvFile.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        fileAdapter.updateLayoutManager(PreferencesHelper.getInt("grid_vault"));
    }

}
