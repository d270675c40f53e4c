package com.garbeto.calculatorvault.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.Folder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.core.Observable;

/**
 * Moves files into, inside and out of the vault (Config.PATH_HIDDEN_FOLDER) and keeps its records:
 * the origin of each hidden file in old_path/&lt;name&gt;.txt, the vault path of each trashed file
 * in old_path_trash/&lt;name&gt;.txt, folder covers in Cover/&lt;title&gt;.txt and the folder order
 * in Sort/. Moves emit (done, total) after each file, then complete.
 */
public class FileManager {
    private static final String SORT_FILE = "sort_folder.txt";
    private final Context context;

    public FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Moves the files into dir. The origin is recorded only for files that come from outside the
     * vault: a move between vault folders keeps the record of the first hiding.
     */
    public Observable<Pair<Integer, Integer>> moveFiles(long totalBytes, List<File> files, File dir) {
        return Observable.create(emitter -> {
            dir.mkdirs();
            for (int i = 0; i < files.size(); i++) {
                File source = files.get(i);
                File dest = freeName(dir, source.getName());
                if (!isInVault(source)) {
                    writeText(new File(Config.PATH_OLD_PATH_FOLDER, dest.getName() + ".txt"), source.getAbsolutePath());
                } else if (!dest.getName().equals(source.getName())) {
                    String origin = readText(new File(Config.PATH_OLD_PATH_FOLDER, source.getName() + ".txt"));
                    if (!origin.isEmpty()) writeText(new File(Config.PATH_OLD_PATH_FOLDER, dest.getName() + ".txt"), origin);
                }
                move(source, dest);
                scan(source, dest);
                emitter.onNext(new Pair<>(i + 1, files.size()));
            }
            emitter.onComplete();
        });
    }

    /**
     * Moves the files into the trash folder, records where each came from and dates it now, since
     * the recycle bin purges by age.
     */
    public Observable<Pair<Integer, Integer>> moveFilesTrash(long totalBytes, List<File> files, File trashDir) {
        return Observable.create(emitter -> {
            trashDir.mkdirs();
            for (int i = 0; i < files.size(); i++) {
                File source = files.get(i);
                File dest = freeName(trashDir, source.getName());
                writeText(new File(Config.PATH_OLD_PATH_TRASH_FOLDER, dest.getName() + ".txt"), source.getAbsolutePath());
                move(source, dest);
                dest.setLastModified(System.currentTimeMillis());
                emitter.onNext(new Pair<>(i + 1, files.size()));
            }
            emitter.onComplete();
        });
    }

    /**
     * Moves each hidden file (first) back to its origin (second) and drops its origin record.
     */
    public Observable<Pair<Integer, Integer>> revertFiles(List<Pair<File, File>> files) {
        return revert(files, Config.PATH_OLD_PATH_FOLDER);
    }

    /**
     * Moves each trashed file (first) back to its vault path (second) and drops its trash record.
     */
    public Observable<Pair<Integer, Integer>> revertFilesFromTrash(List<Pair<File, File>> files) {
        return revert(files, Config.PATH_OLD_PATH_TRASH_FOLDER);
    }

    private Observable<Pair<Integer, Integer>> revert(List<Pair<File, File>> files, String recordFolder) {
        return Observable.create(emitter -> {
            for (int i = 0; i < files.size(); i++) {
                File source = files.get(i).first;
                File target = files.get(i).second;
                target.getParentFile().mkdirs();
                File dest = target.exists() ? freeName(target.getParentFile(), target.getName()) : target;
                move(source, dest);
                new File(recordFolder, source.getName() + ".txt").delete();
                scan(source, dest);
                emitter.onNext(new Pair<>(i + 1, files.size()));
            }
            emitter.onComplete();
        });
    }

    /**
     * Where the hidden file of this name came from; a file with no record goes to Download.
     */
    public String readOldPath(String name) {
        String path = readText(new File(Config.PATH_OLD_PATH_FOLDER, name + ".txt"));
        return path.isEmpty() ? Config.PATH_INTERNAL_STORAGE + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + name : path;
    }

    /**
     * Where the trashed file of this name lay in the vault; a file with no record goes to Files.
     */
    public String readOldPathTrash(String name) {
        String path = readText(new File(Config.PATH_OLD_PATH_TRASH_FOLDER, name + ".txt"));
        return path.isEmpty() ? Config.PATH_HIDDEN_FOLDER + "/Files/" + name : path;
    }

