/*
 * Stand-in for the colour picker library's listener (com.jrummyapps.android.colorpicker),
 * written for this app. The activity passed to ColorPickerDialog's show(Activity) gets these calls.
 */
package com.jrummyapps.android.colorpicker;

public interface ColorPickerDialogListener {

    /** A colour was chosen in the dialog with this id. */
    void onColorSelected(int dialogId, int color);

    /** The dialog with this id has closed (after a choice too). */
    void onDialogDismissed(int dialogId);
}
