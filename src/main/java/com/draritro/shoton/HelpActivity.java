package com.draritro.shoton;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

/**
 * Help walkthrough built from a fixed sequence of slides. Closing and finishing both end the
 * activity.
 */
public class HelpActivity extends com.luseen.verticalintrolibrary.d {
    @Override
    protected void a(View view) {
        finish();
    }

    @Override
    protected void c(int i) {
    }

    @Override
    protected void k() {
        // setStatusBarColor and setNavigationBarColor exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Without it, the status and
            // navigation bar colours set below are not applied.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        b(false);
        // Slides appear in the order they are added. Each one uses the same background, white text
        // colours and text sizes 14 and 17.
        a(new com.luseen.verticalintrolibrary.f.a().d(R.color.colorPrimary).e(R.drawable.appicn_big_help).a(getString(R.string.help_title1)).b(getString(R.string.help_subtitle1)).b(R.color.colorWhite).c(R.color.colorWhite).a(14.0f).b(17.0f).a(R.color.colorWhite).a());
        a(new com.luseen.verticalintrolibrary.f.a().d(R.color.colorPrimary).e(R.drawable.help_one).a(getString(R.string.help_title2)).b(getString(R.string.help_subtitle2)).b(R.color.colorWhite).c(R.color.colorWhite).a(14.0f).b(17.0f).a(R.color.colorWhite).a());
        a(new com.luseen.verticalintrolibrary.f.a().d(R.color.colorPrimary).e(R.drawable.help_two).a(getString(R.string.help_title3)).b(getString(R.string.help_subtitle3)).b(R.color.colorWhite).c(R.color.colorWhite).a(14.0f).b(17.0f).a(R.color.colorWhite).a());
        a(new com.luseen.verticalintrolibrary.f.a().d(R.color.colorPrimary).e(R.drawable.help_three).a(getString(R.string.help_title4)).b(getString(R.string.help_subtitle4)).b(R.color.colorWhite).c(R.color.colorWhite).a(14.0f).b(17.0f).a(R.color.colorWhite).a());
        a(new com.luseen.verticalintrolibrary.f.a().d(R.color.colorPrimary).e(R.drawable.help_four).a(getString(R.string.help_title5)).b(getString(R.string.help_subtitle5)).b(R.color.colorWhite).c(R.color.colorWhite).a(14.0f).b(17.0f).a(R.color.colorWhite).a());
        a(new com.luseen.verticalintrolibrary.f.a().d(R.color.colorPrimary).e(R.drawable.help_five).a(getString(R.string.help_title6)).b(getString(R.string.help_subtitle6)).b(R.color.colorWhite).c(R.color.colorWhite).a(14.0f).b(17.0f).a(R.color.colorWhite).a());
        // The last slide appends the review description after blank lines, so both texts show on
        // one slide.
        a(new com.luseen.verticalintrolibrary.f.a().d(R.color.colorPrimary).e(R.drawable.logo_big).a(getString(R.string.help_title7)).b(getString(R.string.help_subtitle7) + " \n \n " + getString(R.string.txt_ReviewDesc)).b(R.color.colorWhite).c(R.color.colorWhite).a(14.0f).b(17.0f).a(R.color.colorWhite).a());
    }

    @Override
    protected Integer l() {
        // Returns a colour resource ID, not a resolved colour value.
        return Integer.valueOf(R.color.colorPrimary);
    }

    @Override
    protected void m() {
        finish();
    }
}
