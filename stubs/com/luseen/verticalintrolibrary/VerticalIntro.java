/*
 * Stand-in for the vertical intro library's walkthrough activity (com.luseen.verticalintrolibrary),
 * written for this app. The subclass adds its slides in init() with addIntroItem; they are shown
 * one at a time, in the order added. The next control moves on and reads "Done" on the last
 * slide, where a tap calls onDone(); the close control calls onSkipPressed(View);
 * onFragmentChanged(int) hears of every slide shown. The screen is built in code.
 */
package com.luseen.verticalintrolibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class VerticalIntro extends Activity {

    private static final float DEFAULT_TITLE_SP = 22f;
    private static final float DEFAULT_TEXT_SP = 16f;
    private static final int DEFAULT_NEXT_COLOR = 0xFF424242;

    private final List<VerticalIntroItem> slides = new ArrayList<>();
    private int position;

    private LinearLayout root;
    private ImageView image;
    private TextView title;
    private TextView text;
    private Button next;
    private Button close;

    /** Called when the close control is tapped. */
    protected abstract void onSkipPressed(View view);

    /** Called with the position of each slide as it is shown, the first one included. */
    protected abstract void onFragmentChanged(int position);

    /** Adds the slides, with addIntroItem. */
    protected abstract void init();

    /** Colour of the next/done control (a colour resource id). */
    protected abstract Integer setLastItemBottomViewColor();

    /** Called when "Done" is tapped on the last slide. */
    protected abstract void onDone();

    /** Adds a slide after those already added. */
    protected void addIntroItem(VerticalIntroItem slide) {
        if (slide != null) {
            slides.add(slide);
        }
    }

    /** Whether a slide change vibrates; the stand-in never vibrates. */
    protected void setVibrateEnabled(boolean vibrate) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slides.clear();
        init();
        setContentView(buildViews());
        show(0);
    }

    private View buildViews() {
        int pad = dp(16);

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setPadding(pad, pad, pad, pad);

        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.END);
        close = plainButton("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(v);
            }
        });
        top.addView(close);
        root.addView(top, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        imageParams.setMargins(pad, pad, pad, pad);
        root.addView(image, imageParams);

        title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(title.getTypeface(), android.graphics.Typeface.BOLD);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, pad);
        root.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        next = new Button(this);
        next.setAllCaps(false);
        next.setPadding(pad, 0, pad, 0);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < slides.size() - 1) {
                    show(position + 1);
                } else {
                    onDone();
                }
            }
        });
        bottom.addView(next);
        root.addView(bottom, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private Button plainButton(String label) {
        Button button = new Button(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setBackground(null);
        return button;
    }

    /** Shows the slide at that position and tells onFragmentChanged(int). */
    private void show(int newPosition) {
        position = newPosition;
        VerticalIntroItem slide = slides.get(newPosition);

        root.setBackgroundColor(color(slide.backgroundColorRes, Color.WHITE));
        if (slide.imageRes != 0) {
            image.setImageResource(slide.imageRes);
        } else {
            image.setImageDrawable(null);
        }
        image.setContentDescription(slide.title);

        int textColor = color(slide.textColorRes, Color.BLACK);
        title.setText(slide.title == null ? "" : slide.title);
        title.setTextColor(color(slide.titleColorRes, textColor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, slide.titleSizeSp > 0 ? slide.titleSizeSp : DEFAULT_TITLE_SP);
        text.setText(slide.text == null ? "" : slide.text);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, slide.textSizeSp > 0 ? slide.textSizeSp : DEFAULT_TEXT_SP);
        close.setTextColor(textColor);

        int buttonTextColor = color(slide.buttonTextColorRes, Color.WHITE);
        Integer nextColorRes = setLastItemBottomViewColor();
        GradientDrawable nextBackground = new GradientDrawable();
        nextBackground.setCornerRadius(dp(4));
        nextBackground.setColor(color(nextColorRes == null ? 0 : nextColorRes, DEFAULT_NEXT_COLOR));
        nextBackground.setStroke(dp(1), buttonTextColor);
        next.setBackground(nextBackground);
        next.setTextColor(buttonTextColor);

        next.setText(position >= slides.size() - 1 ? "Done" : "Next");
        onFragmentChanged(newPosition);
    }

    /** The colour a colour resource id names, or the fallback when it names none. */
    @SuppressWarnings("deprecation")
    private int color(int colorRes, int fallback) {
        if (colorRes == 0) {
            return fallback;
        }
        return Build.VERSION.SDK_INT >= 23 ? getColor(colorRes) : getResources().getColor(colorRes);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
