/*
 * Lists the files in the vault trash and lets the user open, select, restore or permanently delete
 * them. RecycleViewModel supplies the trash as LiveData, and each getAllFilesTrash reload refills
 * the adapter and switches between the list and an empty label. Selection mode is spread over
 * several pieces of state: the select_clear text ("Select All" in selection mode, "Clear All"
 * otherwise), the visibility of deselect, the statusBack icon and its tag, and the
 * isRecyclerSelectable flag in the default shared preferences. setStagetToolbarDelete keeps these
 * in step. Restores go through FileManager on the io scheduler. Deletes call File.delete directly
 * and reload the trash 400 ms later.
 */
package com.garbeto.calculatorvault.ui.recycle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogProgress;
import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.HomeScreen;
import com.garbeto.calculatorvault.ui.vault.adapter.TrashFileAdapter;
import com.garbeto.calculatorvault.ui.vault.dialog.ConfirmDeleteDialog;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecycleBinFragment extends BaseFragment {

    @BindView(R.id.select_clear)
    TextView select_clear;
    @BindView(R.id.deselect)
    TextView deselect;
    Vibrator vibe;
    SharedPreferences prefs;
    @BindView(R.id.statusBack)
    FloatingActionButton statusBack;
    private CheckBox checkBox;
    @BindView(R.id.rcv_folder)
    RecyclerView rcvFile;
    @BindView(R.id.menu_options)
    LinearLayout menu_options;
    @BindView(R.id.tv_no_items)
    TextView no_Items;
    @BindView(R.id.relative_card)
    RelativeLayout relativeLayout;
    private RecycleViewModel mRecycleViewModel;
    private TrashFileAdapter adapter;
    /**
     * The last non-empty trash list received. Clear All and the menu delete action delete every
     * file in it. It keeps its old contents when an empty list arrives.
     */
    private List<FileVault> list = new ArrayList<>();
    private DialogProgress dialogProgress;

    @Override
    public void initViewModel() {
        mRecycleViewModel = ViewModelProviders.of(this).get(RecycleViewModel.class);
        // The observer is tied to the view lifecycle, so updates stop once the fragment view is
        // destroyed.
        mRecycleViewModel.getFilesTrash().observe(getViewLifecycleOwner(), list -> {
            initAdapterData(list);
        });

        // To work the vibrator
        vibe = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        // To work all the func select all & clear all
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // If the controls already show selection mode when this runs, the preference is set to
        // match.
        if (select_clear.getText().toString().equals("Select All") || deselect.getVisibility() == View.VISIBLE) {
            prefs.edit().putBoolean("isRecyclerSelectable", true).apply();
        }
        select_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode, the button reads Clear All: after confirmation, every
                // file in list is deleted and the trash is reloaded 400 ms later.
                if (select_clear.getText().toString().equals("Clear All")) {
                    ConfirmDeleteDialog confirmDelete =
                            new ConfirmDeleteDialog.Builder().setOnClickListener(new ConfirmDeleteDialog.Builder.OnClickDialog() {
                                @Override
                                public void onOK() {
                                    for (FileVault fileVault : list) {
                                        new File(fileVault.getPath()).delete();
                                    }
                                    new Handler().postDelayed(() -> {
                                        mRecycleViewModel.getAllFilesTrash();
                                    }, 400);
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                            .build(getActivity());
                    (((InsetDrawable) confirmDelete.getWindow().getDecorView().getBackground())).setAlpha(0);
                    confirmDelete.show();
                    menu_options.setVisibility(View.GONE);
                }
                // Both checks run in turn, but the first never changes the text, so one click
                // takes only one branch.
                if (select_clear.getText().toString().equals("Select All")) {
                    adapter.selectAll();
                    deselect.setVisibility(View.VISIBLE);
                    menu_options.setVisibility(View.VISIBLE);
                }
            }
        });

        deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This clears the choices and hides the action menu but stays in selection mode,
                // since select_clear still reads Select All.
                adapter.clearAll();
                deselect.setVisibility(View.GONE);
                menu_options.setVisibility(View.GONE);
            }
        });

        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every setImageResource call on statusBack also stores the drawable id as the
                // tag, so the tag shows which icon is current. The close icon leaves selection
                // mode. The arrow, seen outside selection mode, returns to HomeScreen.
                if (select_clear.getText().toString().equals("Select All")) {

                    if (((int) statusBack.getTag()) == R.drawable.ic_dark_menu_close) {

                        mRecycleViewModel.getAllFilesTrash();
                        setStagetToolbarDelete(false);
                        adapter.clearDataChosse();
                        menu_options.setVisibility(View.GONE);
                        prefs.edit().putBoolean("isRecyclerSelectable", false).apply();
                        statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                        statusBack.setTag(R.drawable.round_arrow_back_white_18);
                    }
                } else {
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeScreen in the task and
                    // removes the activities above it, and this activity is finished as well.
                    startActivity(new Intent(requireActivity(), HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    requireActivity().finish();
                }


            }
        });
        // The screenshot block follows the stored preference, which defaults to off.
        boolean isSecure = PreferencesHelper.getBoolean("prohibit screenshort", false);
        setProhibitScreenshort(isSecure);

    }

    /**
     * Handlers for the restore and delete buttons of the action menu, bound by Butter Knife.
     */
    @OnClick({R.id.action_revert, R.id.action_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_revert:
                revert();
                break;
            case R.id.action_delete:
                delete();
                break;
        }
    }

    private void initAdapterData(List<FileVault> folder) {
        // A null or empty result only swaps in the empty label. The adapter and list keep their
        // previous data.
        if (folder != null && folder.size() > 0) {
            list = folder;
            adapter.appenData(folder);
            no_Items.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            no_Items.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        setHasOptionsMenu(true);
        setTitleToolbarCenter(getString(R.string.recycle_bin));
        // On completion, the trash is reloaded and selection mode ends.
        dialogProgress = new DialogProgress(requireContext(), isCompleted -> {
            if (isCompleted) {
                mRecycleViewModel.getAllFilesTrash();
                setStagetToolbarDelete(false);
            }
        });
    }

    @Override
    public void initData() {
        adapter = new TrashFileAdapter(getContext(), new TrashFileAdapter.OnCLickFile() {
            @Override
            public void onClick(FileVault fileVault, int position) {
                // In normal mode a tap opens the file. The host activity must be MainActivity,
                // which is asked to force the lock screen. In selection mode the tap toggles the
                // item through notiPos.
                if (!select_clear.getText().toString().equals("Select All") && deselect.getVisibility() != View.VISIBLE) {
                    File recycleFile = new File(fileVault.getPath());
                    try {
                        ((MainActivity) getActivity()).setForceLockScreen(true);
                        FileManager.openFile(getContext(), recycleFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ((MainActivity) getActivity()).setForceLockScreen(false);
                        toast(getString(R.string.error));
                    }
                } else {
                    adapter.notiPos(fileVault, position);
                }
                // This runs in both modes, so the action menu always shows exactly when at least
                // one file is chosen.
                if (adapter.getFileChosse().size() >= 1) {
                    menu_options.setVisibility(View.VISIBLE);
                } else {
                    menu_options.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLongClick(FileVault fileVault) {
                // A long press only enters selection mode. It does not choose the pressed item.
                setStagetToolbarDelete(true);
                vibe.vibrate(100);
                statusBack.setImageResource(R.drawable.ic_dark_menu_close);
                statusBack.setTag(R.drawable.ic_dark_menu_close);
            }

            @Override
            public void onChange(int sizeChecked, int sizeTotal) {
            }
        });
        rcvFile.setLayoutManager(new LinearLayoutManager(requireContext()));
        rcvFile.setAdapter(adapter);
        // The first load of the trash runs 400 ms after the adapter is attached.
        new Handler().postDelayed(() -> {
            mRecycleViewModel.getAllFilesTrash();
        }, 400);
    }

    @Override
    protected void initControl() {
        super.initControl();
        setOnBackPressListener(this::onBackPress);
    }

    @Override
    public void onStart() {
        super.onStart();
        showHideToolbarActivity(true);
    }

    /**
     * Progress is ignored. A completed restore reloads the trash and leaves selection mode; a
     * failed one does the same after an error toast.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> revertObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.error));
                mRecycleViewModel.getAllFilesTrash();
                setStagetToolbarDelete(false);
            }

            @Override
            public void onComplete() {
                mRecycleViewModel.getAllFilesTrash();
                setStagetToolbarDelete(false);
            }
        };
    }

    /**
     * true enters selection mode: it hides the activity toolbar, shows the action menu and close
     * icon, sets the text to Select All and the preference to true. false reverses each step, sets
     * the text to Clear All and hides deselect. The drawer state follows the same flag.
     */
    private void setStagetToolbarDelete(boolean isDelete) {
        showHideToolbarActivity(!isDelete);
        menu_options.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        statusBack.setImageResource(isDelete ? R.drawable.ic_dark_menu_close : R.drawable.round_arrow_back_white_18);
        statusBack.setTag(!isDelete ? R.drawable.round_arrow_back_white_18 : R.drawable.ic_dark_menu_close);
        if (isDelete) {
            select_clear.setText("Select All");
            prefs.edit().putBoolean("isRecyclerSelectable", true).apply();
        } else {
            select_clear.setText("Clear All");
            deselect.setVisibility(View.GONE);
            prefs.edit().putBoolean("isRecyclerSelectable", false).apply();
        }
        setStageDrawerLayout(isDelete);
        adapter.setShow(isDelete);

    }

    private void delete() {
        // Only the chosen files are deleted. With none chosen, a toast is shown instead.
        if (adapter.getFileChosse().size() > 0) {
            new CustomDialog(requireContext())
                    .setTitle(R.string.delete)
                    .setMessage(R.string.text_confirm_delete_new)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        // Files are deleted on the main thread, and the results of delete are
                        // ignored. The reload comes 400 ms later.
                        for (FileVault file : adapter.getFileChosse()) {
                            new File(file.getPath()).delete();
                        }
                        new Handler().postDelayed(() -> {
                            mRecycleViewModel.getAllFilesTrash();
                        }, 400);
                        // Resets the selection controls and choices, the activity toolbar and the
                        // drawer the way setStagetToolbarDelete(false) and onBackPress do.
                        showHideToolbarActivity(true);
                        setStageDrawerLayout(false);
                        adapter.setShow(false);
                        adapter.clearDataChosse();
                        select_clear.setText("Clear All");
                        deselect.setVisibility(View.GONE);
                        menu_options.setVisibility(View.GONE);
                        statusBack.setImageResource(R.drawable.round_arrow_back_white_18);
                        statusBack.setTag(R.drawable.round_arrow_back_white_18);
                        prefs.edit().putBoolean("isRecyclerSelectable", false).apply();
                    })
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            Toast.makeText(requireContext(), "Please chose a file", Toast.LENGTH_SHORT).show();
        }
    }

    private void revert() {
        if (adapter.getFileChosse().size() > 0) {
            new CustomDialog(requireContext())
                    .setTitle("Restore")
                    .setMessage("Are you sure you want to restore the file ?")
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        FileManager fileManager = new FileManager(getContext());
                        // Each pair maps a trash file to its original location, looked up by the
                        // trash file's name.
                        List<Pair<File, File>> listData = new ArrayList<>();
                        for (int i = 0; i < adapter.getFileChosse().size(); i++) {
                            File file = new File((adapter.getFileChosse().get(i)).getPath());
                            File old_file = new File(fileManager.readOldPathTrash(file.getName()));
                            listData.add(new Pair<>(file, old_file));
                        }
                        // The restore runs on the io scheduler, and the observer is called on the
                        // main thread.
                        compositeDisposable.add(fileManager.revertFilesFromTrash(listData)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(revertObserver()));
                        (((InsetDrawable) dialogProgress.getWindow().getDecorView().getBackground())).setAlpha(0);
                        // The choices are cleared at once, before the restore ends. The list is
                        // refreshed when revertObserver completes.
                        adapter.clearDataChosse();
                        prefs.edit().putBoolean("isRecyclerSelectable", false).apply();
                    })
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            Toast.makeText(requireContext(), "Please choose a file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The edit item enters selection mode without choosing any file.
            case R.id.action_edit:
                setStagetToolbarDelete(true);
                return true;
            // Like Clear All, this deletes every file in list after confirmation, not just the
            // chosen ones.
            case R.id.action_delete:
                ConfirmDeleteDialog confirmDeleteDialog = new ConfirmDeleteDialog.Builder().setOnClickListener(new ConfirmDeleteDialog.Builder.OnClickDialog() {
                    @Override
                    public void onOK() {
                        for (FileVault fileVault : list) {
                            new File(fileVault.getPath()).delete();
                        }
                        new Handler().postDelayed(() -> {
                            mRecycleViewModel.getAllFilesTrash();
                        }, 400);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).build(getActivity());
                confirmDeleteDialog.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_recyclebin, menu);
    }

    @Override
    public boolean onBackPress() {
        // Outside selection mode, back returns true and is let through. Inside it, back leaves
        // selection mode, reloads, hides the item checkboxes through setShow(false), clears the
        // choices and returns false, so the press is consumed.
        if (!select_clear.getText().toString().equals("Select All") && deselect.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            setStagetToolbarDelete(false);
            mRecycleViewModel.getAllFilesTrash();
            adapter.setShow(false);
            adapter.clearDataChosse();
        }
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_recycle;
    }
}
