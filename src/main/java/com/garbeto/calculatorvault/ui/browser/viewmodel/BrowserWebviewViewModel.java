package com.garbeto.calculatorvault.ui.browser.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.BrowserModel;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

import java.util.Collections;

/**
 * State of the browser page: the bookmark it was opened with and the page last finished loading,
 * which the bookmark button stores.
 */
public class BrowserWebviewViewModel extends ViewModel {
    private DataSource mDataSource = Injection.provideDataSource();
    private BrowserModel mBrowserModel;
    private MutableLiveData<BrowserModel> mBrowserModelCurrent = new MutableLiveData<>();

    /**
     * The page to open first; a blank page when the screen was opened without one.
     */
    public BrowserModel getBrowserModel() {
        if (mBrowserModel == null) {
            mBrowserModel = new BrowserModel("about:blank", "", "");
        }
        return mBrowserModel;
    }

    public void setBrowserModel(BrowserModel browserModel) {
        this.mBrowserModel = browserModel;
    }

    public MutableLiveData<BrowserModel> getBrowserModelCurrent() {
        return mBrowserModelCurrent;
    }

    public Maybe<BrowserModel> getBrowserByUrl(String url) {
        return mDataSource.getBrowserForUrl(url);
    }

    /**
     * Stores the page shown now (the opening page until one has finished loading).
     */
    public Completable insertBookmark() {
        BrowserModel current = mBrowserModelCurrent.getValue();
        if (current == null) {
            current = new BrowserModel(getBrowserModel().baseUrl, getBrowserModel().title, null);
        }
        return mDataSource.insertBrowser(Collections.singletonList(current));
    }
}
