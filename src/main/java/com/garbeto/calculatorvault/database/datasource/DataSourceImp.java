/*
 * Implements DataSource by forwarding each call to the DAO given to the constructor and returning
 * its Completable, Maybe or LiveData unchanged, with no scheduling or error handling added here.
 * Its only logic of its own is choosing the key for the two single-row lookups.
 */
package com.garbeto.calculatorvault.database.datasource;

import androidx.lifecycle.LiveData;

import com.garbeto.calculatorvault.database.dao.DaoInterface;
import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.database.entity.Note;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

import java.util.List;

public class DataSourceImp implements DataSource {
    /**
     * The single DAO behind all operations; it is set once in the constructor and never replaced
     * here.
     */
    private DaoInterface mDaoInterface;

    public DataSourceImp(DaoInterface daoInterface) {
        this.mDaoInterface = daoInterface;
    }

    @Override
    public LiveData<List<Note>> getListNote() {
        return mDaoInterface.getListNote();
    }

    @Override
    public Completable deleteNote(List<Long> ids) {
        return mDaoInterface.deleteNote(ids);
    }

    @Override
    public Completable insertNote(Note note) {
        return mDaoInterface.insertNote(note);
    }

    @Override
    public LiveData<List<BrowserModel>> getListBrowser() {
        return mDaoInterface.getListBrowser();
    }

    @Override
    public Completable insertBrowser(List<BrowserModel> lstBrowser) {
        return mDaoInterface.insertBrowser(lstBrowser);
    }

    @Override
    public Completable deleteBrowser(BrowserModel model) {
        return mDaoInterface.deleteBrowser(model);
    }

    @Override
    public Maybe<BrowserModel> getBrowserForUrl(final String url) {
        return mDaoInterface.getBrowserForUrl(url);
    }

    @Override
    public Completable insertResultCalculator(ResultCalculator result) {
        return mDaoInterface.insertResultCalculator(result);
    }

    @Override
    public Maybe<ResultCalculator> getResultCalculator() {
        // Always reads the row with id ResultCalculator.ID_FINAL (1), the same id every new
        // ResultCalculator is given, so there is one saved result to fetch.
        return mDaoInterface.getResultCalculator(ResultCalculator.ID_FINAL);
    }

    @Override
    public Completable insertQuestion(Question question) {
        return mDaoInterface.insertQuestion(question);
    }

    @Override
    public Maybe<Question> getQuestion() {
        // Looks up the question by the same fixed id 1 taken from ResultCalculator, so the
        // question is also treated as a single row.
        return mDaoInterface.getQuestion(ResultCalculator.ID_FINAL);
    }
}
