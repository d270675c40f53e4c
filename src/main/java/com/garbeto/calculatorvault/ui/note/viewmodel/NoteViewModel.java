/*
 * Gives a list screen the notes from the data source as LiveData and passes deletion by a list of
 * ids to the same source. It also keeps a sort flag that getListNote never reads, so the flag does
 * not change which list is returned.
 */
package com.garbeto.calculatorvault.ui.note.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.Note;

import io.reactivex.rxjava3.core.Completable;

import java.util.List;

public class NoteViewModel extends ViewModel {

    private DataSource mDataSource = Injection.provideDataSource();

    /**
     * Kept in the view model so the chosen order outlives recreation of the view.
     */
    private boolean isSortTimeCreate;


    public LiveData<List<Note>> getListNote() {
        return mDataSource.getListNote();
    }

    public boolean isSortTimeCreate() {
        return isSortTimeCreate;
    }

    public void setSortTimeCreate(boolean sortTimeCreate) {
        isSortTimeCreate = sortTimeCreate;
    }

    public Completable deleteNote(List<Long> listId) {
        return mDataSource.deleteNote(listId);
    }

}
