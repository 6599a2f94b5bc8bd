// Stand-in for the support library's android.support.v7.app.AlertDialog, written for this app.
// The dialog itself is the platform AlertDialog; the Builder collects what the app sets and
// hands it to a new dialog in create().
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Builder.create() copies the stored title, message, list or view, buttons and cancelable flag
 * onto a new platform AlertDialog, so the dialog takes the platform dialog style rather than the
 * AppCompat one the library uses.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private ListAdapter adapter;
        private DialogInterface.OnClickListener adapterListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        // Shows the adapter's rows as a list; a tapped row calls the listener with its
        // position and then dismisses the dialog.
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            this.adapter = adapter;
            this.adapterListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (adapter != null) {
                // The list goes in as the dialog's custom view, so getListView() gives null here,
                // unlike the library, where it returns the list built from the adapter.
                ListView list = new ListView(context);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                        if (adapterListener != null) {
                            adapterListener.onClick(dialog, position);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setView(list);
            } else if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
