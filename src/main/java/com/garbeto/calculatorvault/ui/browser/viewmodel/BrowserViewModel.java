package com.garbeto.calculatorvault.ui.browser.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.BrowserModel;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks for the browser grid: the stored list, seeding, and deletion.
 */
public class BrowserViewModel extends ViewModel {
    private DataSource mDataSource = Injection.provideDataSource();
    /**
     * The list the grid adapter shows; it is kept across view re-creation.
     */
    private List<BrowserModel> lstData = new ArrayList<>();

    public LiveData<List<BrowserModel>> getListBrowser() {
        return mDataSource.getListBrowser();
    }

    public List<BrowserModel> getLstData() {
        return lstData;
    }

    public Completable insertBrowser(List<BrowserModel> lstBrowser) {
        return mDataSource.insertBrowser(lstBrowser);
    }

    public Completable deleteBookmark(BrowserModel model) {
        return mDataSource.deleteBrowser(model);
    }
}
