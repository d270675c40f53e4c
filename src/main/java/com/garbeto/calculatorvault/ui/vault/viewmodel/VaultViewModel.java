/*
 * Each query runs off the main thread and lands in its own LiveData. load wraps a Callable in a
 * Single on the io scheduler, raises loading while it runs and sets the target on the main thread.
 * The vault side scans Config.PATH_HIDDEN_FOLDER, the gallery side reads MediaStore through the
 * content resolver, and the Folder held in folder decides which directory getAllFiles lists.
 * createNewFolder runs at once on the calling thread and reports through checkNewFolder. All
 * subscriptions share one CompositeDisposable, cleared in onCleared.
 */
package com.garbeto.calculatorvault.ui.vault.viewmodel;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.model.Folder;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;
import com.garbeto.calculatorvault.utils.Toolbox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The vault's folders (directories under Config.PATH_HIDDEN_FOLDER, the app's own record folders
 * left out) in the saved order, with their file counts and covers; the files of the folder that
 * the screens hand on.
 */
public class VaultViewModel extends AndroidViewModel {
    private final MutableLiveData<List<Folder>> folders = new MutableLiveData<>();
    private final MutableLiveData<Boolean> checkNewFolder = new MutableLiveData<>();
    private final MutableLiveData<List<FileVault>> files = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final MutableLiveData<List<Folder>> imageFolderGallerys = new MutableLiveData<>();
    private final MutableLiveData<List<Folder>> videoFolderGallerys = new MutableLiveData<>();
    private final MutableLiveData<List<FileVault>> imagesGallery = new MutableLiveData<>();
    private final MutableLiveData<List<FileVault>> videosGallery = new MutableLiveData<>();
    /**
     * Set by callers through setFolder; while it is null, getAllFiles does nothing.
     */
    private Folder folder;

    public VaultViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<Folder>> getFolders() {
        return folders;
    }

    public LiveData<Boolean> getCheckNewFolder() {
        return checkNewFolder;
    }

    public LiveData<List<FileVault>> getFiles() {
        return files;
    }

    public LiveData<Boolean> checkLoading() {
        return loading;
    }

    public Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public void getAllFolder() {
        // listFolders is static and runs on the io thread inside load.
        load(VaultViewModel::listFolders, folders);
    }

    /**
     * Makes the folder; false when a folder of that name is there already.
     */
    public void createNewFolder(String name) {
        File dir = new File(Config.PATH_HIDDEN_FOLDER, name);
        // && short-circuits, so an existing name gives false without trying mkdirs; otherwise the
        // value is mkdirs' result. setValue needs the main thread, so this must be called from it.
        checkNewFolder.setValue(!dir.exists() && dir.mkdirs());
    }

    public void getAllFiles() {
        if (folder == null) return;
        // The directory is rebuilt from the folder's title, so a title that is not a directory
        // under the hidden folder lists no files.
        File dir = new File(Config.PATH_HIDDEN_FOLDER, folder.getTitle());
        // Unlike load, this path leaves loading untouched.
        disposable.add(Single.fromCallable(() -> mapFiles(listFiles(dir)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files::setValue, Throwable::printStackTrace));
    }

    /**
     * Reads disk metadata for each file, so it runs only inside the io Callable.
     */
    private List<FileVault> mapFiles(List<File> list) {
        List<FileVault> result = new ArrayList<>();
        for (File file : list) {
            FileVault fileVault = new FileVault();
            fileVault.setPath(file.getAbsolutePath());
            fileVault.setSize(file.length());
            fileVault.setFileName(file.getName());
            fileVault.setDuration(FileManager.getDurationVideoFile(getApplication(), file));
            fileVault.setMimeType(FileManager.getMimeType(file.getAbsolutePath()));
            fileVault.setImageDefault(fileVault.imageDocumentDefault());
            fileVault.setLastModifed(file.lastModified());
            result.add(fileVault);
        }
        return result;
    }

    /**
     * A folder's files by name; its first file is the automatic cover.
     */
    private static List<File> listFiles(File dir) {
        // Only plain files count, so subfolders add neither to the count nor to the cover choice;
        // a missing or unreadable dir gives an empty list.
        File[] children = dir.listFiles(File::isFile);
        List<File> list = children == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(children));
        // A case-ignoring name order keeps the first file, and so the automatic cover, the same
        // from one listing to the next.
        Collections.sort(list, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    private static List<Folder> listFolders() {
        // Only the last path segment of each Config path is compared, so any vault folder with one
        // of these names is left out as well.
        List<String> system = Arrays.asList(new File(Config.PATH_TRASH_FOLDER).getName(),
                new File(Config.PATH_OLD_PATH_FOLDER).getName(), new File(Config.PATH_OLD_PATH_TRASH_FOLDER).getName(),
                new File(Config.PATH_COVER_FOLDER).getName(), new File(Config.PATH_SORT_FOLDER).getName(),
                new File(Config.PATH_INTRUDER_SELFIE).getName());
        File[] dirs = new File(Config.PATH_HIDDEN_FOLDER).listFiles(File::isDirectory);
        List<File> list = new ArrayList<>();
        if (dirs != null) {
            for (File dir : dirs) {
                if (!system.contains(dir.getName())) list.add(dir);
            }
        }
        List<String> order = FileManager.readSortFolder();
        // Folders named in the saved order come first, in that order; unlisted ones, with indexOf
        // -1, follow by name ignoring case. With order [C, A] and folders A, B, C, d, the result
        // is C, A, B, d.
        Collections.sort(list, (a, b) -> {
            int ia = order.indexOf(a.getName()), ib = order.indexOf(b.getName());
            // When exactly one index is -1, that folder sorts later; when both are -1 they are
            // equal and the name decides.
            if (ia != ib) return ia < 0 ? 1 : ib < 0 ? -1 : ia - ib;
            return a.getName().compareToIgnoreCase(b.getName());
        });
        List<Folder> result = new ArrayList<>();
        for (File dir : list) {
            List<File> children = listFiles(dir);
            // The first argument, the bucket id in galleryAlbums, is null for vault folders.
            Folder folder = new Folder(null, dir.getName(), dir.getAbsolutePath(), children.size());
            String cover = FileManager.readCover(dir.getName());
            // A saved cover wins. With none, an image or video first file is its own cover, and
            // any other file gets the icon URL for its document type.
            if (cover.isEmpty() && !children.isEmpty()) {
                String first = children.get(0).getAbsolutePath();
                cover = Toolbox.isFileImageVideo(first) ? first
                        : FileManager.getURLForResource(Toolbox.getResourceWithDocumentType(first));
            }
            // An empty cover becomes null, which FolderAdapter shows as its folder placeholder
            // icon.
            folder.setCover(cover.isEmpty() ? null : cover);
            result.add(folder);
        }
        return result;
    }

    public LiveData<List<Folder>> getImageFolderGallerys() {
        return imageFolderGallerys;
    }

    public LiveData<List<Folder>> getVideoFolderGallerys() {
        return videoFolderGallerys;
    }

    public LiveData<List<FileVault>> getImagesGallery() {
        return imagesGallery;
    }

    public LiveData<List<FileVault>> getVideosGallery() {
        return videosGallery;
    }

    public void getAllFolderImageGallery() {
        load(() -> galleryAlbums(MediaStore.Images.Media.EXTERNAL_CONTENT_URI), imageFolderGallerys);
    }

    public void getAllFolderVideoGallery() {
        load(() -> galleryAlbums(MediaStore.Video.Media.EXTERNAL_CONTENT_URI), videoFolderGallerys);
    }

    public void getImagesBucket(String bucketId) {
        load(() -> galleryItems(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId, false), imagesGallery);
    }

    public void getVideosBucket(String bucketId) {
        load(() -> galleryItems(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId, true), videosGallery);
    }

    private <T> void load(Callable<T> query, MutableLiveData<T> target) {
        // loading falls in the success handler before target is set, so observers see it false
        // when the data arrives; setValue needs the main thread, so load must be called from it.
        loading.setValue(true);
        disposable.add(Single.fromCallable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loading.setValue(false);
                    target.setValue(result);
                }, Throwable::printStackTrace));
    }

