/*
 * A folder is listed off the main thread: getListFileWithUrl runs listFolder on the io scheduler
 * and sets the rows on lstFile on the main thread, where observers pick them up. listFolder puts
 * the parent-folder row first, where there is one, then the visible children, folders before files
 * and each group by name ignoring case. url and isSelectFile are plain holders set and read by
 * callers, and getAllFileWithUrl is a separate static walk that collects file paths. Subscriptions
 * share one CompositeDisposable that onCleared clears.
 */
package com.garbeto.calculatorvault.ui.vault.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garbeto.calculatorvault.model.FileModel;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.PreferencesHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * State of the all-files browser: the folder shown (url), its rows and whether rows are being
 * chosen. Below the storage root, row 0 is the parent folder.
 */
public class AllFileViewModel extends ViewModel {
    private final MutableLiveData<Boolean> isSelectFile = new MutableLiveData<>(false);
    private final MutableLiveData<String> url = new MutableLiveData<>();
    private final MutableLiveData<List<FileModel>> lstFile = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<Boolean> getIsSelectFile() {
        return isSelectFile;
    }

    public void setIsSelectFile(boolean select) {
        isSelectFile.setValue(select);
    }

    public LiveData<String> getUrl() {
        return url;
    }

    public void setUrl(String path) {
        url.setValue(path);
    }

    public LiveData<List<FileModel>> getLstFile() {
        return lstFile;
    }

    public void getListFileWithUrl(String path) {
        // An exception in listFolder is only printed; lstFile keeps its previous rows.
        disposables.add(Observable.fromCallable(() -> listFolder(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lstFile::setValue, Throwable::printStackTrace));
    }

    private static List<FileModel> listFolder(String path) {
        File dir = new File(path);
        List<FileModel> rows = new ArrayList<>();
        // There is no parent row at the storage root, compared by absolute path, or for a path
        // with no parent.
        if (!dir.getAbsolutePath().equals(new File(Config.PATH_INTERNAL_STORAGE).getAbsolutePath()) && dir.getParentFile() != null) {
            FileModel parent = new FileModel();
            parent.isParentFolder = true;
            parent.isFolder = true;
            parent.path = dir.getParent();
            parent.fileName = dir.getParentFile().getName();
            rows.add(parent);
        }
        List<File> children = visibleChildren(dir);
        // Folders come before files, and within each group names compare ignoring case; if Docs
        // and apps are folders, [b.txt, Docs, a.txt, apps] becomes [apps, Docs, a.txt, b.txt].
        Collections.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        for (File f : children) {
            FileModel row = new FileModel();
            row.fileName = f.getName();
            row.path = f.getAbsolutePath();
            row.isFolder = f.isDirectory();
            row.timeCreate = f.lastModified();
            if (row.isFolder) {
                // Folder rows carry their visible child count under the same hidden-file rule;
                // file rows carry their length in bytes instead.
                row.numberFileChild = visibleChildren(f).size();
            } else {
                row.fileSize = f.length();
            }
            rows.add(row);
        }
        return rows;
    }

    /** Dot-files are left out unless the "show file hidden" setting is on. */
    private static List<File> visibleChildren(File dir) {
        // The setting is read on every call, so a change shows at the next listing.
        boolean showHidden = PreferencesHelper.getBoolean("show file hidden", false);
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory; that yields an empty
        // list.
        if (files == null) return list;
        for (File f : files) {
            if (showHidden || !f.getName().startsWith(".")) list.add(f);
        }
        return list;
    }

    /** A file gives itself; a folder gives every file under it, at any depth. */
    public static List<String> getAllFileWithUrl(String path) {
        List<String> result = new ArrayList<>();
        File file = new File(path);
        File[] children = file.listFiles();
        // Null children means the path is not a readable directory: a plain file adds itself, and
        // anything else, a missing path included, adds nothing.
        if (children == null) {
            if (file.isFile()) result.add(file.getAbsolutePath());
            return result;
        }
        for (File child : children) {
            // The recursion goes as deep as the folder tree; an empty folder adds nothing.
            result.addAll(getAllFileWithUrl(child.getAbsolutePath()));
        }
        return result;
    }

    @Override
    protected void onCleared() {
        // Disposing running listings keeps their results from reaching lstFile after the ViewModel
        // ends.
        disposables.clear();
    }
}
