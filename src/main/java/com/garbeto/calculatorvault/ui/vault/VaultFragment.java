/*
 * Shows the vault's hidden folders as a list or grid and lets the user create, rename, delete,
 * move, unhide and set covers for them. VaultViewModel supplies the folder list and the result of
 * each create request through LiveData. Each list it emits rebuilds the adapter and keeps a copy
 * for the move dialog. Folder actions work directly on directories named by folder title under
 * PATH_HIDDEN_FOLDER and on per-folder cover text files under PATH_COVER_FOLDER. Actions that
 * change them reload the list through the view model when done. Moves and restores run on an IO
 * thread and report back on the main thread.
 */
package com.garbeto.calculatorvault.ui.vault;

import static com.garbeto.calculatorvault.utils.Config.PATH_COVER_FOLDER;
import static com.garbeto.calculatorvault.utils.Config.PATH_HIDDEN_FOLDER;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.InsetDrawable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garbeto.calculatorvault.App;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogProgress;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.vault.adapter.FolderAdapter;
import com.garbeto.calculatorvault.ui.vault.dialog.CreateFolderDialog;
import com.garbeto.calculatorvault.ui.vault.dialog.EditFolderDialog;
import com.garbeto.calculatorvault.ui.vault.dialog.MoveFileDialog;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VaultFragment extends BaseFragment {
    /**
     * Replaced by a new FolderAdapter on each folder-list emission rather than updated in place.
     */
    private FolderAdapter adapter;
    @BindView(R.id.rcv_folder)
    RecyclerView rcvFolder;
    @BindView(R.id.statusBack)
    FloatingActionButton statusBack;
    @BindView(R.id.imv_create)
    ExtendedFloatingActionButton createFolder;
    @BindView(R.id.tv_no_note)
    TextView noFolders;
    @BindView(R.id.relative_card)
    RelativeLayout relativeLayout;

    private DialogProgress dialogProgress;
    /**
     * Holds whichever of the create or rename dialogs was built last; the create-result observer
     * ignores results while this is still null.
     */
    private CreateFolderDialog createFolderDialog;
    /**
     * Built anew on each long press or info tap, so its callbacks capture the folder from that
     * press.
     */
    private EditFolderDialog editFolderDialog;
    private VaultViewModel vaultViewModel;
    /**
     * Default shared preferences, separate from PreferencesHelper; here it only stores the opened
     * folder's title under "title".
     */
    SharedPreferences preferences;
    /**
     * Copy of the latest emitted folder list, kept so the move dialog can offer every other folder
     * as a target.
     */
    private List<Folder> lstTmp = new ArrayList<>();
    Vibrator vibe;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_vault;
    }

    @Override
    public void initView() {
        setHasOptionsMenu(true);
        setTitleToolbarCenter(getResources().getString(R.string.vault));
        // The progress dialog's callback reloads the folders only when it reports true.
        this.dialogProgress = new DialogProgress(requireContext(), aBoolean -> {
            if (aBoolean) {
                vaultViewModel.getAllFolder();
            }
        });
        try {
            ((BaseActivity) requireActivity()).askPermissionStorage(() -> {
                if (PreferencesHelper.getBoolean("firt install", true)) {
                    initCoreFolder();
                    PreferencesHelper.putBoolean("firt install", false);
                }
                vaultViewModel.getAllFolder();
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewModel() {
        // The view model is scoped to this fragment while the observers follow the view lifecycle,
        // so they stop delivering once the view is destroyed.
        vaultViewModel = ViewModelProviders.of(this).get(VaultViewModel.class);
        vaultViewModel.getFolders().observe(getViewLifecycleOwner(), this::initAdapterData);
        // A create request reports true on success, which triggers a reload, or false when the
        // name already exists, which shows a toast; both are skipped until a create or rename
        // dialog has been built here.
        vaultViewModel.getCheckNewFolder().observe(getViewLifecycleOwner(), aBoolean -> {
            if (createFolderDialog != null) {
                if (aBoolean) {
                    vaultViewModel.getAllFolder();
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.folder_name_exists), Toast.LENGTH_SHORT).show();
                }
            }
        });
        vibe = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Screenshot blocking follows the "prohibit screenshort" preference, which is off by
        // default.
        setProhibitScreenshort(PreferencesHelper.getBoolean("prohibit screenshort", false));
        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to HomeScreen, clearing any activities above it in the task, and
                // finishes the host activity.
                startActivity(new Intent(requireActivity(), HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                requireActivity().finish();

            }
        });
        createFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogNewFolder();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        showHideToolbarActivity(true);
        setStageDrawerLayout(false);
    }

    /**
     * Called with each list the view model emits. It shows either the card area or the
     * empty-folder text depending on whether the list is empty, then builds a fresh adapter and
     * layout manager.
     */
    private void initAdapterData(List<Folder> folders) {
        lstTmp.clear();
        lstTmp.addAll(folders);
        if (lstTmp != null && lstTmp.size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            noFolders.setVisibility(View.GONE);


        } else {
            relativeLayout.setVisibility(View.GONE);
            noFolders.setVisibility(View.VISIBLE);
        }
        // The adapter receives the emitted list itself, while lstTmp holds a separate copy.
        adapter = new FolderAdapter(getContext(), folders, new FolderAdapter.OnCLickFolder() {
            @Override
            public void onClick(Folder folder, View v) {
                // Hands the folder to setFolder and stores its title under "title" before the
                // detail screen opens.
                setFolder(folder);
                preferences.edit().putString("title", folder.getTitle()).apply();
                navigate(R.id.action_nav_vault_to_detailVaultFragment);
            }

            @Override
            public void onLongClick(Folder folder) {
                // Vibrates for 100 ms, then opens a new edit dialog for the pressed folder.
                vibe.vibrate(100);
                editFolderDialog = new EditFolderDialog(requireContext(),R.style.Theme_Dialog);
                editFolderDialog.setOnClickDialog(new EditFolderDialog.OnClickDialog() {
                    @Override
                    public void onCancel() {
                        editFolderDialog.dismiss();
                    }

                    @Override
                    public void onDelete() {
                        // Deletes the folder's directory, recursively when it is a directory, then
                        // its cover text file named title plus ".txt". When the directory is
                        // missing, nothing is deleted and the dialog stays open.
                        File folderDir = new File(PATH_HIDDEN_FOLDER, folder.getTitle());

                        if (folderDir.exists()) {
                            if (folderDir.isDirectory()) {

                                FileManager.deleteDir(folderDir);
                            } else {
                                folderDir.delete();
                            }
                            File cover = new File(PATH_COVER_FOLDER,folder.getTitle()+".txt");
                            if (cover.exists()) {
                                cover.delete();
                            }
                            editFolderDialog.dismiss();
                            vaultViewModel.getAllFolder();
                        }
                    }

                    @Override
                    public void onRename() {
                        editFolderDialog.dismiss();
                        showDialogRenameFolder(folder.getTitle());
                    }

                    @Override
                    public void onUnhide() {
                        // Pairs each file in the hidden folder with the location that readOldPath
                        // returns for its file name, then restores them all in the background.
                        FileManager manager = new FileManager(getContext());
                        List<Pair<File, File>> list = new ArrayList<>();
                        File folder1 = new File(PATH_HIDDEN_FOLDER, folder.getTitle());
                        if (folder1.exists()) {
                            for (int i = 0; i < Arrays.asList(folder1.listFiles()).size(); i++) {
                                File file = new File(manager.readOldPath(Arrays.asList(folder1.listFiles()).get(i).getName()));
                                list.add(new Pair<>(Arrays.asList(folder1.listFiles()).get(i), file));
                                // The match is by absolute path, so the folder's cover entry is
                                // cleared to an empty string only when it names this exact file.
                                if (Arrays.asList(folder1.listFiles()).get(i).getAbsolutePath().equals(FileManager.readCover(folder.getTitle())))
                                    FileManager.insertCover(folder.getTitle(), "");
                            }
                        }

                        // If the folder is missing, the list stays empty and revertFiles is still
                        // called. The disposable joins compositeDisposable, and revertObserver
                        // reloads the folders when the restore ends or fails.
                        compositeDisposable.add(manager.revertFiles(list)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(revertObserver()));

                        editFolderDialog.dismiss();

                    }

                    @Override
                    public void onMove() {
                        // Offers every folder from lstTmp except this one, matched by title.
                        List<String> list = new ArrayList<>();
                        for (Folder folder1 : lstTmp) {
                            if (!folder.getTitle().equals(folder1.getTitle()))
                                list.add(folder1.getTitle());
                        }
                        showDialogMoveFile(list, folder);
                        editFolderDialog.dismiss();

                    }

                    @Override
                    public void onSetCover() {
                        // Passes the folder through setFolder before opening the cover screen, the
                        // same hand-off used when a folder is opened.
                        setFolder(folder);
                        navigate(R.id.action_nav_vault_to_setcover);
                        editFolderDialog.dismiss();
                    }
                });
                editFolderDialog.show();
                editFolderDialog.setTitle(folder.getTitle());
                // setNotEmpty is applied only when the size is above zero; a size of 3 calls it, a
                // size of 0 does not.
                if (folder.getSize()>0)
                    editFolderDialog.setNotEmpty();
            }

            @Override
            public void onClickInfo(Folder folder) {
                // The info button opens the same edit dialog as a long press, vibration included.
                onLongClick(folder);
            }
        });

        // The "is_grid" preference picks a two-column grid or a vertical list, and the adapter is
        // told the same mode.
        boolean checkGrid = PreferencesHelper.getBoolean("is_grid");
        if (checkGrid){

            rcvFolder.setLayoutManager(new GridLayoutManager(getContext(),2));
        }else {
            rcvFolder.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
        adapter.setGrid(checkGrid);
        rcvFolder.setAdapter(adapter);
    }

    /**
     * Shows the move dialog with data as the list of targets; on OK it moves every file of folder
     * into the chosen folder.
     */
    private void showDialogMoveFile(List<String> data, Folder folder) {
        MoveFileDialog moveFileDialog = new MoveFileDialog(requireContext(),R.style.Theme_Dialog);
        moveFileDialog.show();

        moveFileDialog.setOnClickDialog(new MoveFileDialog.OnClickDialog() {
            @Override
            public void onCancel() {
                moveFileDialog.dismiss();
            }

            @Override
            public void onOK() {
                FileManager folderManager = new FileManager(getContext());
                // The target directory uses the name the dialog returns from getFolder when OK is
                // pressed.
                File resultFolder = new File(PATH_HIDDEN_FOLDER, moveFileDialog.getFolder());
                List<File> files = new ArrayList<>();
                File source = new File(PATH_HIDDEN_FOLDER, folder.getTitle());
                if (source.exists()) {
                    files = Arrays.asList(source.listFiles());
                      // If one of the moved files is the source folder's cover, its cover entry is
                      // cleared so it no longer names a file that has left the folder.
                      for (int i = 0; i < files.size(); i++) {
                          if(files.get(i).getAbsolutePath().equals(FileManager.readCover(folder.getTitle()))){
                              FileManager.insertCover(folder.getTitle(),"");
                          }
                      }
                }
                // When the source directory is missing, files stays an empty list and moveFiles is
                // still called. The move runs on an IO thread, and moveObserver reloads the list
                // on the main thread.
                compositeDisposable.add(folderManager.moveFiles(source.length(), files, resultFolder)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(moveObserver()));
                moveFileDialog.dismiss();
            }
        });
        moveFileDialog.setUpdatas(data);
    }

    /**
     * Progress is ignored; the list is reloaded when the revert completes or fails, and a failure
     * is shown.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> revertObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(Throwable e) {
                // Both outcomes reload, so the list shows whatever state the folders are left in
                // after a partial failure.
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.move_failed), Toast.LENGTH_SHORT).show();
                vaultViewModel.getAllFolder();
            }

            @Override
            public void onComplete() {
                vaultViewModel.getAllFolder();
            }
        };
    }

    /**
     * Same as revertObserver.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> moveObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.move_failed), Toast.LENGTH_SHORT).show();
                vaultViewModel.getAllFolder();
            }

            @Override
            public void onComplete() {
                vaultViewModel.getAllFolder();
            }
        };
    }

    /**
     * Renames the folder directory and its cover file to the new name, pointing the cover at the
     * same file in the renamed folder; if the folder can't be renamed, e.g. the name is taken,
     * nothing changes and the user is told.
     */
    private void showDialogRenameFolder(String nameCurrent) {
        createFolderDialog = new CreateFolderDialog
                .Builder()
                .setTitle(getString(R.string.rename))
                .setNameDefault(nameCurrent)
                .setOnClickListener(new CreateFolderDialog.Builder.OnClickDialog() {
                    @Override
                    public void onCancel(CreateFolderDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOK(CreateFolderDialog dialog, String name) {
                        File f1 = new File(PATH_HIDDEN_FOLDER, nameCurrent);
                        File f2 = new File(PATH_HIDDEN_FOLDER, name);
                        // The directory is renamed first; when renameTo returns false, the cover
                        // file and entry are left alone and the dialog closes.
                        if (!f1.renameTo(f2)) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.folder_name_exists), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }
                        File cover = new File(PATH_COVER_FOLDER,nameCurrent+".txt");
                        File coverNew = new File(PATH_COVER_FOLDER,name+".txt");
                        // The cover text file takes the new name, so readCover(name) below reads
                        // the entry stored under the old name.
                        cover.renameTo(coverNew);
                        String pathCover = FileManager.readCover(name);
                        // An empty entry means no cover is set, so nothing is rewritten. For
                        // example, a cover stored as Old/a.jpg becomes New/a.jpg when Old is
                        // renamed to New, both under PATH_HIDDEN_FOLDER.
                        if (!pathCover.isEmpty()) {
                            FileManager.insertCover(name, new File(f2, new File(pathCover).getName()).getPath());
                        }
                        vaultViewModel.getAllFolder();
                        dialog.dismiss();
                    }
                })
                .build(getActivity());
        createFolderDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Sort opens the folder sort screen, action_like is reported as handled, and any other id
        // goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_sort:
                navigate(R.id.action_nav_vault_to_sortFolderFragment);
                return true;
            case R.id.action_like:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // App holds a process-wide refresh flag; when it is set, the folders reload once here and
        // the flag is cleared.
        if (App.getInstance().isNeedRefresh()) {
            vaultViewModel.getAllFolder();
            App.getInstance().setNeedRefresh(false);
        }

    }

    /**
     * The outcome arrives through the checkNewFolder LiveData observed in initViewModel, not as a
     * return value.
     */
    private void createNewFolder(String nameFolder) {
        vaultViewModel.createNewFolder(nameFolder);
    }

    private void showDialogNewFolder() {
        createFolderDialog = new CreateFolderDialog
                .Builder()
                .setTitle("Create Folder")
                .setOnClickListener(new CreateFolderDialog.Builder.OnClickDialog() {
                    @Override
                    public void onCancel(CreateFolderDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOK(CreateFolderDialog dialog, String name) {
                        // The dialog closes right after the request, before the view model reports
                        // whether the name was free.
                        createNewFolder(name);
                        dialog.dismiss();
                    }
                })
                .build(getActivity());
        // make the dialog window background transparent
        InsetDrawable insetDrawable = (InsetDrawable) createFolderDialog.getWindow().getDecorView().getBackground();
        // The cast expects the dialog window's background to be an InsetDrawable; any other
        // drawable type throws ClassCastException here.
        insetDrawable.setAlpha(0);
        createFolderDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the vault menu whose items onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_main_vault, menu);
    }

    /**
     * Creates eight fixed subdirectories under PATH_HIDDEN_FOLDER, each only if it does not exist
     * yet; mkdirs also creates the root when needed. initView calls this only while the "firt
     * install" flag is true.
     */
    public void initCoreFolder() {
        File root = new File(Config.PATH_HIDDEN_FOLDER);
        File Images = new File(root, "Images");
        File Videos = new File(root, "Videos");
        File Files = new File(root, "Files");
        File Trash = new File(root, "Trash");
        File old_path = new File(root, "old_path");
        File Cover = new File(root, "Cover");
        File old_path_trash = new File(root, "old_path_trash");
        File sort = new File(root, "Sort");

        if (!Images.exists()) {
            Images.mkdirs();
        }
        if (!Videos.exists()) {
            Videos.mkdirs();
        }
        if (!Files.exists()) {
            Files.mkdirs();
        }
        if (!Trash.exists()) {
            Trash.mkdirs();
        }
        if (!old_path.exists()) {
            old_path.mkdirs();
        }
        if (!Cover.exists()) {
            Cover.mkdirs();
        }
        if (!old_path_trash.exists()) {
            old_path_trash.mkdirs();
        }
        if (!sort.exists()) {
            sort.mkdirs();
        }


    }

}
