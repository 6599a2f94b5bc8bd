/*
 * Stand-in for the colour picker library's dialog (com.jrummyapps.android.colorpicker),
 * written for this app. The dialog is an android.app.AlertDialog built in code: a grid of
 * colour swatches, the start colour among them and outlined. Tapping one reports it to the
 * activity (a ColorPickerDialogListener) and closes the dialog.
 */
package com.jrummyapps.android.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ColorPickerDialog {

    /** The colours offered, four to a row. */
    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFFBDBDBD, 0xFF616161, 0xFF000000,
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF3949AB,
            0xFF1E88E5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047,
            0xFFC0CA33, 0xFFFDD835, 0xFFFB8C00, 0xFF6D4C41,
    };
    private static final int COLUMNS = 4;

    private ColorPickerDialog() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int dialogId;
        private int startColor = Color.BLACK;

        private Builder() {
        }

        /** The id handed back with every callback. */
        public Builder setDialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        // This dialog offers its palette only, with no alpha slider: these two change nothing.
        public Builder setShowAlphaSlider(boolean showAlphaSlider) {
            return this;
        }

        public Builder setAllowPresets(boolean allowPresets) {
            return this;
        }

        /** The colour the dialog opens on. */
        public Builder setColor(int color) {
            this.startColor = color;
            return this;
        }

        /** Builds and shows the dialog over the activity; returns it. */
        public AlertDialog show(final Activity activity) {
            final int id = dialogId;
            final ColorPickerDialogListener listener = activity instanceof ColorPickerDialogListener
                    ? (ColorPickerDialogListener) activity : null;

            // The start colour is offered too: outlined in place when in the palette, else first.
            List<Integer> colors = new ArrayList<>();
            boolean inPalette = false;
            for (int c : PALETTE) {
                inPalette |= c == startColor;
            }
            if (!inPalette) {
                colors.add(startColor);
            }
            for (int c : PALETTE) {
                colors.add(c);
            }

            float density = activity.getResources().getDisplayMetrics().density;
            int size = (int) (48 * density + 0.5f);
            int margin = (int) (6 * density + 0.5f);

            LinearLayout grid = new LinearLayout(activity);
            grid.setOrientation(LinearLayout.VERTICAL);
            grid.setGravity(Gravity.CENTER_HORIZONTAL);
            grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

            final AlertDialog[] shown = new AlertDialog[1];
            LinearLayout row = null;
            for (int i = 0; i < colors.size(); i++) {
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    grid.addView(row);
                }
                final int color = colors.get(i);
                View swatch = new View(activity);
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(color);
                boolean marked = color == startColor;
                int strokeColor = marked ? contrast(color) : Color.GRAY;
                shape.setStroke((int) ((marked ? 4 : 1) * density + 0.5f), strokeColor);
                swatch.setBackground(shape);
                swatch.setSelected(marked);
                swatch.setTag(color);
                swatch.setContentDescription(String.format(Locale.US, "#%08X", color));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onColorSelected(id, color);
                        }
                        if (shown[0] != null) {
                            shown[0].dismiss();
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                row.addView(swatch, params);
            }

            ScrollView scroll = new ScrollView(activity);
            scroll.addView(grid);

            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(scroll)
                    .setNegativeButton("Cancel", null)
                    .create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (listener != null) {
                        listener.onDialogDismissed(id);
                    }
                }
            });
            shown[0] = dialog;
            dialog.show();
            return dialog;
        }
    }

    /** Black or white, whichever stands out on the colour. */
    private static int contrast(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color);
        return luminance > 150 ? Color.BLACK : Color.WHITE;
    }
}
