/*
 * Room data access for notes, bookmarks, the calculator result and the recovery question. Each
 * abstract method is a blocking query or write that Room generates. Each default method wraps one
 * of them in an Rx Completable or Maybe, so the database work runs on whatever scheduler the
 * subscriber chooses. List reads return LiveData, which Room re-queries whenever the table
 * changes.
 */
package com.garbeto.calculatorvault.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.database.entity.Note;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

/**
 * Room implements the plain queries; the Rx forms wrap them, so nothing runs until subscribed.
 */
@Dao
public interface DaoInterface {
    /**
     * Newest first, because a Note's id is its creation time in milliseconds.
     */
    @Query("SELECT * FROM Note ORDER BY id DESC")
    LiveData<List<Note>> getListNote();

    /**
     * Room expands the list into one bind argument per id. An empty list deletes nothing.
     */
    @Query("DELETE FROM Note WHERE id IN (:ids)")
    void deleteNoteNow(List<Long> ids);

    /**
     * A note whose id already exists overwrites that row, so creating and editing a note share
     * this call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNoteNow(Note note);

    @Query("SELECT * FROM BrowserModel")
    LiveData<List<BrowserModel>> getListBrowser();

    /**
     * REPLACE overwrites any stored bookmark that has the same primary key as one in the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBrowserNow(List<BrowserModel> lstBrowser);

    /**
     * Room matches the row by the model's primary key only; the other fields do not affect which
     * row is deleted.
     */
    @Delete
    void deleteBrowserNow(BrowserModel model);

    /**
     * Returns null when no bookmark has exactly this baseUrl.
     */
    @Query("SELECT * FROM BrowserModel WHERE baseUrl = :url")
    BrowserModel getBrowserForUrlNow(String url);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertResultCalculatorNow(ResultCalculator result);

    /**
     * Question rows share this id scheme and are stored under ResultCalculator.ID_FINAL.
     */
    @Query("SELECT * FROM ResultCalculator WHERE id = :id")
    ResultCalculator getResultCalculatorNow(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuestionNow(Question question);

    @Query("SELECT * FROM Question WHERE id = :id")
    Question getQuestionNow(int id);

    default Completable deleteNote(List<Long> ids) {
        return Completable.fromAction(() -> deleteNoteNow(ids));
    }

    default Completable insertNote(Note note) {
        return Completable.fromAction(() -> insertNoteNow(note));
    }

    default Completable insertBrowser(List<BrowserModel> lstBrowser) {
        return Completable.fromAction(() -> insertBrowserNow(lstBrowser));
    }

    default Completable deleteBrowser(BrowserModel model) {
        return Completable.fromAction(() -> deleteBrowserNow(model));
    }

    /**
     * fromCallable completes empty when the query returns null, so a missing bookmark arrives as
     * onComplete rather than as an error.
     */
    default Maybe<BrowserModel> getBrowserForUrl(String url) {
        return Maybe.fromCallable(() -> getBrowserForUrlNow(url));
    }

    default Completable insertResultCalculator(ResultCalculator result) {
        return Completable.fromAction(() -> insertResultCalculatorNow(result));
    }

    /**
     * Like getBrowserForUrl, a missing row completes the Maybe empty.
     */
    default Maybe<ResultCalculator> getResultCalculator(int id) {
        return Maybe.fromCallable(() -> getResultCalculatorNow(id));
    }

    default Completable insertQuestion(Question question) {
        return Completable.fromAction(() -> insertQuestionNow(question));
    }

    /**
     * This also completes empty when no question has been saved under the id.
     */
    default Maybe<Question> getQuestion(int id) {
        return Maybe.fromCallable(() -> getQuestionNow(id));
    }
}
