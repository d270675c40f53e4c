/*
 * Holds the vault's folder paths in static fields and the fixed choice lists shown by the settings
 * screens. The paths are not final: the static block fills them once, and init() can be called
 * again to recompute them. Every path except the storage root sits under PATH_HIDDEN_FOLDER, so
 * moving that folder moves all the others. The SelectModel arrays are read by position, so their
 * order is part of the stored settings.
 */
package com.garbeto.calculatorvault.utils;

import android.os.Environment;

import com.garbeto.calculatorvault.R;
import com.garbeto.calculatorvault.model.IconApp;
import com.garbeto.calculatorvault.model.SelectModel;

/**
 * Storage paths and the choices of the pick-one settings. Ids equal positions: callers index the
 * lists with stored ids.
 */
public class Config {
    /**
     * These fields are not final, so a reader sees whatever the last call to init() wrote.
     */
    public static String PATH_INTERNAL_STORAGE;
    public static String PATH_HIDDEN_FOLDER;
    public static String PATH_TRASH_FOLDER;
    public static String PATH_OLD_PATH_FOLDER;
    public static String PATH_OLD_PATH_TRASH_FOLDER;
    public static String PATH_COVER_FOLDER;
    public static String PATH_SORT_FOLDER;
    public static String PATH_INTRUDER_SELFIE;

    static {
        // Runs when the class loads, so the paths are set before any code can read them.
        init();
    }

    /**
     * Reads the paths again from the external storage root.
     */
    public static void init() {
        // Every other path is built from this root. With root R, the hidden folder is
        // R/.CalculatorVault and the trash is R/.CalculatorVault/Trash.
        PATH_INTERNAL_STORAGE = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The leading dot follows the Unix convention for hidden names, so listings that skip dot
        // files leave the vault out.
        PATH_HIDDEN_FOLDER = PATH_INTERNAL_STORAGE + "/.CalculatorVault";
        PATH_TRASH_FOLDER = PATH_HIDDEN_FOLDER + "/Trash";
        PATH_OLD_PATH_FOLDER = PATH_HIDDEN_FOLDER + "/old_path";
        PATH_OLD_PATH_TRASH_FOLDER = PATH_HIDDEN_FOLDER + "/old_path_trash";
        PATH_COVER_FOLDER = PATH_HIDDEN_FOLDER + "/Cover";
        PATH_SORT_FOLDER = PATH_HIDDEN_FOLDER + "/Sort";
        PATH_INTRUDER_SELFIE = PATH_HIDDEN_FOLDER + "/IntruderSelfie";
    }

    /**
     * Unlike the lists below, these questions have no ids. A stored answer can only refer to a
     * question by its array index, so reordering or inserting entries changes which question an
     * old index means.
     */
    public static final String[] LST_QUESTION = {
            "What is your favourite colour?",
            "What was the name of your first pet?",
            "In which city were you born?",
            "What is your mother's maiden name?",
            "What was the name of your first school?"
    };

    /** How the calculator's "=" unlocks: 0 tap, 1 long press. */
    public static final SelectModel[] lstSelectPress = {
            new SelectModel(0, "Tap ="),
            new SelectModel(1, "Long press =")
    };

    /**
     * Sets what happens when the screen turns off: id 0 locks the app and id 1 goes to the home
     * screen. Ids must keep matching positions, because stored ids index this array.
     */
    public static final SelectModel[] lstSelectScreenOff = {
            new SelectModel(0, "Lock the app"),
            new SelectModel(1, "Go to the home screen")
    };

    /**
     * Sets when temporary files are handled: id 0 when the app locks, id 1 when the user exits.
     */
    public static final SelectModel[] lstTemporaryFileTime = {
            new SelectModel(0, "When the app is locked"),
            new SelectModel(1, "When exiting the app")
    };

    /** Wrong PIN entries before an intruder photo is taken: id + 1. */
    public static final SelectModel[] lstIncorrectPasswordEntries = {
            new SelectModel(0, "1"),
            new SelectModel(1, "2"),
            new SelectModel(2, "3"),
            new SelectModel(3, "4")
    };

    /**
     * Lists the slide show transitions by id. A stored id past the last entry would index outside
     * the array.
     */
    public static final SelectModel[] lstAnimSlideShow = {
            new SelectModel(0, "Slide"),
            new SelectModel(1, "Fade"),
            new SelectModel(2, "Zoom"),
            new SelectModel(3, "Depth")
    };

    /**
     * Each entry pairs an id with a launcher drawable and a component name string. Ids run 0 to 2
     * in array order.
     */
    public static final IconApp[] lstIconApp = {
            new IconApp(0, R.drawable.ic_launcher_calculator, "com.garbeto.calculatorvault.alias.Calculator"),
            new IconApp(1, R.drawable.ic_launcher_calculator_dark, "com.garbeto.calculatorvault.alias.CalculatorDark"),
            new IconApp(2, R.drawable.ic_launcher_calculator_blue, "com.garbeto.calculatorvault.alias.CalculatorBlue")
    };

    public enum ActionButton {
        UNHIDE, DELETE, REMOVE, SHARE
    }
}
