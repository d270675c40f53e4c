/*
 * Holds the title and text that a note editor is working on, and saves them as a note through the
 * data source. setmNote loads an existing note and marks the session as an update. setDataNote
 * records the latest edits. insertNote then either builds a new note or copies the edits onto the
 * loaded one, so setDataNote must run before insertNote for the edits to be saved.
 */
package com.garbeto.calculatorvault.ui.note.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.Note;

import io.reactivex.rxjava3.core.Completable;

public class NoteDetailViewModel extends ViewModel {
    private Note mNote;
    private String title = "";
    private String content = "";
    private boolean isUpdate;

    private DataSource mDataSource = Injection.provideDataSource();

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Note getmNote() {
        return mNote;
    }

    public void setmNote(Note mNote) {
        this.mNote = mNote;
        if (mNote != null) {
            isUpdate = true;
            // An empty title or content on the loaded note leaves the field at its previous value,
            // which starts as an empty string.
            if (!TextUtils.isEmpty(mNote.title)) {
                this.title = mNote.title;
            }
            if (!TextUtils.isEmpty(mNote.content)) {
                this.content = mNote.content;
            }
        }

    }

    public void setDataNote(String title, String content){
        this.title = title;
        this.content = content;
    }

    public Completable insertNote() {
        if (mNote == null) {
            mNote = new Note(title, content);
            isUpdate = false;
        } else {
            mNote.title = title;
            mNote.content = content;
            // isUpdate is true only after setmNote got a non-null note. A note first created here
            // and then saved again gets the new text but no dateUpdate stamp.
            if (isUpdate) {
                mNote.dateUpdate = System.currentTimeMillis();
            }
        }
        return mDataSource.insertNote(mNote);
    }

}