    /**
     * Saves the folders' titles in this order; the folder list follows it.
     */
    public Observable<Boolean> saveSortFolder(List<Folder> folders) {
        return Observable.fromCallable(() -> {
            StringBuilder titles = new StringBuilder();
            for (Folder folder : folders) {
                titles.append(folder.getTitle()).append('\n');
            }
            writeText(new File(Config.PATH_SORT_FOLDER, SORT_FILE), titles.toString());
            return true;
        });
    }

    /**
     * The saved folder order, empty when none was saved.
     */
    public static List<String> readSortFolder() {
        List<String> titles = new ArrayList<>();
        for (String title : readText(new File(Config.PATH_SORT_FOLDER, SORT_FILE)).split("\n")) {
            if (!title.isEmpty()) titles.add(title);
        }
        return titles;
    }

    /**
     * The cover path chosen for the folder, "" when it is automatic (its first file).
     */
    public static String readCover(String title) {
        return readText(new File(Config.PATH_COVER_FOLDER, title + ".txt"));
    }

    public static void insertCover(String title, String path) {
        try {
            writeText(new File(Config.PATH_COVER_FOLDER, title + ".txt"), path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getURLForResource(int resourceId) {
        return "android.resource://" + R.class.getPackage().getName() + "/" + resourceId;
    }

    public static boolean deleteDir(File dir) {
        return Toolbox.deleteDir(dir);
    }

    /**
     * Opens the file in another app through the FileProvider.
     */
    public static void openFile(Context context, File file) throws IOException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, file), typeOf(file.getPath(), "*/*"));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void shareFile(Activity activity, File file) throws IOException {
        share(activity, uriOf(activity, file), typeOf(file.getPath(), "*/*"));
    }

    public static void shareImage(Activity activity, String path) {
        try {
            share(activity, uriOf(activity, new File(path)), "image/*");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void share(Activity activity, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static Uri uriOf(Context context, File file) throws IOException {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file.getCanonicalFile());
    }

    /**
     * ("trip", ".jpg") for "trip.jpg"; (name, "") when the name has no extension.
     */
    public static Pair<String, String> removeExt(String name) {
        int dot = name.lastIndexOf('.');
        if (dot <= 0) return new Pair<>(name, "");
        return new Pair<>(name.substring(0, dot), name.substring(dot));
    }

    /**
     * An empty JPEG file for the camera to write, in a folder the FileProvider shares.
     */
    public static File createImageFile(Context context) throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir);
    }

    /**
     * The file path behind a file or media content Uri, null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A video's length in milliseconds, 0 for other files or when it can't be read.
     */
    public static long getDurationVideoFile(Context context, File file) {
        if (!typeOf(file.getPath(), "").startsWith("video")) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The MIME type by the file's extension, null when unknown.
     */
    public static String getMimeType(String path) {
        Pair<String, String> parts = removeExt(new File(path).getName());
        if (parts.second.isEmpty()) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(parts.second.substring(1).toLowerCase(Locale.US));
    }

    private static String typeOf(String path, String unknown) {
        String mime = getMimeType(path);
        return mime == null ? unknown : mime;
    }

    private static boolean isInVault(File file) {
        return file.getAbsolutePath().startsWith(Config.PATH_HIDDEN_FOLDER + File.separator);
    }

    /**
     * dir/name, or dir/"name (n).ext" with the first n that is free.
     */
    private static File freeName(File dir, String name) {
        File dest = new File(dir, name);
        Pair<String, String> parts = removeExt(name);
        for (int n = 1; dest.exists(); n++) {
            dest = new File(dir, parts.first + " (" + n + ")" + parts.second);
        }
        return dest;
    }

    private static void move(File source, File dest) throws IOException {
        if (source.renameTo(dest)) return;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        dest.setLastModified(source.lastModified());
        if (!source.delete()) throw new IOException("Cannot remove " + source);
    }

    /**
     * Tells the media store that the file left its old place and lies at the new one.
     */
    private void scan(File oldFile, File newFile) {
        MediaScannerConnection.scanFile(context, new String[]{oldFile.getAbsolutePath(), newFile.getAbsolutePath()}, null, null);
    }

    private static String readText(File file) {
        if (!file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    private static void writeText(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
