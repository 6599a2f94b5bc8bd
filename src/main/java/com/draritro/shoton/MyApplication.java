/*
 * Holds process-wide static state: the application Context and default SharedPreferences, a
 * last-seen image ID that MediaStoreHelper reads and writes, and one list of GridViewItem icons.
 * onCreate sets the Context before the preferences that need it, and creates the list before
 * initIconItems fills it with 70 entries. createIconItems and getBigIconAt refill that same list
 * with 90 entries, so its length depends on which of them ran last. Positions 0 to 69 hold the
 * same icons in both fillings, so an index below 70 names the same icon either way.
 */
package com.draritro.shoton;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draritro.shoton.adapter.GridViewItem;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so MediaStoreHelper's getContentResolver calls throw
     * NullPointerException if they are made before then.
     */
    public static Context context;
    /**
     * The default SharedPreferences, read by the service and the rating popup for keys such as
     * key_is_apply_on_new_photo and launch_count.
     */
    public static SharedPreferences preferences;
    /**
     * Not assigned anywhere in this class, so it holds null until other code sets it.
     */
    public static MainActivity mainActivity;
    /**
     * Kept only in memory and never saved to preferences, so a new process starts at 0. The first
     * newest image seen after a restart is then reported if its ID is positive and it has an
     * orientation.
     */
    private static int last_image_id;
    /**
     * Null until onCreate constructs it. Calling createIconItems or getBigIconAt earlier throws
     * NullPointerException on clear.
     */
    private static ArrayList<GridViewItem> iconItems;

    public static int getLastImageId() {
        return last_image_id;
    }

    /**
     * Stores any value as given, even one lower than the current value. MediaStoreHelper passes
     * the newest ID it sees even when that ID has fallen.
     */
    public static void setLastImageId(int lastImageId) {
        MyApplication.last_image_id = lastImageId;
    }

    /**
     * Returns the shared list that initIconItems fills, not a copy; createIconItems rebuilds the
     * same list in place.
     */
    public static ArrayList<GridViewItem> getGridItems() {
        return iconItems;
    }

    /**
     * Rebuilds the full 90-entry list on every call and then indexes it, so i must be 0 to 89 or
     * get throws IndexOutOfBoundsException. As a side effect the shared list grows from the 70
     * entries left by initIconItems to 90, which changes what getGridItems returns afterward.
     * Example: getBigIconAt(70) reads the logo_81 item, though a list fresh from onCreate has no
     * position 70.
     */
    public static int getBigIconAt(int i) {
        return createIconItems().get(i).getBigIcon ();
    }

    /**
     * Produces 90 entries. Positions 0 to 69 repeat initIconItems in the same order, and positions
     * 70 to 89 are added only here.
     */
    public static ArrayList<GridViewItem> createIconItems() {
        // Clearing first keeps repeated calls at exactly 90 entries instead of appending
        // duplicates. Anyone holding this list sees it emptied and refilled during the call.
        iconItems.clear();

        // Position 0.
        iconItems.add(new GridViewItem(R.drawable.logo_othermobile));

        iconItems.add(new GridViewItem(R.drawable.logo_huawei));
        iconItems.add(new GridViewItem(R.drawable.logo_oneplus));
        // Position 3 is the launcher mipmap, not a drawable. Both are int resource IDs, so
        // GridViewItem receives them alike.
        iconItems.add(new GridViewItem(R.mipmap.ic_launcher));
        iconItems.add(new GridViewItem(R.drawable.logo_samsung));
        iconItems.add(new GridViewItem(R.drawable.logo_symphony));

        iconItems.add(new GridViewItem(R.drawable.logo_walton));
        iconItems.add(new GridViewItem(R.drawable.logo_acer));
        iconItems.add(new GridViewItem(R.drawable.logo_amazon));
        iconItems.add(new GridViewItem(R.drawable.logo_amazon_full));
        iconItems.add(new GridViewItem(R.drawable.logo_apple));
        iconItems.add(new GridViewItem(R.drawable.logo_asus));
        iconItems.add(new GridViewItem(R.drawable.logo_att));
        iconItems.add(new GridViewItem(R.drawable.logo_bb));
        iconItems.add(new GridViewItem(R.drawable.logo_crome));
        iconItems.add(new GridViewItem(R.drawable.logo_dell));
        iconItems.add(new GridViewItem(R.drawable.logo_g));
        iconItems.add(new GridViewItem(R.drawable.logo_gionee_vertical));
        iconItems.add(new GridViewItem(R.drawable.logo_google));
        iconItems.add(new GridViewItem(R.drawable.logo_gplay));
        iconItems.add(new GridViewItem(R.drawable.logo_haier));
        iconItems.add(new GridViewItem(R.drawable.logo_honor));
        iconItems.add(new GridViewItem(R.drawable.logo_hp));
        iconItems.add(new GridViewItem(R.drawable.logo_htc));
        iconItems.add(new GridViewItem(R.drawable.logo_ibm));
        iconItems.add(new GridViewItem(R.drawable.logo_intel));
        iconItems.add(new GridViewItem(R.drawable.logo_lenovo));
        iconItems.add(new GridViewItem(R.drawable.logo_lenovo_only));
        iconItems.add(new GridViewItem(R.drawable.logo_lg));
        iconItems.add(new GridViewItem(R.drawable.logo_micomax));
        iconItems.add(new GridViewItem(R.drawable.logo_moto));
        iconItems.add(new GridViewItem(R.drawable.logo_moto_new));
        iconItems.add(new GridViewItem(R.drawable.logo_motolenovo));
        iconItems.add(new GridViewItem(R.drawable.logo_nokia));
        iconItems.add(new GridViewItem(R.drawable.logo_oppo));
        iconItems.add(new GridViewItem(R.drawable.logo_pana));
        iconItems.add(new GridViewItem(R.drawable.logo_panasonic_2));
        iconItems.add(new GridViewItem(R.drawable.logo_pixel));
        iconItems.add(new GridViewItem(R.drawable.logo_sony_2));
        iconItems.add(new GridViewItem(R.drawable.logo_vivo));

        iconItems.add(new GridViewItem(R.drawable.logo_51));
        iconItems.add(new GridViewItem(R.drawable.logo_52));
        iconItems.add(new GridViewItem(R.drawable.logo_53));
        iconItems.add(new GridViewItem(R.drawable.logo_54));
        iconItems.add(new GridViewItem(R.drawable.logo_55));
        iconItems.add(new GridViewItem(R.drawable.logo_56));
        iconItems.add(new GridViewItem(R.drawable.logo_57));
        iconItems.add(new GridViewItem(R.drawable.logo_58));
        iconItems.add(new GridViewItem(R.drawable.logo_59));
        iconItems.add(new GridViewItem(R.drawable.logo_60));
        iconItems.add(new GridViewItem(R.drawable.logo_61));
        iconItems.add(new GridViewItem(R.drawable.logo_62));
        iconItems.add(new GridViewItem(R.drawable.logo_63));
        iconItems.add(new GridViewItem(R.drawable.logo_64));
        iconItems.add(new GridViewItem(R.drawable.logo_65));
        iconItems.add(new GridViewItem(R.drawable.logo_66));
        iconItems.add(new GridViewItem(R.drawable.logo_67));
        iconItems.add(new GridViewItem(R.drawable.logo_68));
        iconItems.add(new GridViewItem(R.drawable.logo_69));
        iconItems.add(new GridViewItem(R.drawable.logo_70));
        iconItems.add(new GridViewItem(R.drawable.logo_71));
        iconItems.add(new GridViewItem(R.drawable.logo_72));
        iconItems.add(new GridViewItem(R.drawable.logo_73));
        iconItems.add(new GridViewItem(R.drawable.logo_74));
        iconItems.add(new GridViewItem(R.drawable.logo_75));
        iconItems.add(new GridViewItem(R.drawable.logo_76));
        iconItems.add(new GridViewItem(R.drawable.logo_77));
        iconItems.add(new GridViewItem(R.drawable.logo_78));
        iconItems.add(new GridViewItem(R.drawable.logo_79));
        iconItems.add(new GridViewItem(R.drawable.logo_80));
        // From here, position 70, every entry exists only in this method's list, because
        // initIconItems stops at logo_80.
        iconItems.add(new GridViewItem(R.drawable.logo_81));
        iconItems.add(new GridViewItem(R.drawable.logo_82));
        iconItems.add(new GridViewItem(R.drawable.logo_83));
        iconItems.add(new GridViewItem(R.drawable.logo_84));
        iconItems.add(new GridViewItem(R.drawable.logo_85));
        iconItems.add(new GridViewItem(R.drawable.logo_86));

        // Positions 76 and 77.
        iconItems.add(new GridViewItem(R.drawable.logo_88));
        iconItems.add(new GridViewItem(R.drawable.logo_89));

        // Positions 78 through 89, the last being logo_101.
        iconItems.add(new GridViewItem(R.drawable.logo_90));
        iconItems.add(new GridViewItem(R.drawable.logo_91));
        iconItems.add(new GridViewItem(R.drawable.logo_92));
        iconItems.add(new GridViewItem(R.drawable.logo_93));
        iconItems.add(new GridViewItem(R.drawable.logo_94));
        iconItems.add(new GridViewItem(R.drawable.logo_95));
        iconItems.add(new GridViewItem(R.drawable.logo_96));
        iconItems.add(new GridViewItem(R.drawable.logo_97));
        iconItems.add(new GridViewItem(R.drawable.logo_98));
        iconItems.add(new GridViewItem(R.drawable.logo_99));
        iconItems.add(new GridViewItem(R.drawable.logo_100));
        iconItems.add(new GridViewItem(R.drawable.logo_101));

        // Returns the shared list itself, not a new one, so getGridItems returns these same 90
        // entries afterward.
        return iconItems;
    }

    /**
     * An instance method that only touches static state. It fills positions 0 to 69, the same
     * icons createIconItems puts there.
     */
    public void initIconItems() {
        // Clearing makes a second call reset the list to 70 entries, even after createIconItems
        // has grown it to 90.
        iconItems.clear();

        iconItems.add(new GridViewItem(R.drawable.logo_othermobile));

        iconItems.add(new GridViewItem(R.drawable.logo_huawei));
        iconItems.add(new GridViewItem(R.drawable.logo_oneplus));
        iconItems.add(new GridViewItem(R.mipmap.ic_launcher));
        iconItems.add(new GridViewItem(R.drawable.logo_samsung));
        iconItems.add(new GridViewItem(R.drawable.logo_symphony));

        iconItems.add(new GridViewItem(R.drawable.logo_walton));
        iconItems.add(new GridViewItem(R.drawable.logo_acer));
        iconItems.add(new GridViewItem(R.drawable.logo_amazon));
        iconItems.add(new GridViewItem(R.drawable.logo_amazon_full));
        iconItems.add(new GridViewItem(R.drawable.logo_apple));
        iconItems.add(new GridViewItem(R.drawable.logo_asus));
        iconItems.add(new GridViewItem(R.drawable.logo_att));
        iconItems.add(new GridViewItem(R.drawable.logo_bb));
        iconItems.add(new GridViewItem(R.drawable.logo_crome));
        iconItems.add(new GridViewItem(R.drawable.logo_dell));
        iconItems.add(new GridViewItem(R.drawable.logo_g));
        iconItems.add(new GridViewItem(R.drawable.logo_gionee_vertical));
        iconItems.add(new GridViewItem(R.drawable.logo_google));
        iconItems.add(new GridViewItem(R.drawable.logo_gplay));
        iconItems.add(new GridViewItem(R.drawable.logo_haier));
        iconItems.add(new GridViewItem(R.drawable.logo_honor));
        iconItems.add(new GridViewItem(R.drawable.logo_hp));
        iconItems.add(new GridViewItem(R.drawable.logo_htc));
        iconItems.add(new GridViewItem(R.drawable.logo_ibm));
        iconItems.add(new GridViewItem(R.drawable.logo_intel));
        iconItems.add(new GridViewItem(R.drawable.logo_lenovo));
        iconItems.add(new GridViewItem(R.drawable.logo_lenovo_only));
        iconItems.add(new GridViewItem(R.drawable.logo_lg));
        iconItems.add(new GridViewItem(R.drawable.logo_micomax));
        iconItems.add(new GridViewItem(R.drawable.logo_moto));
        iconItems.add(new GridViewItem(R.drawable.logo_moto_new));
        iconItems.add(new GridViewItem(R.drawable.logo_motolenovo));
        iconItems.add(new GridViewItem(R.drawable.logo_nokia));
        iconItems.add(new GridViewItem(R.drawable.logo_oppo));
        iconItems.add(new GridViewItem(R.drawable.logo_pana));
        iconItems.add(new GridViewItem(R.drawable.logo_panasonic_2));
        iconItems.add(new GridViewItem(R.drawable.logo_pixel));
        iconItems.add(new GridViewItem(R.drawable.logo_sony_2));
        iconItems.add(new GridViewItem(R.drawable.logo_vivo));

        iconItems.add(new GridViewItem(R.drawable.logo_51));
        iconItems.add(new GridViewItem(R.drawable.logo_52));
        iconItems.add(new GridViewItem(R.drawable.logo_53));
        iconItems.add(new GridViewItem(R.drawable.logo_54));
        iconItems.add(new GridViewItem(R.drawable.logo_55));
        iconItems.add(new GridViewItem(R.drawable.logo_56));
        iconItems.add(new GridViewItem(R.drawable.logo_57));
        iconItems.add(new GridViewItem(R.drawable.logo_58));
        iconItems.add(new GridViewItem(R.drawable.logo_59));
        iconItems.add(new GridViewItem(R.drawable.logo_60));
        iconItems.add(new GridViewItem(R.drawable.logo_61));
        iconItems.add(new GridViewItem(R.drawable.logo_62));
        iconItems.add(new GridViewItem(R.drawable.logo_63));
        iconItems.add(new GridViewItem(R.drawable.logo_64));
        iconItems.add(new GridViewItem(R.drawable.logo_65));
        iconItems.add(new GridViewItem(R.drawable.logo_66));
        iconItems.add(new GridViewItem(R.drawable.logo_67));
        iconItems.add(new GridViewItem(R.drawable.logo_68));
        iconItems.add(new GridViewItem(R.drawable.logo_69));
        iconItems.add(new GridViewItem(R.drawable.logo_70));
        iconItems.add(new GridViewItem(R.drawable.logo_71));
        iconItems.add(new GridViewItem(R.drawable.logo_72));
        iconItems.add(new GridViewItem(R.drawable.logo_73));
        iconItems.add(new GridViewItem(R.drawable.logo_74));
        iconItems.add(new GridViewItem(R.drawable.logo_75));
        iconItems.add(new GridViewItem(R.drawable.logo_76));
        iconItems.add(new GridViewItem(R.drawable.logo_77));
        iconItems.add(new GridViewItem(R.drawable.logo_78));
        iconItems.add(new GridViewItem(R.drawable.logo_79));
        // Position 69, the last entry here. The list now holds 70 items.
        iconItems.add(new GridViewItem(R.drawable.logo_80));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.context = getApplicationContext();
        MyApplication.preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
        // The list must exist before initIconItems, whose first step calls clear on it.
        iconItems = new ArrayList<>();
        initIconItems();
        ShotOnNotifications.ensureChannel();
    }
}
