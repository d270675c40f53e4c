/*
 * Takes photos through the device camera app and moves the new ones into a hidden vault folder.
 * Before the camera opens, the activity counts the MediaStore image rows. When the camera returns,
 * it queries again and treats every row past that count as a new photo. The files are then moved
 * by FileManager on a background thread while DialogProgress shows progress. When the dialog
 * reports completion, the activity raises the app refresh flag, shows a success toast and closes
 * itself.
 */
package com.garbeto.calculatorvault.ui.privatecamera;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import com.garbeto.calculatorvault.App;
import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.dialog.DialogProgress;
import com.garbeto.calculatorvault.ui.BaseActivity;
import com.garbeto.calculatorvault.ui.vault.dialog.TipsDialog;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrivateCameraActivity extends BaseActivity {
    private static final String TAG = "PrivateCameraActivity";
    private static final int REQUEST_TAKE_PHOTO = 1;
    private String currentPhotoPath;
    /**
     * Image row count taken just before the camera starts. Rows at this index and beyond, found
     * after return, are the new photos.
     */
    private int image_count_before = 0;
    private DialogProgress dialogProgress;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void initView() {
        super.initView();
        // The tips dialog keeps appearing until the user leaves it with cancel, which stores
        // never_show. After that the camera permission is asked for straight away.
        boolean never_show = PreferencesHelper.getBoolean("never_show", false);
        if (never_show) {
            try {
                askPermissionCamera(() -> {
                    dispatchTakePictureIntent();
                    return null;
                });

            } catch (Exception err) {
                err.printStackTrace();
            }
        } else {
            showDialogTips();
        }

        // The callback runs when the progress dialog reports its state. Only a finished move
        // closes the screen.
        dialogProgress = new DialogProgress(PrivateCameraActivity.this, isDone -> {
            if (isDone) {
                App.getInstance().setNeedRefresh(true);
                toast(getResources().getString(R.string.private_camera_capture_success));
                finish();
            }
        });
    }

    private void showDialogTips() {
        TipsDialog tipsDialog = new TipsDialog(PrivateCameraActivity.this, R.style.Theme_Dialog);
        tipsDialog.show();
        tipsDialog.setOnClickDialog(new TipsDialog.OnClickDialog() {
            @Override
            public void onCancel() {
                // Cancel differs from OK only by storing never_show, so later launches skip this
                // dialog.
                PreferencesHelper.putBoolean("never_show", true);
                try {
                    askPermissionCamera(() -> {
                        dispatchTakePictureIntent();
                        return null;
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                }
                tipsDialog.dismiss();
            }

            @Override
            public void onOK() {
                try {
                    askPermissionCamera(() -> {
                        dispatchTakePictureIntent();
                        return null;
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                }
                tipsDialog.dismiss();
            }
        });
    }

    public Cursor loadCursor() {
        // Sorted by DATE_ADDED in ascending order, so the newest images come last. getImagePaths
        // relies on that order.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED);
    }

    private void dispatchTakePictureIntent() {
        Cursor cursor = loadCursor();
        // Only the count is needed here, so the cursor is closed at once.
        image_count_before = cursor.getCount();

        cursor.close();
        // The still-image camera intent gives back no file, so the saved photos are found
        // afterwards through MediaStore.
        Intent takePictureIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Returns the DATA paths of rows from index diff to the end, or null when there are none. For
     * example, 40 rows with diff 37 give an array of 3 holding rows 37, 38 and 39.
     */
    public String[] getImagePaths(Cursor cursor, int diff) {

        // This also returns null when the count fell to or below the earlier one, for example when
        // images were deleted while the camera was open.
        if (cursor.getCount() - diff <= 0) {
            return null;

        }

        String[] paths = new String[cursor.getCount() - diff];
        int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int i = diff;
        while (i < cursor.getCount()) {
            cursor.moveToPosition(i);
            paths[i - diff] = cursor.getString(data);
            i++;
        }
        return paths;
    }

    private void exitingCamera() {
        Cursor cursor = loadCursor();
        // The cursor stays open until its paths have been copied into strings, and it is closed on
        // both exits.
        String[] image_paths = getImagePaths(cursor, image_count_before);
        if (image_paths == null) {
            cursor.close();
            return;
        }
        FileManager fileManager = new FileManager(this);
        File cameraFolder = new File(Config.PATH_HIDDEN_FOLDER + File.separator + "From Camera");
        // mkdir creates only the last folder level, so the hidden folder itself must already
        // exist.
        if (!cameraFolder.exists()) {
            cameraFolder.mkdir();
        }
        List<File> listFile = new ArrayList<>();
        // The summed byte size goes to moveFiles together with the list.
        long total_size = 0;
        for (int i = 0; i < image_paths.length; i++) {
            File file = new File(image_paths[i]);
            total_size += file.length();
            listFile.add(file);
        }
        // The move runs on the io scheduler and reports to the progress dialog on the main thread.
        // The subscription is kept so onDestroy can cancel it.
        compositeDisposable.add(fileManager.moveFiles(total_size, listFile, cameraFolder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(moveObserver()));
        dialogProgress.show();
        cursor.close();
    }

    /**
     * Each pair from moveFiles goes straight to the dialog as its current values. An error only
     * closes the dialog and leaves the activity open.
     */
    private DisposableObserver<? super Pair<Integer, Integer>> moveObserver() {
        return new DisposableObserver<Pair<Integer, Integer>>() {
            @Override
            public void onNext(Pair<Integer, Integer> integerIntegerPair) {
                dialogProgress.setCurrentValue(integerIntegerPair.first, integerIntegerPair.second);
            }

            @Override
            public void onError(Throwable e) {
                dialogProgress.dismiss();
            }

            @Override
            public void onComplete() {
                dialogProgress.completed(getResources().getString(R.string.hide),
                        getResources().getString(R.string.hide));
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. If no photo was taken, the later query finds no new rows and
        // exitingCamera returns early. The rescan runs 300 ms after the result arrives.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            new Handler().postDelayed(() -> exitingCamera(), 300);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("image_count_before", image_count_before);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        image_count_before = savedInstanceState.getInt("image_count_before");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_private_camera;
    }

    @Override
    public TextView tvTitle() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Cancels any move still running when the activity is destroyed.
        compositeDisposable.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }
}