    /**
     * The gallery's albums (MediaStore buckets), newest first: bucket id, name, item count and the
     * newest item as thumbnail. The image and video tables name these columns alike.
     */
    private List<Folder> galleryAlbums(Uri table) {
        // The column order fixes the cursor indices read below: 0 bucket id, 1 bucket name, 2 file
        // path.
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Map<String, String[]> albums = new LinkedHashMap<>();
        Map<String, int[]> counts = new LinkedHashMap<>();
        // try-with-resources closes the cursor; query may return null, which the loop condition
        // checks.
        try (Cursor cursor = getApplication().getContentResolver().query(table, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                // Rows come newest first, so the first row seen for a bucket gives its name and
                // thumbnail, and LinkedHashMap keeps buckets in first-seen order, which puts the
                // albums newest first.
                if (!albums.containsKey(id)) {
                    albums.put(id, new String[]{cursor.getString(1), cursor.getString(2)});
                    // A one-element int array is a counter that changes in place inside the map;
                    // rows for buckets X, Y, X give X 2 and Y 1, in the order X, Y.
                    counts.put(id, new int[1]);
                }
                counts.get(id)[0]++;
            }
        }
        List<Folder> result = new ArrayList<>();
        for (Map.Entry<String, String[]> album : albums.entrySet()) {
            String first = album.getValue()[1];
            // The album's path is the parent directory of its newest item's file.
            Folder folder = new Folder(album.getKey(), album.getValue()[0], new File(first).getParent(), counts.get(album.getKey())[0]);
            folder.setCover(first);
            result.add(folder);
        }
        return result;
    }

    /**
     * The photos or videos of one album, newest first.
     */
    private List<FileVault> galleryItems(Uri table, String bucketId, boolean video) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Video.Media.DURATION};
        // Photos drop the last column, DURATION, so indices 0 to 3 mean the same in both cases and
        // index 4 exists only for videos.
        if (!video) projection = Arrays.copyOf(projection, 4);
        List<FileVault> result = new ArrayList<>();
        try (Cursor cursor = getApplication().getContentResolver().query(table, projection,
                MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                FileVault fileVault = new FileVault();
                fileVault.setPath(cursor.getString(0));
                fileVault.setSize(cursor.getLong(1));
                fileVault.setFileName(cursor.getString(2));
                fileVault.setMimeType(cursor.getString(3));
                if (video) fileVault.setDuration(cursor.getLong(4));
                fileVault.setImageDefault(fileVault.imageDocumentDefault());
                // The time comes from the file on disk, not from the MediaStore row;
                // File.lastModified gives 0 for a path that does not exist.
                fileVault.setLastModifed(new File(fileVault.getPath()).lastModified());
                result.add(fileVault);
            }
        }
        return result;
    }

    @Override
    protected void onCleared() {
        // Disposing pending queries keeps their results from arriving after the ViewModel ends.
        disposable.clear();
        super.onCleared();
    }
}
