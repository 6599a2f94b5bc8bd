package com.draritro.shoton;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class FeedbackPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.feedback_popup);
        // Resets launch_count to 0 each time the popup opens. commit() writes synchronously.
        MyApplication.preferences.edit().putLong("launch_count", 0).commit();
        findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toast = Toast.makeText(FeedbackPopupActivity.this, FeedbackPopupActivity.this.getString(R.string.txt_Thanks), 1);
                // 48 is Gravity.TOP. The Toast length 1 is LENGTH_LONG.
                toast.setGravity(48, 0, 0);
                toast.show();
                FeedbackPopupActivity.this.finish();
            }
        });
    }
}
