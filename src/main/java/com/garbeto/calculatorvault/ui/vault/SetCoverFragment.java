/*
 * Lets the user choose which file stands as the current folder's cover, saved through
 * FileManager.insertCover and keyed by the folder title. initData builds the adapter and requests
 * the folder's files. The getFiles observer shows them and selects either the saved cover file
 * with the switch off, or the first file with the switch on. Tapping a file stores its cover path.
 * Touching the switch stores an empty path and selects the first file again.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.os.Handler;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.vault.adapter.FileAdapter;
import com.garbeto.calculatorvault.ui.vault.viewmodel.VaultViewModel;
import com.garbeto.calculatorvault.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

public class SetCoverFragment extends BaseFragment {

    @BindView(R.id.rcv_image)
    RecyclerView rcvImage;
    @BindView(R.id.sw_check)
    SwitchCompat swCheck;
    private VaultViewModel vaultViewModel;
    private FileAdapter fileImageAdapter;
    /**
     * Becomes true on the first touch of the switch and is not reset here. Before that touch, the
     * observer's own setChecked calls leave the saved cover alone.
     */
    private Boolean isTouch = false;

    /**
     * Fragment-owned copy of the latest file list, cleared and refilled on each emission.
     */
    private List<FileVault> lstFiles = new ArrayList<>();


    @Override
    protected void initViewModel() {
        vaultViewModel = ViewModelProviders.of(this).get(VaultViewModel.class);
        vaultViewModel.getFiles().observe(getViewLifecycleOwner(), fileVaults -> {
            lstFiles.clear();
            lstFiles.addAll(fileVaults);
            fileImageAdapter.appenData(lstFiles);
            //default: switch on, first file selected
            swCheck.setChecked(true);
            if (!lstFiles.isEmpty()) {
                fileImageAdapter.notiPos(lstFiles.get(0), 0);
            }

            //a file matching the saved cover: switch off and select that file
            for (int i = 0; i < lstFiles.size(); i++) {
                // The saved cover is read on every pass, and if several files matched, the last
                // one would stay selected. For example, a saved cover equal to the path of item 2
                // turns the switch off and selects index 2.
                String pathCover = FileManager.readCover(getFolder().getTitle());
                if (pathCover.equals(lstFiles.get(i).getPath())) {
                    swCheck.setChecked(false);
                    fileImageAdapter.notiPos(lstFiles.get(i), i);
                }
            }

        });
    }

    @Override
    protected void initData() {
        vaultViewModel.setFolder(getFolder());
        // Posted 400 ms later, so the adapter created below is already assigned and attached when
        // the files arrive.
        new Handler().postDelayed(() -> vaultViewModel.getAllFiles(), 400);
        fileImageAdapter = new FileAdapter(getContext(), false, new FileAdapter.OnCLickFile() {
            @Override
            public void onChange(int size, int countTotal) {

            }

            @Override
            public void onClick(FileVault fileVault, int pos) {
                // The switch goes off first. If its listener then stores an empty cover, the
                // insertCover call below overwrites it with the chosen path.
                swCheck.setChecked(false);
                fileImageAdapter.notiPos(fileVault, pos);
                String path;
                // Photos and videos use their own path, and any other file stores a resource URL
                // for its default image.
                if (fileVault.isPhoto() || fileVault.isVideo()) {
                    path = fileVault.getPath();
                } else {
                    path = FileManager.getURLForResource(fileVault.getImageDefault());
                }

                FileManager.insertCover(getFolder().getTitle(), path);
            }

            @Override
            public void onLongClick() {

            }
        });
        rcvImage.setAdapter(fileImageAdapter);
    }

    @Override
    protected void initControl() {
        super.initControl();

        swCheck.setOnTouchListener((view, motionEvent) -> {
            isTouch = true;
            return false;
        });

        swCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (isTouch) {
                FileManager.insertCover(getFolder().getTitle(), "");
                if (!lstFiles.isEmpty()) {
                    fileImageAdapter.notiPos(lstFiles.get(0), 0);
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setcover;
    }

    @Override
    public void onStart() {
        super.onStart();
        setStageDrawerLayout(true);
    }


    @Override
    public void onStop() {
        super.onStop();
        setStageDrawerLayout(false);
    }
}
