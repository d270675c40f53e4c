/*
 * Room entity for a saved browser or search-engine shortcut, keyed by its base URL. The
 * constructor fills in display defaults. When no icon is given, four known URLs get a bundled
 * drawable name and a gray background. Any other URL gets a random opaque color.
 */
package com.garbeto.calculatorvault.database.entity;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.garbeto.calculatorvault.App;
import com.garbeto.calculatorvault.R;

import java.io.Serializable;
import java.util.Random;

@Entity
public class BrowserModel implements Serializable {
    /**
     * The URL is the primary key, so two entries with the same URL are the same row.
     */
    @PrimaryKey
    @NonNull
    public String baseUrl;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "icon")
    public String icon;
    @ColumnInfo(name = "color")
    public int color;


    public BrowserModel(@NonNull String baseUrl, String title, String icon) {
        this.baseUrl = baseUrl;
        this.icon = icon;
        this.title = title;
        // The gray set here is the default for a missing icon. Only the fallback branch below
        // overwrites it.
        if (icon == null) {
            this.color = Color.parseColor("#F2F2F2");
            if ("https://www.google.com/".equals(baseUrl)) {
                this.icon = App.getInstance().getResources().getResourceName(R.drawable.ic_dark_browser_google);
            } else if ("https://duckduckgo.com/".equals(baseUrl)) {
                this.icon = App.getInstance().getResources().getResourceName(R.drawable.logo_duckduck);
            } else if ("https://www.searchencrypt.com/".equals(baseUrl)) {
                this.icon = App.getInstance().getResources().getResourceName(R.drawable.logo_search_encrypt);
            } else if ("https://www.qwant.com/".equals(baseUrl)) {
                this.icon = App.getInstance().getResources().getResourceName(R.drawable.logo_qwant);
            } else {
                // Each channel is drawn from 0 to 255 and alpha is fixed at 255, so the color is
                // fully opaque: 12, 200, 7 gives 0xFF0CC807. A new Random is made on each call, so
                // the same URL can get a different color each time an object is built.
                Random random = new Random();
                int red = random.nextInt(256);
                int green = random.nextInt(256);
                int blue = random.nextInt(256);
                int alpha = 255;

                this.color = Color.argb(alpha, red, green, blue);
            }
        } else {
            this.color = Color.parseColor("#F2F2F2");
        }
    }
}
