/*
 * Drives MainActivity under Robolectric through its tabs, its grid and its pause and stop buttons.
 * It checks which tab has a background, how many cells the grid shows, which fragment fills the
 * content area and what SpeechPlayer reports. start builds a fresh activity for each test and
 * records every source the shadow media player is given, so a test can compare the last one with
 * an asset. Each tap idles the main looper so posted work runs before the asserts. SpeechPlayer is
 * reached through a static accessor, not the activity, so silence stops it after every test.
 */
package com.fenvonix.soundeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.fenvonix.soundeffect.Util.SpeechPlayer;
import com.fenvonix.soundeffect.fra.CustomEffectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** What the host's media engine was asked to play; an asset is named by its offset. */
    private final List<DataSource> played = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Keys a source opened from a file descriptor by its start offset, which is the same key
        // asset() builds, so the two compare equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Every source is given a 200 ms duration and no preparation delay, so prepare
            // finishes at once.
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        // setup() takes the activity through create, start, resume and visible before any test
        // code runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs whatever startup posted to the main looper, such as fragment transactions, before
        // the first assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void silence() {
        SpeechPlayer.getSpeechPlayer().stopPlay();
    }

    /**
     * The grid is looked up on every call, not kept, because a recreate builds new views and a tab
     * tap can swap the content.
     */
    private GridView grid() {
        return activity.findViewById(R.id.gv);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the asset's descriptor only to read its offset, which makes a DataSource equal to the
     * one recorded when the player opened that asset.
     */
    private DataSource asset(String name) throws Exception {
        return DataSource.toDataSource("asset@" + activity.getAssets().openFd(name).getStartOffset());
    }

    @Test
    public void startsOnTheMoreGridWithTab6Highlighted() {
        // Eleven cells with no tap means tab 6's grid is the default.
        assertEquals(11, grid().getCount());
        assertNotNull(activity.findViewById(R.id.tab_bt_6).getBackground());
        assertNull(activity.findViewById(R.id.tab_bt_1).getBackground());

        // Recreated, as after a rotation, it starts the same way.
        tap(R.id.tab_bt_1);
        // recreate() gives a new activity instance, so the field must be reassigned. The grid is
        // back at 11 even though tab 1 was tapped, which shows the chosen tab is not restored.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, grid().getCount());
    }

    @Test
    public void aTabTapMovesTheHighlightAndShowsItsGrid() {
        tap(R.id.tab_bt_1);
        assertNull(activity.findViewById(R.id.tab_bt_6).getBackground());
        assertNotNull(activity.findViewById(R.id.tab_bt_1).getBackground());
        assertEquals(30, grid().getCount());

        tap(R.id.tab_bt_7);
        assertNull(activity.findViewById(R.id.tab_bt_1).getBackground());
        assertNotNull(activity.findViewById(R.id.tab_bt_7).getBackground());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof CustomEffectFragment);
    }

    @Test
    public void aCellTapPlaysItsAsset() throws Exception {
        tap(R.id.tab_bt_4);
        // Position 2 of tab 4's grid is the third cell, and it is expected to map to 德玛西亚.wav. A
        // null view is passed because only the position matters here.
        grid().performItemClick(null, 2, 0);
        // Earlier sources from setup may also be in the list, so only the last one is compared.
        assertEquals(asset("德玛西亚.wav"), played.get(played.size() - 1));
        assertTrue(SpeechPlayer.getSpeechPlayer().isPlaying());
    }

    @Test
    public void pauseResumesAndStopStops() {
        Button pause = activity.findViewById(R.id.pause);
        // With nothing playing, a pause tap leaves the label at pause.
        tap(R.id.pause);
        assertEquals(activity.getString(R.string.pause), pause.getText().toString());

        // The first cell of the default grid starts playback, so the next tap really pauses.
        grid().performItemClick(null, 0, 0);
        tap(R.id.pause);
        assertTrue(SpeechPlayer.getSpeechPlayer().isPaused());
        assertEquals(activity.getString(R.string.resume), pause.getText().toString());
        tap(R.id.pause);
        assertTrue(SpeechPlayer.getSpeechPlayer().isPlaying());
        assertEquals(activity.getString(R.string.pause), pause.getText().toString());
        tap(R.id.stop);
        assertFalse(SpeechPlayer.getSpeechPlayer().isPlaying());

        // Playback is started again so the test can show that tearing down the activity through
        // pause, stop and destroy leaves the player stopped.
        grid().performItemClick(null, 1, 0);
        controller.pause().stop().destroy();
        assertFalse(SpeechPlayer.getSpeechPlayer().isPlaying());
    }
}
