/*
 * Stand-in for the vertical intro library's slide (com.luseen.verticalintrolibrary), written for
 * this app. A slide of the walkthrough activity VerticalIntro; built with VerticalIntroItem.Builder.
 * Colours and images are resource ids, sizes are in sp. Zero or unset values fall back to
 * VerticalIntro's defaults.
 */
package com.luseen.verticalintrolibrary;

public final class VerticalIntroItem {
    final int backgroundColorRes;
    final int imageRes;
    final String title;
    final String text;
    final int titleColorRes;
    final int textColorRes;
    final float titleSizeSp;
    final float textSizeSp;
    final int buttonTextColorRes;

    private VerticalIntroItem(Builder builder) {
        backgroundColorRes = builder.backgroundColorRes;
        imageRes = builder.imageRes;
        title = builder.title;
        text = builder.text;
        titleColorRes = builder.titleColorRes;
        textColorRes = builder.textColorRes;
        titleSizeSp = builder.titleSizeSp;
        textSizeSp = builder.textSizeSp;
        buttonTextColorRes = builder.buttonTextColorRes;
    }

    /** Builder of a slide. */
    public static final class Builder {
        private int backgroundColorRes;
        private int imageRes;
        private String title;
        private String text;
        private int titleColorRes;
        private int textColorRes;
        private float titleSizeSp;
        private float textSizeSp;
        private int buttonTextColorRes;

        public Builder() {
        }

        /** Background colour (a colour resource id). */
        public Builder backgroundColor(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        /** Image (a drawable resource id). */
        public Builder image(int drawableRes) {
            imageRes = drawableRes;
            return this;
        }

        /** Title. */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** Text under the title. */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /** Title colour (a colour resource id). */
        public Builder titleColor(int colorRes) {
            titleColorRes = colorRes;
            return this;
        }

        /** Text colour (a colour resource id). */
        public Builder textColor(int colorRes) {
            textColorRes = colorRes;
            return this;
        }

        /** Title size in sp. */
        public Builder titleSize(float sp) {
            titleSizeSp = sp;
            return this;
        }

        /** Text size in sp. */
        public Builder textSize(float sp) {
            textSizeSp = sp;
            return this;
        }

        /** Text colour of the next/done control on this slide (a colour resource id). */
        public Builder nextTextColor(int colorRes) {
            buttonTextColorRes = colorRes;
            return this;
        }

        /** Builds the slide. */
        public VerticalIntroItem build() {
            return new VerticalIntroItem(this);
        }
    }
}
