/*
 * Declares the storage operations the app uses for saved browser entries, notes, the stored
 * calculator result and the question record. Writes return Completable, single lookups return
 * Maybe, which can complete with no value when nothing matches, and the two list reads return
 * LiveData for observing.
 */
package com.garbeto.calculatorvault.database.datasource;

import androidx.lifecycle.LiveData;

import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.database.entity.Note;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

import java.util.List;

public interface DataSource {
    Completable deleteBrowser(BrowserModel model);

    Completable insertBrowser(List<BrowserModel> lstBrowser);

    Maybe<BrowserModel> getBrowserForUrl(final String url);

    LiveData<List<BrowserModel>> getListBrowser();

    LiveData<List<Note>> getListNote();

    /**
     * Takes the ids of the notes to remove, not the note objects themselves.
     */
    Completable deleteNote(List<Long> noteModels);

    Completable insertNote(Note Note);

    Completable insertResultCalculator(ResultCalculator result);

    Maybe<ResultCalculator> getResultCalculator();

    Completable insertQuestion(Question question);

    Maybe<Question> getQuestion();
}
