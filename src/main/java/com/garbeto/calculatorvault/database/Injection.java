/*
 * Builds the Room database file on first use and wraps its DAO in a DataSourceImp, then keeps that
 * DataSource in a static field for the rest of the process.
 */
package com.garbeto.calculatorvault.database;

import androidx.room.Room;

import com.garbeto.calculatorvault.App;
import com.garbeto.calculatorvault.database.datasource.DataSource;
import com.garbeto.calculatorvault.database.datasource.DataSourceImp;

public class Injection {
    private static DataSource dataSource;

    /**
     * Synchronized so that two first callers cannot each build a database. Later calls return the
     * cached instance.
     */
    public static synchronized DataSource provideDataSource() {
        if (dataSource == null) {
            AppDatabase db = Room.databaseBuilder(App.getInstance(), AppDatabase.class, "calculator_vault.db").build();
            dataSource = new DataSourceImp(db.daoInterface());
        }
        return dataSource;
    }
}
