package com.draritro.shoton;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import com.draritro.shoton.adapter.ManageShotOn;
import com.draritro.shoton.adapter.ShotOn;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Static helpers for store links, sharing, feedback, media scanning, the launch counter and
 * copying a preset into the preferences.
 */
public class AppLinks {

    /** Launches counted before the rating or feedback popup shows. */
    private static final long LAUNCHES_BEFORE_POPUP = 5;

    private static final String FEEDBACK_ADDRESS = "feedback@appdeveloper.example";

    /** Publisher name searched for by moreApps. */
    private static final String DEVELOPER_NAME = "AppDeveloper";

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_SEARCH = "market://search?q=pub:";
    private static final String WEB_SEARCH = "https://play.google.com/store/search?q=pub:";

    /**
     * Converts a size in scaled pixels to pixels, so text follows the user's font size setting.
     */
    public static float toScaledPixels(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Asks the media scanner to index one file, so a saved image shows up in the gallery.
     */
    public static void notifyMediaScanner(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Broadcasts a scan request for the external storage root, for galleries that only listen
     * for that broadcast.
     */
    @SuppressWarnings("deprecation")
    public static void refreshGallery(Context context) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Opens this app's store page, in the store app if one is installed, otherwise in a browser.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        openWithFallback(context, MARKET_DETAILS + packageName, WEB_DETAILS + packageName);
    }

    /**
     * Opens the store page of another app.
     */
    public static void openAppPage(String packageName, Context context) {
        openWithFallback(context, MARKET_DETAILS + packageName, WEB_DETAILS + packageName);
    }

    /**
     * Opens a web address from the application context, so it works without an activity.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }

    /**
     * Offers a chooser to share the app's store link as plain text.
     */
    public static void shareApp(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, WEB_DETAILS + context.getPackageName());
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.txt_Sharevia)));
    }

    /**
     * Opens an email to the developer with the app name as subject.
     */
    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    /**
     * Opens the store's list of the developer's apps, in a browser when no store app is there.
     */
    public static void moreApps(Context context) {
        String query = Uri.encode(DEVELOPER_NAME);
        openWithFallback(context, MARKET_SEARCH + query, WEB_SEARCH + query);
    }

    /**
     * True when a service of this class is running in any process the system reports.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) MyApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts one more launch in the long preference launch_count.
     */
    public static void initOnLaunch(Activity activity) {
        long count = MyApplication.preferences.getLong("launch_count", 0);
        MyApplication.preferences.edit().putLong("launch_count", count + 1).commit();
    }

    /**
     * After enough launches shows the rating popup, or the feedback popup once the user has
     * rated. The popups reset launch_count themselves.
     */
    public static void checkOnLaunch(Activity activity) {
        if (MyApplication.preferences.getLong("launch_count", 0) < LAUNCHES_BEFORE_POPUP) {
            return;
        }
        if (MyApplication.preferences.getBoolean("isRateclicked", false)) {
            activity.startActivity(new Intent(activity, FeedbackPopupActivity.class));
        } else {
            activity.startActivity(new Intent(activity, RatingPopupActivity.class));
        }
    }

    /**
     * Copies the preset at this position of the reversed preset list into the preferences, under
     * the keys the renderers read; ImageHandlerActivity.loadShotOn, ShotObserver and the batch
     * screen all load a preset through it.
     */
    public static void selectShotOn(int position) {
        ArrayList<ShotOn> shotOnList = new ManageShotOn().getListOfShotOn(MyApplication.context);
        Collections.reverse(shotOnList);
        ShotOn item = shotOnList.get(position);

        SharedPreferences.Editor editor = MyApplication.preferences.edit();
        editor.putInt("key_logo_index", item.getKEY_LOGO_INDEX());
        editor.putInt("key_color_logo", item.getKEY_COLOR_LOGO());
        editor.putBoolean("key_color_logo_is_apply", item.isKEY_COLOR_LOGO_IS_APPLY());
        editor.putInt("key_color_subtitle", item.getKEY_COLOR_SUB_TITLE());
        editor.putInt("key_color_title", item.getKEY_COLOR_TITLE());
        editor.putInt("key_header_position_x", item.getKEY_HEADER_POSITION_X());
        editor.putInt("key_header_position_y", item.getKEY_HEADER_POSITION_Y());
        editor.putInt("key_placeit", item.getKEY_PLACE_POSITION());
        editor.putInt("key_placeit_vertical", item.getKEY_PLACE_POSITION_VERTICAL());
        editor.putInt("key_position_x", item.getKEY_PLACE_POSITION_X());
        editor.putInt("key_position_y", item.getKEY_PLACE_POSITION_Y());
        editor.putInt("key_size_logo", item.getKEY_SIZE_LOGO());
        editor.putInt("key_size_subtitle", item.getKEY_SIZE_SUBTITLE());
        editor.putInt("key_size_title", item.getKEY_SIZE_TITLE());
        editor.putInt("key_subheader_position_x", item.getKEY_SUBHEADER_POSITION_X());
        editor.putInt("key_subheader_position_y", item.getKEY_SUBHEADER_POSITION_Y());
        editor.putInt("key_subtitle_font_index", item.getKEY_SUBTITLE_FONT_INDEX());
        editor.putString("key_logo_image_path", item.getKEY_LOGO_IMAGE_PATH());
        editor.putString("key_text_subtitle", item.getKEY_TEXT_SUBTITLE());
        editor.putString("key_text_title", item.getKEY_TEXT_TITLE());
        editor.putInt("key_title_font_index", item.getKEY_TITLE_FONT_INDEX());
        editor.commit();
    }

    /**
     * Views the first address when some activity handles it, otherwise the second one.
     */
    private static void openWithFallback(Context context, String primaryUrl, String fallbackUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(primaryUrl));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
        }
        context.startActivity(intent);
    }
}
