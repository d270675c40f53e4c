/*
 * Lists the files in the intruder selfie folder and lets the user open one, delete them all, or
 * pick the incorrect password entries setting. initData runs getAllFileSelfie on the computation
 * scheduler and shows the progress bar while it runs. fillData then, on the main thread, copies
 * the result into lstData and builds a new SelfieAdapter over it. lstData is shared between the
 * adapter and deleteImage, which deletes the files on disk and clears that same list. The options
 * menu carries the delete and entries actions.
 */
package com.garbeto.calculatorvault.ui.setting;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogSelectItem;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.setting.adapter.SelfieAdapter;
import com.garbeto.calculatorvault.ui.vault.dialog.ConfirmClearCacheDialog;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.garbeto.calculatorvault.utils.SortUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IntruderSelfieFragment extends BaseFragment {
    @BindView(R.id.prg_loading)
    ProgressBar prgLoading;
    @BindView(R.id.tv_nodata)
    TextView tvNoData;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;

    /**
     * This same instance is handed to the adapter, so clearing it in deleteImage empties the
     * adapter once notifyDataSetChanged runs.
     */
    private List<File> lstData=new ArrayList<>();
    /**
     * Created in fillData and null until then, so deleteImage depends on a load having delivered
     * first.
     */
    private SelfieAdapter selfieAdapter;

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initView() {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        setTitleToolbarCenter(getResources().getString(R.string.intruder_selfie));
    }

    @Override
    protected void initData() {
        // The listing runs off the main thread, while the result and the progress bar changes land
        // on the main thread. doFinally hides the progress bar after success, error or disposal
        // alike.
        Disposable disposable =
                getAllFileSelfie()
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable1 -> prgLoading.setVisibility(View.VISIBLE))
                        .doFinally(() -> prgLoading.setVisibility(View.GONE))
                        .subscribe(
                                list -> fillData(list)
                        );
        compositeDisposable.add(disposable);
    }

    private void fillData(List<File> files) {
        // An empty result shows the no-data text and hides the list. In both branches the list and
        // the adapter are rebuilt below.
        if (files == null || files.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            rcvData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            rcvData.setVisibility(View.VISIBLE);
        }
        lstData.clear();
        lstData.addAll(files);
        // A new adapter is built on every call, and a tap opens the tapped file.
        selfieAdapter=new SelfieAdapter(lstData, new SelfieAdapter.ItemClickListener() {

            @Override
            public void onItemClickListener(File model) {
            try {
                ((MainActivity) getActivity()).setForceLockScreen(true);
                FileManager.openFile(getContext(), model);
            } catch (IOException e) {
                e.printStackTrace();
            }
            }
        });
        rcvData.setAdapter(selfieAdapter);

    }

    private Single<List<File>> getAllFileSelfie() {
        return Single.create(new SingleOnSubscribe<List<File>>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull SingleEmitter<List<File>> emitter) throws Throwable {
                // listFiles returns null when the folder is missing or unreadable. That case emits
                // an empty list, the same as an empty folder, so the Single still succeeds.
                File dir = new File(Config.PATH_INTRUDER_SELFIE);
                File[] files = dir.listFiles();
                if (files != null && files.length != 0) {
                    // Ordered by SortUtil.sortTimeFile with its flag set to true.
                    emitter.onSuccess(SortUtil.sortTimeFile(files,true));
                } else {
                    emitter.onSuccess(new ArrayList<File>());
                }

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_intruder_selfie;
    }
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_setting_selfie, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_empty: {
                // Files are deleted only from onOK; cancelling does nothing.
                ConfirmClearCacheDialog dialog = new ConfirmClearCacheDialog.Builder()
                        .setTitle(getString(R.string.empty_selfie))
                        .setOnClickListener(new ConfirmClearCacheDialog.Builder.OnClickDialog() {
                            @Override
                            public void onOK() {
                                deleteImage();
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .build(getActivity());
                dialog.show();
                return true;
            }

            case R.id.action_incorrect_password: {
                DialogSelectItem dialog = new DialogSelectItem.Builder()
                        .setTitel(getString(R.string.incorrect_password_entries))
                        .setListSelect(Config.lstIncorrectPasswordEntries)
                        .setItemSelectDefault(PreferencesHelper.getInt("intruder selfie entries",Config.lstIncorrectPasswordEntries[1].getId()))
                        .setDialogClickListener(data -> {
                            if(data!=null){
                                PreferencesHelper.putInt("intruder selfie entries",data.getId());
                            }
                        })
                        .build(getContext());
                dialog.show();
                return true;
            }
            default:
                break;
        }

        // Menu items other than the two above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void deleteImage() {

        // The result of each delete is not checked. The list is cleared and the no-data state
        // shown regardless.
        for(File file:lstData){
            file.delete();
        }
        lstData.clear();
        selfieAdapter.notifyDataSetChanged();
        tvNoData.setVisibility(View.VISIBLE);
        rcvData.setVisibility(View.GONE);
    }


}
