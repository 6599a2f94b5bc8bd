/*
 * Shows a title-less feedback popup from the feedback_popup layout. Opening it sets the stored
 * launch count back to zero. Its close button shows a thank-you toast and dismisses the screen.
 */
package com.draritro.shoton;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class FeedbackPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_popup);
        // The count is zeroed as soon as the popup is created, not when it is closed. commit()
        // writes synchronously, so the reset is stored before the user can leave.
        MyApplication.preferences.edit().putLong("launch_count", 0).commit();
        // Closing is the only path out that is wired up here. The toast is anchored to the top of
        // the screen, and finish() then ends the activity.
        findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toast = Toast.makeText(FeedbackPopupActivity.this, FeedbackPopupActivity.this.getString(R.string.txt_Thanks), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
                FeedbackPopupActivity.this.finish();
            }
        });
    }
}
