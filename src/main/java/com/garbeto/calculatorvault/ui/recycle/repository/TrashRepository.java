/*
 * Reads the trash folder, turns each file into a FileVault record for display, and purges entries
 * older than a retention window. getAllFilesInTrash emits the folder's files sorted by
 * modification time. mapFiles walks that array backwards, so its list is newest first. As a side
 * effect, mapFiles deletes expired files from disk instead of listing them.
 */
package com.garbeto.calculatorvault.ui.recycle.repository;

import android.content.Context;

import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.utils.Config;
import com.garbeto.calculatorvault.utils.FileManager;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TrashRepository {
    private Context context;

    public TrashRepository(Context context) {
        this.context = context;
    }

    public Single<File[]> getAllFilesInTrash() {
        return Single.create(emitter -> {
            // listFiles returns null when the path is missing or is not a directory. An empty
            // array is emitted in that case, so the mapping step sees zero files rather than null.
            File[] listFiles = new File(Config.PATH_TRASH_FOLDER).listFiles();
            if (listFiles != null) {
                // Oldest first, so that mapFiles, which walks the array backwards, lists the newest first.
                Arrays.sort(listFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                emitter.onSuccess(listFiles);
            } else {
                emitter.onSuccess(new File[0]);
            }
        });
    }

    public Single<List<FileVault>> mapFiles(File[] listFiles) {
        return Single.create(emitter -> {
            List<FileVault> filelst = new ArrayList<>();
            // The reverse index walk turns the ascending sort into a newest-first list.
            for (int x = (listFiles.length - 1); x >= 0; x--) {
                FileVault fileVault = new FileVault();
                fileVault.setPath(listFiles[x].getAbsolutePath());
                fileVault.setSize(listFiles[x].length());
                fileVault.setFileName(listFiles[x].getName());
                fileVault.setDuration(FileManager.getDurationVideoFile(context, listFiles[x]));
                fileVault.setMimeType(FileManager.getMimeType(listFiles[x].getAbsolutePath()));
                fileVault.setImageDefault(fileVault.imageDocumentDefault());
                fileVault.setLastModifed(listFiles[x].lastModified());
                fileVault.setFileName(listFiles[x].getName());
                // Counts whole days since the last modification, truncated. A file modified 36
                // hours ago gives 129600000 ms, which divides down to 1 day.
                long day = (new Date().getTime() - fileVault.getLastModifed()) / 24 / 60 / 60 / 1000;
                // Days left before purge. A file exactly 60 days old gives 0 and is still listed;
                // from 61 days on the value is negative and the file is removed.
                day = 60 - day;
                //will be deleted from the phone  file
                if (day < 0) {
                    // Expired files are purged whenever the listing is built. Either way, the
                    // expired entry is left out of the result.
                    listFiles[x].delete();
                } else {
                    filelst.add(fileVault);
                }
            }
            emitter.onSuccess(filelst);
        });
    }
}
