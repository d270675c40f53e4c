/*
 * Shows the pictures stored in the intruder selfie folder as a one-column list and lets the user
 * open them, delete them all, or pick an item from Config.lstIncorrectPasswordEntries whose id is
 * saved as a preference. onCreate wires the views and starts an Rx load of the folder on a
 * computation thread, then hands the result to fillData on the main thread. From then on lstData
 * holds the files that the adapter shows and that deleteImage removes from disk. The load is
 * tracked in compositeDisposable so onDestroy can drop it before it delivers.
 */
package com.garbeto.calculatorvault.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogSelectItem;
import com.garbeto.calculatorvault.ui.setting.adapter.SelfieAdapter;
import com.garbeto.calculatorvault.ui.vault.dialog.ConfirmClearCacheDialog;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.utils.SortUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Intruder_Selfie_Activity extends BaseActivity {
    RecyclerView rcvData;
    TextView tvNoData;
    FloatingActionButton statusBack;
    ImageView incorrectPasswordEntries;
    ImageView Empty;

    private SelfieAdapter selfieAdapter;
    /**
     * The one list the adapter is built on. fillData refills it and deleteImage empties it, so
     * both must work on this instance for the adapter to stay in step.
     */
    private List<File> lstData = new ArrayList<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_selfie);
        rcvData = findViewById(R.id.rcv_folder);
        tvNoData = findViewById(R.id.tv_no_note);
        statusBack = findViewById(R.id.statusBack);
        incorrectPasswordEntries = findViewById(R.id.action_incorrect_password);
        Empty = findViewById(R.id.action_empty);

        // Listing and sorting run off the main thread, and views are only touched after observeOn
        // hands the list back to the main thread.
        compositeDisposable.add(getAllFileSelfie()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<File> files) -> {
                    fillData(files);
                }));

        incorrectPasswordEntries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog preselects the saved id, or the id of the second entry of
                // Config.lstIncorrectPasswordEntries when nothing is stored yet.
                new DialogSelectItem.Builder()
                        .setTitel(getString(R.string.incorrect_password_entries))
                        .setListSelect(Config.lstIncorrectPasswordEntries)
                        .setItemSelectDefault(PreferencesHelper.getInt("intruder selfie entries", Config.lstIncorrectPasswordEntries[1].getId()))
                        .setDialogClickListener(item -> {
                            // A null item leaves the stored choice unchanged.
                            if (item != null) {
                                PreferencesHelper.putInt("intruder selfie entries", item.getId());
                            }
                        })
                        .build(Intruder_Selfie_Activity.this)
                        .show();
            }
        });

        Empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Files are only deleted after the user confirms; cancel does nothing.
                new ConfirmClearCacheDialog.Builder()
                        .setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.empty_selfie))
                        .setOnClickListener(new ConfirmClearCacheDialog.Builder.OnClickDialog() {
                            @Override
                            public void onOK() {
                                deleteImage();
                            }

                            @Override
                            public void onCancel() {
                            }
                        })
                        .build(Intruder_Selfie_Activity.this)
                        .show();
            }
        });

        statusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The screenshot setting is read from preferences on every creation and defaults to false
        // when it was never saved.
        setProhibitScreenshort(PreferencesHelper.getBoolean("prohibit screenshort", false));
    }

    /**
     * Switches between the empty message and the list, then copies files into lstData and builds a
     * fresh adapter. An empty list shows the message while an adapter with no rows is still
     * attached.
     */
    private void fillData(List<File> files) {
        if (files == null || files.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            rcvData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            rcvData.setVisibility(View.VISIBLE);
        }
        lstData.clear();
        lstData.addAll(files);
        // Tapping a row passes that file to FileManager.openFile. An IOException is only printed
        // to the stack trace.
        selfieAdapter = new SelfieAdapter(lstData, file -> {
            try {
                FileManager.openFile(getApplicationContext(), file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        // A span count of 1 makes the grid a single column.
        rcvData.setLayoutManager(new GridLayoutManager(this, 1));
        rcvData.setAdapter(selfieAdapter);
    }

    /**
     * listFiles returns null when the folder is missing or can't be read. Both that case and an
     * empty folder emit an empty list, so fillData never receives null.
     */
    private Single<List<File>> getAllFileSelfie() {
        return Single.create(emitter -> {
            File[] files = new File(Config.PATH_INTRUDER_SELFIE).listFiles();
            if (files == null || files.length == 0) {
                emitter.onSuccess(new ArrayList<>());
            } else {
                emitter.onSuccess(SortUtil.sortTimeFile(files, true));
            }
        });
    }

    /**
     * Deletes every file currently shown, then empties the list and switches to the empty message
     * without reloading the folder.
     */
    private void deleteImage() {
        for (File file : lstData) {
            file.delete();
        }

        lstData.clear();
        selfieAdapter.notifyDataSetChanged();
        tvNoData.setVisibility(View.VISIBLE);
        rcvData.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a load still in progress, so fillData is not called after the activity
        // is gone.
        compositeDisposable.clear();
    }

    @Override
    public int getLayoutResource() {
        // This is the same layout that onCreate passes to setContentView.
        return R.layout.activity_intruder_selfie;
    }

    @Override
    public TextView tvTitle() {
        return null;
    }
}
