/*
 * Robolectric test of HelpActivity's walkthrough. It steps through seven title strings with Next,
 * finishes with Done, and checks Close on a second instance. shown() looks up a visible view by
 * its exact text and fails the test if there is none.
 */
package com.draritro.shoton;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The help walkthrough shows its seven slides; Done on the last one and Close finish it. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The shown view whose whole text is this. */
    private static TextView shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The search matches text fragments regardless of case and includes hidden views, so each
        // hit is checked for isShown and an exact match.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    @Test
    public void sevenSlidesThenDoneOrCloseFinishes() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        int[] titles = {R.string.help_title1, R.string.help_title2, R.string.help_title3, R.string.help_title4,
                R.string.help_title5, R.string.help_title6, R.string.help_title7};
        shown(help, help.getString(titles[0]));

        // Six taps on Next move from title 1 to title 7, and each step asserts that the new title
        // is showing.
        for (int i = 1; i < 7; i++) {
            shown(help, "Next").performClick();
            shown(help, help.getString(titles[i]));
        }
        shown(help, "Done").performClick();
        assertTrue(help.isFinishing());

        // A new instance checks Close from the first slide, without paging through the walkthrough
        // first.
        HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
        shown(again, "Close").performClick();
        assertTrue(again.isFinishing());
    }
}
