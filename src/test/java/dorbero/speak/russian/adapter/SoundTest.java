/*
 * Tests the sound button, the two sound settings and the settings menu entry, using a media-player
 * shadow that also records playback speed. The media info provider gives every data source a
 * duration, so the player can be prepared and started. Settings are written straight into the
 * default shared preferences under the keys "slow sound" and "play immediately" before the adapter
 * reads them. meidaPlayer on the adapter is read directly to inspect the player's state.
 */
package dorbero.speak.russian.adapter;

import static dorbero.speak.russian.CategoryDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;

import dorbero.speak.russian.CategoryDetailActivity;
import dorbero.speak.russian.R;
import dorbero.speak.russian.SettingsActivity;
import dorbero.speak.russian.model.Group;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundTest.SpeedShadow.class)
public class SoundTest {

    /** ShadowMediaPlayer keeps no playback speed; this one does. */
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        /**
         * Stays 0 until setPlaybackParams is called, so the 1f check below shows the adapter sets
         * normal speed explicitly.
         */
        float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }
    }

    private CategoryDetailActivity activity;
    private ExpandableListView list;

    @Before
    public void setUp() {
        // Duration 400 ms and no preparation delay for any source, so playback starts at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    private void setting(String key, boolean on) {
        // commit writes synchronously, so the next click already sees the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, on).commit();
    }

    private CategoryDetailAdapter start() {
        activity = Robolectric.buildActivity(CategoryDetailActivity.class, new Intent()).setup().get();
        list = activity.findViewById(R.id.lvExp);
        return (CategoryDetailAdapter) list.getExpandableListAdapter();
    }

    private SpeedShadow playFirst(CategoryDetailAdapter adapter) {
        // Expands the group directly instead of clicking it, so the play-immediately path is not
        // taken.
        list.expandGroup(0);
        // With group 0 open, flat position 1 is its child row, which holds the sound button.
        row(list, 1).findViewById(R.id.imgSound).performClick();
        // Because the Config registers SpeedShadow, extract returns that class and exposes the
        // speed field.
        return Shadow.extract(adapter.meidaPlayer);
    }

    @Test
    public void soundButtonPlaysTheClipAtNormalSpeed() {
        SpeedShadow player = playFirst(start());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertNotNull(player.getDataSource());
        assertEquals(1f, player.speed, 0f);
    }

    @Test
    public void slowSoundPlaysAtSixTenths() {
        setting("slow sound", true);
        SpeedShadow player = playFirst(start());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // With "slow sound" on, playback runs at 0.6 of normal speed.
        assertEquals(0.6f, player.speed, 0f);
    }

    @Test
    public void aMissingClipPlaysNothingAndTheScreenGoesOn() {
        CategoryDetailAdapter adapter = start();
        ((Group) adapter.getGroup(0)).phrase.setVoice("no_such_clip");
        SpeedShadow player = playFirst(adapter);
        // The player is never given a source, yet the expanded list and all eight rows remain.
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        assertNull(player.getDataSource());
        assertTrue(list.isGroupExpanded(0));
        assertEquals(8, adapter.getGroupCount());
    }

    @Test
    public void openingARowPlaysOnlyWithPlayImmediately() {
        CategoryDetailAdapter adapter = start();
        list.performItemClick(row(list, 0), 0, 0);
        // The setting is off by default, so expanding a row leaves the player idle.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(adapter.meidaPlayer).getState());

        setting("play immediately", true);
        // Group 0 is expanded and takes positions 0 and 1, so position 2 is group 1's header.
        list.performItemClick(row(list, 2), 2, 0);
        assertTrue(list.isGroupExpanded(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(adapter.meidaPlayer).getState());
    }

    @Test
    public void settingsItemOpensBothCheckBoxes() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Both keys must be check boxes, since the adapter reads them as booleans.
        assertTrue(settings.findPreference("slow sound") instanceof CheckBoxPreference);
        assertTrue(settings.findPreference("play immediately") instanceof CheckBoxPreference);
    }
}
