/*
 * Loads the trash listing off the main thread and exposes it to the UI as LiveData, together with
 * a loading flag. getAllFilesTrash chains the repository's folder scan into its mapping step. Each
 * call adds one subscription to a shared CompositeDisposable, and onCleared disposes all of them
 * when the view model goes away.
 */
package com.garbeto.calculatorvault.ui.recycle;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garbeto.calculatorvault.model.FileVault;
import com.garbeto.calculatorvault.ui.recycle.repository.TrashRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class RecycleViewModel extends AndroidViewModel {
    private TrashRepository trashRepository;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private MutableLiveData<List<FileVault>> mFilesTrash;
    private MutableLiveData<Boolean> isLoading;

    public RecycleViewModel(Application application) {
        super(application);
        trashRepository = new TrashRepository(application);
        isLoading = new MutableLiveData<>();
        mFilesTrash = new MutableLiveData<>();
    }

    public LiveData<List<FileVault>> getFilesTrash() {
        return mFilesTrash;
    }

    public LiveData<Boolean> checkLoading() {
        return isLoading;
    }

    /**
     * Each call starts a fresh load. Results arrive through getFilesTrash, and isLoading goes true
     * on subscribe and false once the chain ends, whether it succeeds, fails or is disposed.
     */
    public void getAllFilesTrash() {
        compositeDisposable.add(trashRepository.getAllFilesInTrash()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> isLoading.postValue(true))
                .flatMap(files -> trashRepository.mapFiles(files))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> isLoading.postValue(false))
                .subscribe(list -> mFilesTrash.postValue(list))
        );
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes any load still in progress so its callbacks no longer run for a cleared view
        // model.
        compositeDisposable.clear();
    }
}
