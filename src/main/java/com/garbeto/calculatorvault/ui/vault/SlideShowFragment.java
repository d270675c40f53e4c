/*
 * Shows a folder's hidden images in a swipeable slider and lets the user rotate, move, unhide,
 * delete, inspect, open or share the image on screen, or play them as a timed slideshow. Arguments
 * supply the path list and the starting path, and initData turns them into the adapter's items.
 * The index of the shown page is kept in currentIndex, and every action reads it. File moves run
 * on an io thread with results on the main thread, and their observers drop the handled item from
 * the adapter. Move works in two steps: the button raises moveAsked and asks the view model for
 * folders, and the folder observer then opens the move dialog. Playing hides the toolbar and
 * options bar and goes full screen; a tap, the last page or Back pauses playback and shows them
 * again.
 */
package com.garbeto.calculatorvault.ui.vault;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.garbeto.calculatorvault.MainActivity;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogFileInfor;
import com.garbeto.calculatorvault.dialog.DialogProgress;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.ui.BaseFragment;
import com.garbeto.calculatorvault.ui.Dialog.CustomDialog;
import com.garbeto.calculatorvault.ui.vault.adapter.SlideImageAdapter;
import com.garbeto.calculatorvault.ui.vault.dialog.MoveFileDialog;
import com.garbeto.calculatorvault.ui.vault.viewmodel.VaultViewModel;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.PreferencesHelper;
import com.smarteist.autoimageslider.SliderView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SlideShowFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {
    @BindView(R.id.toolbar_frm)
    Toolbar mToolbar;
    @BindView(R.id.imageSlider)
    SliderView mSliderView;
    private SlideImageAdapter mSlideImageAdapter;
    private ArrayList<String> listImage;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Index of the page on screen, updated by the slider's page listener; every action and the
     * toolbar title read it.
     */
    private int currentIndex = 0;
    @BindView(R.id.menu_options)
    LinearLayout menuOptions;
    /**
     * Read in the folder observer for the "title" entry, which names the folder to leave out of
     * the move list.
     */
    SharedPreferences preferences;
    private VaultViewModel vaultViewModel;
    private DialogProgress dialogProgress;
    /**
     * Set only by the Move button and cleared by the folder observer, so that folder loads for any
     * other reason open no dialog.
     */
    private boolean moveAsked;

    /**
     * Items handed to the slider adapter: each pairs an image path with an int, which starts at 0
     * here.
     */
    private ArrayList<Pair<String, Integer>> listItem = new ArrayList<>();

    /**
     * Argument key for the path of the image to open first.
     */
    public static final String DATA_PATH_START = "data path start";

    @Override
    protected void initViewModel() {
        vaultViewModel = ViewModelProviders.of(this).get(VaultViewModel.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Fires each time getAllFolder() posts folders, which here only follows the Move action,
        // and again when the view is made anew; only the answer to a Move opens the move dialog.
        vaultViewModel.getFolders().observe(getViewLifecycleOwner(), folders -> {
            // The flag is cleared before the list is built, so a later emission of the same data
            // opens no second dialog.
            if (!moveAsked) return;
            moveAsked = false;
            List<String> list = new ArrayList<>();
            // Offer every folder except the one stored under "title"
            for (Folder folder : folders) {
                if (!preferences.getString(
                        "title", "").equals(folder.getTitle())) {
                    list.add(folder.getTitle());
                }
            }
            showDialogMoveFile(list);
        });
    }

    @Override
    protected void initView() {
        dialogProgress = new DialogProgress(requireContext(), aBoolean -> {
        });
        setHasOptionsMenu(true);
        mToolbar.inflateMenu(R.menu.menu_slideshow);
        mToolbar.setNavigationOnClickListener(v -> backPress());
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    protected void initData() {
        // With no arguments, or no list, the slider is left without an adapter.
        if (getArguments() != null) {
            listImage = getArguments().getStringArrayList("LIST_IMAGE");
            if (listImage == null) {
                return;
            }
            String path = getArguments().getString(DATA_PATH_START, "");
            // Selects the index whose path equals the start path; the loop does not stop, so the
            // last match wins, and with no match the index stays 0.
            for (int i = 0; i < listImage.size(); i++) {
                if (path.equals(listImage.get(i))) {
                    currentIndex = i;
                }
            }

            for (String string : listImage) {
                listItem.add(new Pair<>(string, 0));
            }

            // Transition and interval come from preferences, defaulting to the first configured
            // animation and 3 seconds.
            mSliderView.setSliderTransformAnimation(
                    PreferencesHelper.getInt(
                            "slide show animation",
                            Config.lstAnimSlideShow[0].getId()));
            mSliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);
            mSliderView.setScrollTimeInSec(PreferencesHelper.getInt("slideshow time", 3));
            mSlideImageAdapter = new SlideImageAdapter(
                    listItem, position -> {
                        if (!mToolbar.isShown()) {
                            playPauseSlideShow(false);
                        }
                    });
            // The title is 1-based: the image at index 2 of 10 shows "3/10".
            setTitleToolbar(currentIndex + 1);
            mSliderView.setSliderAdapter(mSlideImageAdapter);
            mSliderView.setCurrentPagePosition(currentIndex - mSliderView.getCurrentPagePosition());
            // Keeps the title and currentIndex in step with swipes and auto-cycling.
            mSliderView.setCurrentPageListener(position -> {
                setTitleToolbar(position + 1);
                currentIndex = position;
                // Reaching the last page during playback pauses it there instead of letting
                // auto-cycle continue.
                if (currentIndex == listItem.size() - 1) {
                    if (!mToolbar.isShown()) {
                        playPauseSlideShow(false);
                    }
                }
                // With random play on, each page change picks one of the configured animations at
                // random for the next transition.
                if (PreferencesHelper.getBoolean("slide show random play", false)) {
                    Random r = new Random();
                    int random = r.nextInt(Config.lstAnimSlideShow.length);
                    mSliderView.setSliderTransformAnimation(Config.lstAnimSlideShow[random].getId());
                }
            });
        }
    }

    /**
     * Formats "position/total", for example 4 of 7 gives "4/7"; with no items it shows "0/0"
     * whatever position is passed.
     */
    private void setTitleToolbar(int Position) {
        if (listItem.size()>0){
            toolbarTitle.setText(Position + "/" + listItem.size());
        }else {
            toolbarTitle.setText( "0/0");
        }
        }

    @Override
    protected void initControl() {
        super.initControl();
         setOnBackPressListener(this::onBackPress);
    }

    @Override
    public void onStart() {
        super.onStart();
        showHideToolbarActivity(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPress() {
        // In normal view it returns true; during playback (toolbar hidden) it pauses, which brings
        // the controls back, and returns false.
        if (mToolbar.isShown())
            return true;
        else {
            playPauseSlideShow(false);
            return false;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_slideshow;
    }

    @OnClick({R.id.action_unhide,
            R.id.action_rotate,
            R.id.action_move, R.id.action_open_with,
            R.id.action_delete, R.id.action_detail})
    public void onClick(View view) {
        // A new FileManager is built for each click and captured by the dialog callbacks below.
        FileManager fileManager = new FileManager(getContext());
        switch (view.getId()) {
            case R.id.action_rotate:
                // The adapter rotates the item, then the slider is told to redraw that page.
                mSlideImageAdapter.rotate(currentIndex);
                mSliderView.notifiItem(currentIndex);
                break;
            case R.id.action_move:
                // The dialog opens only once the folder list arrives in the observer set up in
                // initViewModel.
                moveAsked = true;
                vaultViewModel.getAllFolder();
                break;
            case R.id.action_detail:
                DialogFileInfor.getInstance(getContext(), listItem.get(currentIndex).first).show();
                break;
            case R.id.action_unhide:
                // When this progress dialog's callback gets true, the viewer closes.
                dialogProgress = new DialogProgress(requireContext(), aBoolean -> {
                    if (aBoolean) {
                        backPress();
                    }
                });
                CustomDialog customDialog = new CustomDialog(requireContext());
                customDialog.setTitle(R.string.unhide)
                        .setMessage("Are you sure you want to UnHide the file ?")
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            List<Pair<File, File>> list = new ArrayList<>();
                            // The file goes back to the path that readOldPath returns for its file
                            // name.
                            File file = new File(mSlideImageAdapter.getmSliderItems().get(currentIndex).first);
                            File file1 = new File(fileManager.readOldPath(file.getName()));
                            list.add(new Pair<>(file, file1));
                            // If the image is the folder's cover, the cover is reset to an empty
                            // path before the file leaves.
                            if (mSlideImageAdapter.getmSliderItems().get(currentIndex).first.equals(
                                    FileManager.readCover(getFolder().getTitle()))){
                                FileManager.insertCover(getFolder().getTitle(),"");
                            }
                            // Kept in compositeDisposable; revertObserver removes the item or
                            // closes the viewer when the revert completes.
                            compositeDisposable.add(fileManager.revertFiles(list)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(revertObserver()));
                        }).setCancelable(true)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .show();
                break;
            case R.id.action_delete:
                dialogProgress = new DialogProgress(requireContext(), aBoolean -> {
                    if (aBoolean) {
                        backPress();
                    }
                });
                // With the recycle bin on (the default), the file is moved to the trash folder;
                // otherwise it is deleted from disk at once.
                if (PreferencesHelper.getBoolean("recycle bin", true)) {
                    CustomDialog dialog = new CustomDialog(requireContext());
                    dialog.setTitle(R.string.delete)
                            .setMessage(R.string.text_confirm_delete_new)
                            .setPositiveButton(R.string.ok, (dialog1, which) -> {
                                dialog1.dismiss();
                                List<File> list = new ArrayList<>();
                                File file = new File(Config.PATH_TRASH_FOLDER);
                                list.add(new File(listItem.get(currentIndex).first));
                                if (listItem.get(currentIndex).first.equals(
                                        FileManager.readCover(getFolder().getTitle()))){
                                    FileManager.insertCover(getFolder().getTitle(),"");
                                }
                                compositeDisposable.add(fileManager.moveFilesTrash(0, list, file)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(deleteObserver())
                                );
                            }).setCancelable(true)
                            .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                            .show();
                } else {
                    // When other images remain, the viewer stays open after the delete; with only
                    // one image it closes afterwards.
                    if (listItem.size() > 1) {
                        CustomDialog dialog = new CustomDialog(requireContext());
                        dialog.setTitle(R.string.delete)
                                .setMessage(R.string.text_confirm_delete_new)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                                    dialog1.dismiss();
                                    if (listItem.get(currentIndex).first.equals(
                                            FileManager.readCover(getFolder().getTitle()))){
                                        FileManager.insertCover(getFolder().getTitle(),"");
                                    }
                                    // This is a plain File.delete(); its boolean result is not
                                    // checked, and the adapter item goes in either case.
                                    new File(listItem.get(currentIndex).first).delete();
                                    mSlideImageAdapter.deleteItem(currentIndex);
                                    setTitleToolbar(currentIndex + 1);
                                    Log.e("Current_Index", String.valueOf(currentIndex));
                                }).setCancelable(true)
                                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                                .show();
                    } else {
                        CustomDialog dialog = new CustomDialog(requireContext());
                        dialog.setTitle(R.string.delete)
                                .setMessage(R.string.text_confirm_delete_new)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                                    dialog1.dismiss();
                                    if (listItem.get(currentIndex).first.equals(
                                            FileManager.readCover(getFolder().getTitle()))){
                                        FileManager.insertCover(getFolder().getTitle(),"");
                                    }
                                    new File(listItem.get(currentIndex).first).delete();
                                    mSlideImageAdapter.deleteItem(currentIndex);
                                    setTitleToolbar(currentIndex + 1);
                                    backPress();
                                    Log.e("Current_Index", String.valueOf(currentIndex));
                                }).setCancelable(true)
                                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                                .show();
                    }
                }
                break;
            case R.id.action_open_with:
                // Opening needs a valid index and a non-empty path.
                if (listItem.size() > currentIndex) {
                    if (!TextUtils.isEmpty(listItem.get(currentIndex).first)) {
                        ((MainActivity) requireActivity()).setForceLockScreen(true);
                        try {
                            // An IOException from opening is only printed; the user gets no
                            // message.
                            FileManager.openFile(getContext(), new File(listItem.get(currentIndex).first));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            default:
                break;

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        // Share sets the same lock-screen flag as Open with before the file leaves the app; ids
        // other than share and play return false.
        switch (menuItem.getItemId()) {
            case R.id.action_share:
                ((MainActivity) requireActivity()).setForceLockScreen(true);
                FileManager.shareImage(getActivity(), listItem.get(currentIndex).first);

                return true;
            case R.id.action_play_slide:
                playPauseSlideShow(true);
                return true;
        }
        return false;
    }

    private void showDialogMoveFile(List<String> list) {
        // The folder list is handed to the dialog after show(), through setUpdatas.
        MoveFileDialog moveFileDialog = new MoveFileDialog(requireContext(), R.style.Theme_Dialog);
        moveFileDialog.show();
        moveFileDialog.setOnClickDialog(new MoveFileDialog.OnClickDialog() {
            @Override
            public void onCancel() {
                moveFileDialog.dismiss();
            }

            @Override
            public void onOK() {
                dialogProgress = new DialogProgress(requireContext(), aBoolean -> {
                    if (aBoolean) {
                        backPress();
                    }
                });
                FileManager fileManager = new FileManager(getContext());
                // The target is the chosen folder name under the hidden-files root.
                File file = new File(Config.PATH_HIDDEN_FOLDER, moveFileDialog.getFolder());
                List<File> list = new ArrayList<>();
                if (listItem.get(currentIndex).first
                        .equals(FileManager.readCover(getFolder().getTitle()))){
                    FileManager.insertCover(getFolder().getTitle(),"");
                }
                list.add(new File(listItem.get(currentIndex).first));
                // Only the image on screen is moved; moveObserver handles completion and errors.
                compositeDisposable.add(fileManager.moveFiles(0, list, file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(moveObserver()));
                moveFileDialog.dismiss();
            }
        });
        moveFileDialog.setUpdatas(list);

    }

    /**
     * On completion the moved image leaves the slider, and the viewer closes if it was the last
     * one. An error shows a toast; progress is ignored.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> moveObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.error));
            }

            @Override
            public void onComplete() {
                if (listItem.size() > 1) {
                    mSlideImageAdapter.deleteItem(currentIndex);
                    setTitleToolbar(currentIndex + 1);
                } else {
                    mSlideImageAdapter.deleteItem(currentIndex);
                    setTitleToolbar(currentIndex + 1);
                    backPress();
                }
            }
        };
    }

    /**
     * Completion and error handling match the move observer, for the trash move.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> deleteObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.error));
            }

            @Override
            public void onComplete() {
                if (listItem.size() > 1) {
                    mSlideImageAdapter.deleteItem(currentIndex);
                    setTitleToolbar(currentIndex + 1);
                } else {
                    mSlideImageAdapter.deleteItem(currentIndex);
                    setTitleToolbar(currentIndex + 1);
                    backPress();
                }
            }
        };
    }

    /**
     * Completion and error handling match the move observer, for the unhide revert.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> revertObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(Pair<Integer, Integer> integerIntegerPair) {

            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.error));
            }

            @Override
            public void onComplete() {
                if (listItem.size() > 1) {
                    mSlideImageAdapter.deleteItem(currentIndex);
                    setTitleToolbar(currentIndex + 1);
                } else {
                    mSlideImageAdapter.deleteItem(currentIndex);
                    setTitleToolbar(currentIndex + 1);
                    backPress();
                }
            }
        };
    }

    private void playPauseSlideShow(boolean isPlay) {
        // The slider is placed on the current index before auto-cycle changes, so play or pause
        // starts from the image being viewed.
        mSliderView.setCurrentPagePosition(currentIndex);
        mSliderView.setAutoCycle(isPlay);
        if (isPlay) {
            mSliderView.startAutoCycle();
            menuOptions.setVisibility(View.GONE);
        } else {
            mSliderView.stopAutoCycle();
            menuOptions.setVisibility(View.VISIBLE);
        }
        // On play the toolbar fades out and is set GONE only when the fade ends; on pause it is
        // set VISIBLE when the fade starts, so the fade-in can be seen.
        YoYo.with(isPlay ? Techniques.FadeOut : Techniques.FadeIn)
                .duration(300)
                .onEnd(animator -> {
                    if (isPlay) {
                        mToolbar.setVisibility(View.GONE);
                    }
                })
                .onStart(animator -> {
                    if (!isPlay) {
                        mToolbar.setVisibility(View.VISIBLE);
                    }
                })
                .playOn(mToolbar);
        // Full screen changes after 300 ms, the same length as the toolbar fade; the Handler posts
        // to the looper of the calling thread.
        new Handler().postDelayed(() -> setFullScreenApp(isPlay), 300);
    }
}
