/*
 * Declares the Room database that holds the four entity tables at schema version 1, with schema
 * export turned off. Room implements the class and its DAO accessor, and Injection builds the
 * instance.
 */
package com.garbeto.calculatorvault.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.garbeto.calculatorvault.database.dao.DaoInterface;
import com.garbeto.calculatorvault.database.entity.BrowserModel;
import com.garbeto.calculatorvault.database.entity.Note;
import com.garbeto.calculatorvault.database.entity.Question;
import com.garbeto.calculatorvault.database.entity.ResultCalculator;

@Database(entities = {Note.class, BrowserModel.class, ResultCalculator.class, Question.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract DaoInterface daoInterface();
}
