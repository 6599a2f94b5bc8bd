// Stand-in for the support library's android.support.v7.app.ActionBar, written for this app.
// It wraps the platform action bar that AppCompatActivity.setSupportActionBar installs.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    // Shows (true) or hides the home-as-up arrow.
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    // Shows (true) or hides the home element.
    public void setDisplayShowHomeEnabled(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }
}
