/*
 * Counts launches of MainActivity through launch, which builds a fresh activity and returns the
 * first started intent that is not HelpActivity. Once the rating popup appears, rate taps a star
 * on its RatingBar with synthetic down and up touches. A three-star rating must open the store
 * page, and a two-star rating must open a mail intent. The tests write the launch_count preference
 * directly to reach the popup quickly, and expect it to read 0 once a popup is built.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rating popup after some launches, then the feedback popup once rated. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    /** Launches the app and returns the popup it started, if any (the help screen is skipped). */
    private static Intent launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started;
        // Drains every intent this launch started, skipping the help screen so a help start does
        // not hide a popup.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (!started.getComponent().getClassName().equals(HelpActivity.class.getName())) {
                return started;
            }
        }
        return null;
    }

    /** Taps the middle of this star of the rating bar. */
    private static void rate(RatingBar bar, int stars) {
        // Finds the centre of the given star across the padded width. For example, 200 px wide, no
        // padding, 5 stars and stars 3 give x = 200 * 2.5 / 5 = 100.
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up event 50 ms after the down completes the tap that the bar turns into a rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RatingPopupActivity ratingPopup(Intent intent) {
        assertEquals(RatingPopupActivity.class.getName(), intent.getComponent().getClassName());
        RatingPopupActivity popup = Robolectric.buildActivity(RatingPopupActivity.class, intent).setup().get();
        // Building the popup leaves launch_count at 0, so counting starts again.
        assertEquals(0, MyApplication.preferences.getLong("launch_count", -1));
        return popup;
    }

    @Test
    public void fifthLaunchAsksForARatingThenFeedback() {
        // The first four launches start no popup.
        for (int i = 0; i < 4; i++) {
            assertNull(launch());
        }
        RatingPopupActivity popup = ratingPopup(launch());

        // Three stars leads to the store page, and the popup finishes.
        rate(popup.findViewById(R.id.ratingbar), 3);
        Intent store = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.draritro.shoton", store.getDataString());
        assertTrue(popup.isFinishing());

        // Setting the counter to 4 makes the next launch show a popup again; after a rating it is
        // the feedback popup.
        MyApplication.preferences.edit().putLong("launch_count", 4).commit();
        Intent feedback = launch();
        assertEquals(FeedbackPopupActivity.class.getName(), feedback.getComponent().getClassName());
        FeedbackPopupActivity thanks = Robolectric.buildActivity(FeedbackPopupActivity.class, feedback).setup().get();
        assertEquals(0, MyApplication.preferences.getLong("launch_count", -1));
        // Closing the feedback popup thanks the user and finishes it.
        thanks.findViewById(R.id.invite_friends_close).performClick();
        assertEquals(thanks.getString(R.string.txt_Thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(thanks.isFinishing());
    }

    /** Two stars from the user is not above 2: it goes to feedback, not to the store. */
    @Test
    public void lowRatingSendsFeedback() {
        // Starting at 4 makes the very next launch show the rating popup.
        MyApplication.preferences.edit().putLong("launch_count", 4).commit();
        RatingPopupActivity popup = ratingPopup(launch());

        rate(popup.findViewById(R.id.ratingbar), 2);

        Intent mail = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the mailto scheme is checked, not the address.
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertTrue(popup.isFinishing());
    }
}
