package com.garbeto.calculatorvault.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SortUtil {
    /**
     * The files ordered by last-modified time, newest first when asked; null gives an empty list.
     */
    public static List<File> sortTimeFile(File[] files, boolean newestFirst) {
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Comparator<File> byTime = Comparator.comparingLong(File::lastModified);
        list.sort(newestFirst ? byTime.reversed() : byTime);
        return list;
    }
}
