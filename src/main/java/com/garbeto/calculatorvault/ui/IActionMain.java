/*
 * Operations a hosting screen offers its content: toolbar title, icon and visibility, full-screen
 * and screenshot flags, back-press handling and toasts.
 */
package com.garbeto.calculatorvault.ui;

public interface IActionMain {

    void setOnBackPressListener(IOBackPress iOnBackPressed);

    void showHideToolbarActivity(boolean show);

    void setFullScreenApp(boolean fullScreen);


    void setTitleToolbar(String title);

    void backPress();

    void setNavigationIcon(int resource);

    void setTitleToolbarCenter(String title);

    void setProhibitScreenshort(boolean isProhibitScreenshort);

    void toast(String str);
}
