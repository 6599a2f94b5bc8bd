// Stand-in for the support library's android.support.v7.app.AppCompatActivity, written for this app.
// It is a plain platform Activity: the toolbar becomes the platform action bar (the app theme has
// no action bar of its own) and the up arrow ends in onSupportNavigateUp().
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    // Makes the toolbar this activity's action bar.
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = null;
    }

    // The action bar set by setSupportActionBar, or null when there is none.
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }

    // Called when the up arrow is used; returns true when it was handled.
    public boolean onSupportNavigateUp() {
        return false;
    }

    // The platform calls this for the home item (the toolbar's up arrow) when the
    // home-as-up option is on and onOptionsItemSelected did not take the item.
    @Override
    public boolean onNavigateUp() {
        if (onSupportNavigateUp()) {
            return true;
        }
        return super.onNavigateUp();
    }
}
