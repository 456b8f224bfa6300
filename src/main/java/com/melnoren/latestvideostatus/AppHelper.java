/*
 * Keeps static values shared across screens: a list position, a category name and an ad unit id.
 */
package com.melnoren.latestvideostatus;

import android.app.Application;

public class AppHelper extends Application {

    public static int sub_list_selected_position;
    public static String selected_main_category;
    public static String admob_interstial_ad_unit="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

}
