/*
 * Lists the device's gallery folders of either images or videos and opens the one the user taps.
 * initViewModel gets a VaultViewModel and observes three things: the image folder list, the video
 * folder list and a loading flag. Either folder list rebuilds the adapter through initAdapterData.
 * initData reads the "GALLERY" argument after a delay, sets the title and asks the view model to
 * load the matching kind; 0 means images and anything else means videos. A folder tap navigates to
 * the folder list screen with the folder id and the same GALLERY value. The delayed callback uses
 * vaultViewModel, so initViewModel must have assigned it by then.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.vault.adapter.GalleryAdapter;
import com.garbeto.calculatorvault.ui.vault.viewmodel.VaultViewModel;

import java.util.List;

public class AddGalleryFragment extends BaseFragment {
    @BindView(R.id.rcv_gallery)
    RecyclerView rcvGallery;
    @BindView(R.id.loading)
    FrameLayout loading;
    private GalleryAdapter adapter;
    private VaultViewModel vaultViewModel;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_add_gallery;
    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment, so each instance of the screen gets its own view model.
        vaultViewModel = ViewModelProviders.of(this).get(VaultViewModel.class);

        // Both lists go to the same method, and whichever arrives last replaces the adapter.
        vaultViewModel.getImageFolderGallerys().observe(getViewLifecycleOwner(), folders -> {
            initAdapterData(folders);
        });

        vaultViewModel.getVideoFolderGallerys().observe(getViewLifecycleOwner(), folders -> {
            initAdapterData(folders);
        });

        vaultViewModel.checkLoading().observe(getViewLifecycleOwner(), aBoolean -> {
            // The loading overlay is visible while the flag is true and removed from layout (GONE)
            // otherwise; a null view is skipped.
            if (loading != null) {
                if (aBoolean) {
                    loading.setVisibility(View.VISIBLE);
                } else {
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Every call builds a new adapter and sets it, rather than updating the current one.
     */
    private void initAdapterData(List<Folder> listfolder) {
        adapter = new GalleryAdapter(getContext(), listfolder, new GalleryAdapter.OnCLickGallery() {
            @Override
            public void onClick(Folder folder) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", folder.getId());
                if (getArguments() != null) {
                    // Passing GALLERY on keeps the next screen on the same media kind as this one.
                    bundle.putInt("GALLERY", getArguments().getInt("GALLERY"));
                }
                navigate(R.id.action_addGalleryFragment_to_listGalleryFragment, bundle);
            }

            // Long presses on a folder do nothing here.
            @Override
            public void onLongClick(Folder folder) {

            }
        });
        rcvGallery.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_gallery, menu);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // Loading starts 400 ms late. The callback reads getArguments again and uses
            // vaultViewModel, so both must still be valid when it runs; once the screen is left
            // it does nothing.
            new Handler().postDelayed(() -> {
                if (!isAdded()) return;
                int isGallery = getArguments().getInt("GALLERY");
                // Bundle.getInt returns 0 when the key is absent, so a missing value shows images.
                if (isGallery == 0) {
                    setTitleToolbarCenter(getResources().getString(R.string.images));
                    vaultViewModel.getAllFolderImageGallery();
                } else {
                    setTitleToolbarCenter(getResources().getString(R.string.videos));
                    vaultViewModel.getAllFolderVideoGallery();
                }
            }, 400);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen starts, the activity toolbar is shown again, the drawer state is
        // set and the title is reset.
        showHideToolbarActivity(true);
        setStageDrawerLayout(true);
        setTitleToolbar(getString(R.string.add_pictures));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
