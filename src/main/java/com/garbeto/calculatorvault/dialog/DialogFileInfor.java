/*
 * Dialog showing details of one file: its path, name, size, last-modified time and original
 * location, plus pixel size for JPG or PNG paths. Callers build it with getInstance, which stores
 * the path. Views are bound and filled in onCreate, so the path must be set before show. Beyond
 * the path, fields are filled only when the file exists on disk.
 */
package com.garbeto.calculatorvault.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.utils.DateUtils;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.Toolbox;

import java.io.File;
import java.util.Date;

public class DialogFileInfor extends Dialog {
    @BindView(R.id.tv_file_name) TextView tvFileName;
    @BindView(R.id.tv_file_size) TextView tvFileSize;
    @BindView(R.id.tv_image_size) TextView tvImageSize;
    @BindView(R.id.tv_added_time) TextView tvAddedTime;
    @BindView(R.id.tv_created_time) TextView tvCreatedTime;
    @BindView(R.id.tv_file_path) TextView tvFilePath;
    @BindView(R.id.tv_original_path)
    TextView tvOriginalPath;
    @BindView(R.id.ll_image_size) View llImageSize;

    private String path;

    public static DialogFileInfor getInstance(Context context, String path) {
        DialogFileInfor dialog = new DialogFileInfor(context, R.style.Theme_Dialog);
        dialog.path = path;
        // Makes the window's inset background transparent. The cast requires the decor background
        // under this theme to be an InsetDrawable, otherwise a ClassCastException is thrown.
        InsetDrawable insetDrawable = (InsetDrawable) dialog.getWindow().getDecorView().getBackground();
        insetDrawable.setAlpha(0);
        return dialog;
    }
    public DialogFileInfor(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_file_information);
        setCancelable(true);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        if (!TextUtils.isEmpty(path)){
            tvFilePath.setText(path);
        }
        File file = new File(path);

        if (file.exists()) {
            if (!TextUtils.isEmpty(file.getName())){
                tvFileName.setText(file.getName());
            }
            // This is a substring test on the whole path, so a name like "a.jpg.txt" also counts
            // as an image and gets the size row.
            if(path.contains(".jpg") || path.contains(".png")){
                int[] imgSize = Toolbox.getImageSize(path);
                // Joins the first and second values with an asterisk, so {1920, 1080} shows as
                // 1920*1080.
                tvImageSize.setText(imgSize[0] + "*" + imgSize[1]);
                llImageSize.setVisibility(View.VISIBLE);
            }

            tvFileSize.setText(Toolbox.formatSize(file.length()));
            // The added-time row shows the file's last-modified time, formatted as yyyy-MM-dd
            // HH:mm:ss.
            tvAddedTime.setText(DateUtils.getStampByDate(new Date(Toolbox.getLastModifiedTimeInMillis(path)), "yyyy-MM-dd HH:mm:ss"));
            FileManager fileManager = new FileManager(getContext());
            // The original location is looked up through FileManager by file name only, not by
            // full path, and shown as that File's path.
            File oldFile = new File(fileManager.readOldPath(file.getName()));
            tvOriginalPath.setText(oldFile.getPath());
        }
    }

    /**
     * Closes the dialog from the OK button. Setting cancelable also lets the back button close it.
     */
    @OnClick(R.id.tv_ok) void click() {
        dismiss();
    }
}
