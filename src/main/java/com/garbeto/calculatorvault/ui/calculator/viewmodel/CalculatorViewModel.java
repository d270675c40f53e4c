/*
 * Keeps a data source obtained at construction and passes calculator results to it. The insert
 * call wraps a string in a ResultCalculator and returns a Completable, and the read returns a
 * Maybe. A single ResultCalculator is also held in memory through a getter and setter that never
 * touch the data source.
 */
package com.garbeto.calculatorvault.ui.calculator.viewmodel;

import androidx.lifecycle.ViewModel;

import com.garbeto.calculatorvault.database.Injection;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

public class CalculatorViewModel extends ViewModel {

    private DataSource mDataSource;

    public ResultCalculator getmResultCalculator() {
        return mResultCalculator;
    }

    public void setmResultCalculator(ResultCalculator mResultCalculator) {
        this.mResultCalculator = mResultCalculator;
    }

    /**
     * Held only in memory; neither data source method reads or writes it.
     */
    private ResultCalculator mResultCalculator;

    public CalculatorViewModel() {
        this.mDataSource = Injection.provideDataSource();
    }

    public Completable insertResultCalculator(String resultCalculator) {
        return mDataSource.insertResultCalculator(new ResultCalculator(resultCalculator));
    }

    /**
     * The Maybe emits one result, completes with nothing if none is stored, or signals an error.
     */
    public Maybe<ResultCalculator> getResultCalculator() {
        return mDataSource.getResultCalculator();
    }
}
