/*
 * Shows a title-less rating dialog. It resets the launch_count preference to 0 when it opens and
 * when its close button is pressed. On any rating change it records isRateclicked, opens either
 * the rating or the feedback flow, and finishes.
 */
package com.draritro.shoton;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

public class RatingPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rating_popup);
        // The reset happens on opening, so the count is already 0 even if the user leaves with
        // Back instead of the close button.
        MyApplication.preferences.edit().putLong("launch_count", 0).commit();

        findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.preferences.edit().putLong("launch_count", 0).commit();
                RatingPopupActivity.this.finish();
            }
        });
        ((RatingBar) findViewById(R.id.ratingbar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                SharedPreferences.Editor edit = MyApplication.preferences.edit();
                edit.putBoolean("isRateclicked", true).commit();
                // Example: a user rating of 3.0 goes to AppLinks.rateApp. A rating of 2.0, or any
                // change not made by the user, goes to sendFeedback, which receives the static
                // MyApplication.mainActivity rather than this activity.
                if (fromUser && rating > 2.0f) {
                    AppLinks.rateApp(RatingPopupActivity.this);
                } else {
                    AppLinks.sendFeedback(MyApplication.mainActivity);
                }
                RatingPopupActivity.this.finish();
            }
        });
    }
}
