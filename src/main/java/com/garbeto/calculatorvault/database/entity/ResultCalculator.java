/*
 * Room entity holding one calculator result string. Every instance defaults to id ID_FINAL (1), so
 * saved results share one primary key.
 */
package com.garbeto.calculatorvault.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class ResultCalculator implements Serializable {
    public static final int ID_FINAL = 1;
    @PrimaryKey
    public int id = ID_FINAL;
    @ColumnInfo(name = "result")
    public String result;


    public ResultCalculator(String result) {
        this.result = result;
    }
}
