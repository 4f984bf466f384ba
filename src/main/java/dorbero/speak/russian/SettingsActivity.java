package dorbero.speak.russian;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The check boxes "slow sound" and "play immediately", kept in the default shared preferences
 * that the adapter reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
