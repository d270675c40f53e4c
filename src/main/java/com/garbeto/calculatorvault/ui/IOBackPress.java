package com.garbeto.calculatorvault.ui;

/**
 * Listener for the back press event.
 */
public interface IOBackPress {
    /**
     * The callback method that is called when the back button was pressed.
     */
    boolean onBackPress();
}
