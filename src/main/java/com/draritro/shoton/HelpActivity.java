/*
 * Builds a seven-page help walkthrough on top of the VerticalIntro base class by adding intro
 * items in init(). Skip and done both just finish the activity, and page changes are ignored. On
 * Lollipop and later, the status and navigation bars are tinted with the dark primary colour.
 * Every page uses the same background, white text colours and text sizes. Each page differs only
 * in its image and its title and subtitle strings, and the last page also carries the review text.
 */
package com.draritro.shoton;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.luseen.verticalintrolibrary.VerticalIntro;
import com.luseen.verticalintrolibrary.VerticalIntroItem;

public class HelpActivity extends VerticalIntro {
    @Override
    protected void onSkipPressed(View view) {
        // Skipping ends the walkthrough the same way as finishing it, with no extra state
        // recorded.
        finish();
    }

    /**
     * Left empty, so moving between pages has no side effects.
     */
    @Override
    protected void onFragmentChanged(int i) {
    }

    @Override
    protected void init() {
        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep the default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag, the status and navigation bar colours set below are not applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Vibration is turned off for the whole walkthrough before any items are added.
        setVibrateEnabled(false);
        // Every item sets the title size to 14 and the text size to 17. Changing the look of the
        // pages means editing all seven builders alike.
        addIntroItem(new VerticalIntroItem.Builder().backgroundColor(R.color.colorPrimary).image(R.drawable.appicn_big_help).title(getString(R.string.help_title1)).text(getString(R.string.help_subtitle1)).titleColor(R.color.colorWhite).textColor(R.color.colorWhite).titleSize(14.0f).textSize(17.0f).nextTextColor(R.color.colorWhite).build());
        addIntroItem(new VerticalIntroItem.Builder().backgroundColor(R.color.colorPrimary).image(R.drawable.help_one).title(getString(R.string.help_title2)).text(getString(R.string.help_subtitle2)).titleColor(R.color.colorWhite).textColor(R.color.colorWhite).titleSize(14.0f).textSize(17.0f).nextTextColor(R.color.colorWhite).build());
        addIntroItem(new VerticalIntroItem.Builder().backgroundColor(R.color.colorPrimary).image(R.drawable.help_two).title(getString(R.string.help_title3)).text(getString(R.string.help_subtitle3)).titleColor(R.color.colorWhite).textColor(R.color.colorWhite).titleSize(14.0f).textSize(17.0f).nextTextColor(R.color.colorWhite).build());
        addIntroItem(new VerticalIntroItem.Builder().backgroundColor(R.color.colorPrimary).image(R.drawable.help_three).title(getString(R.string.help_title4)).text(getString(R.string.help_subtitle4)).titleColor(R.color.colorWhite).textColor(R.color.colorWhite).titleSize(14.0f).textSize(17.0f).nextTextColor(R.color.colorWhite).build());
        addIntroItem(new VerticalIntroItem.Builder().backgroundColor(R.color.colorPrimary).image(R.drawable.help_four).title(getString(R.string.help_title5)).text(getString(R.string.help_subtitle5)).titleColor(R.color.colorWhite).textColor(R.color.colorWhite).titleSize(14.0f).textSize(17.0f).nextTextColor(R.color.colorWhite).build());
        addIntroItem(new VerticalIntroItem.Builder().backgroundColor(R.color.colorPrimary).image(R.drawable.help_five).title(getString(R.string.help_title6)).text(getString(R.string.help_subtitle6)).titleColor(R.color.colorWhite).textColor(R.color.colorWhite).titleSize(14.0f).textSize(17.0f).nextTextColor(R.color.colorWhite).build());
        // The last page joins the seventh subtitle and the review description with a space,
        // newline, space, newline, space separator. The result is two line breaks between the two
        // texts on one page.
        addIntroItem(new VerticalIntroItem.Builder().backgroundColor(R.color.colorPrimary).image(R.drawable.logo_big).title(getString(R.string.help_title7)).text(getString(R.string.help_subtitle7) + " \n \n " + getString(R.string.txt_ReviewDesc)).titleColor(R.color.colorWhite).textColor(R.color.colorWhite).titleSize(14.0f).textSize(17.0f).nextTextColor(R.color.colorWhite).build());
    }

    @Override
    protected Integer setLastItemBottomViewColor() {
        // Returns the same colorPrimary resource used as every page's background, so the bottom
        // area under the last item matches the pages.
        return R.color.colorPrimary;
    }

    @Override
    protected void onDone() {
        // Completing the walkthrough simply closes the activity.
        finish();
    }
}
