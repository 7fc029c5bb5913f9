/*
 * Drives the custom sound tab inside a Robolectric-built MainActivity. It checks the grid labels,
 * the sheet, results from the picker, recorder and delete screens, and what ends up in sound.xml
 * and on disk. A fake content provider answers media queries, and a media-player hook records
 * every played source; both are set up before each test. Helpers write sound.xml before the
 * activity starts, tap views while running queued main-looper work, press the sheet's buttons and
 * feed results back to the fragment that started them. The recorder tests also supply a fake
 * microphone to check the take's WAV file, playback, discard, teardown and the permission-denial
 * dialog.
 */
package com.fenvonix.soundeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenvonix.soundeffect.Util.SpeechPlayer;
import com.fenvonix.soundeffect.Util.UriUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tab 7, from the started MainActivity: sound.xml, the "+/-" sheet, picking, recording, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabTest {
    /** The host's media store: DATA of audio item 12 is PICKED. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, which Uri2Path sets to the DATA column
            // alone, so the single row value lands there.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A documents Uri arrives rewritten with its id in args, and a plain media Uri carries
            // the id as its last segment. Either way "12" gives a row, and any other id gives an
            // empty cursor.
            if ("12".equals(args != null ? args[0] : uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{PICKED});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Its file name, bell, is the label the tab is expected to derive.
     */
    static final String PICKED = "/sdcard/Music/bell.mp3";
    /**
     * The encoded id decodes to "audio:12", the document form that Uri2Path rewrites into a query
     * by row id.
     */
    static final Uri DOCUMENT = Uri.parse("content://com.android.providers.media.documents/document/audio%3A12");
    /**
     * Filled by the player hook, so a test can check the last source handed to the player.
     */
    private final List<DataSource> played = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void host() {
        // Each source the player prepares is recorded and given a short fixed duration with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    @After
    public void silence() {
        // The player is a shared singleton, so a sound still playing would otherwise carry into
        // the next test.
        SpeechPlayer.getSpeechPlayer().stopPlay();
    }

    /**
     * Arguments alternate name and path. With none, no file is written and the tab starts with
     * only "+/-".
     */
    private void startOnCustomTab(String... sounds) throws Exception {
        if (sounds.length > 0) {
            try (FileWriter xml = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sound.xml"))) {
                xml.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
                for (int i = 0; i < sounds.length; i += 2) {
                    xml.write("<sound name=\"" + sounds[i] + "\" path=\"" + sounds[i + 1] + "\" />");
                }
            }
        }
        // setup runs the activity through create, start and resume before the tab is tapped.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(R.id.tab_bt_7));
    }

    private static void tap(View view) {
        view.performClick();
        // Running queued main-looper work makes a click's posted effects, such as fragment changes
        // or dialogs, visible before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid() {
        return activity.findViewById(R.id.gv);
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        GridView grid = grid();
        // The grid creates child views only during layout. An unspecified measure followed by a
        // large layout box lets it create a child for every cell, so all labels are read.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 5000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.img_info)).getText().toString());
        }
        return labels;
    }

    /** Taps "+/-", then the sheet's button, and gives back what that button started. */
    private Intent menu(int button) {
        // The last position is always "+/-". The fragment's listener never uses the clicked view,
        // so null is enough.
        grid().performItemClick(null, grid().getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(button));
        // Every sheet button closes the sheet, whatever it started.
        assertFalse(sheet.isShowing());
        // Takes the intent the fragment started for a result, which answer later hands back.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void answer(Intent started, int resultCode, Intent result) {
        // receiveResult matches the intent to the request that started it and delivers the result
        // to the fragment.
        shadowOf(activity).receiveResult(started, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String soundXml() throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "sound.xml").toPath()), "UTF-8");
    }

    @Test
    public void savedSoundsShowBeforePlusAndPlayFromTheirPath() throws Exception {
        startOnCustomTab("dog", "/sdcard/dog.wav", "cat", "/sdcard/cat.wav");
        assertEquals(Arrays.asList("dog", "cat", "+/-"), labels());
        // Position 1 is cat, so the played source must be cat's path.
        grid().performItemClick(null, 1, 0);
        assertEquals(DataSource.toDataSource("/sdcard/cat.wav"), played.get(played.size() - 1));

        // A view built again, as on detach and attach, reads sound.xml into empty lists.
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(Arrays.asList("dog", "cat", "+/-"), labels());
    }

    @Test
    public void withoutSoundXmlOnlyPlusShowsAndItOpensTheSheet() throws Exception {
        startOnCustomTab();
        assertEquals(Arrays.asList("+/-"), labels());
        // With no sounds, position 0 is the "+/-" cell.
        grid().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(activity.getString(R.string.load_from_storage), ((TextView) sheet.findViewById(R.id.button1)).getText().toString());
        assertEquals(activity.getString(R.string.load_from_recording), ((TextView) sheet.findViewById(R.id.button2)).getText().toString());
        assertEquals(activity.getString(R.string.manager), ((TextView) sheet.findViewById(R.id.button3)).getText().toString());
    }

    @Test
    public void aPickedAudioGoesFirstAndIntoSoundXmlAndACancelledPickChangesNothing() throws Exception {
        startOnCustomTab("dog", "/sdcard/dog.wav");
        Intent picker = menu(R.id.button1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A cancel with no data intent leaves the grid as it was.
        answer(picker, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("dog", "+/-"), labels());

        // The documents Uri resolves through the fake provider to PICKED, whose file name "bell"
        // goes to the front.
        answer(menu(R.id.button1), Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        assertEquals(Arrays.asList("bell", "dog", "+/-"), labels());
        assertTrue(soundXml().contains(PICKED));
        // A name without an extension is kept whole.
        answer(menu(R.id.button1), Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/v1.2/gong")));
        // The dot in "v1.2" lies before the last slash, so it is not taken as an extension.
        assertEquals(Arrays.asList("gong", "bell", "dog", "+/-"), labels());

        // The saved file reads back on the next visit of the tab.
        tap(activity.findViewById(R.id.tab_bt_6));
        tap(activity.findViewById(R.id.tab_bt_7));
        assertEquals(Arrays.asList("gong", "bell", "dog", "+/-"), labels());
    }

    @Test
    public void uriUtilResolvesFileAndMediaUrisOnly() {
        assertEquals("/sdcard/a.wav", UriUtil.Uri2Path(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/a.wav")));
        // A plain media Uri uses its last segment, 12, as the row id.
        assertEquals(PICKED, UriUtil.Uri2Path(RuntimeEnvironment.getApplication(), Uri.parse("content://media/external/audio/media/12")));
        // A document of another kind gives null before any query is made.
        assertNull(UriUtil.Uri2Path(RuntimeEnvironment.getApplication(), Uri.parse("content://com.android.providers.media.documents/document/image%3A12")));
        // Row 13 yields an empty cursor and so null.
        assertNull(UriUtil.Uri2Path(RuntimeEnvironment.getApplication(), Uri.parse("content://media/external/audio/media/13")));
        // An http scheme is neither file nor content.
        assertNull(UriUtil.Uri2Path(RuntimeEnvironment.getApplication(), Uri.parse("http://example.org/a.wav")));
    }

    @Test
    public void deleteMarksCellsAndTheTabDropsThemDeletingOnlyRecordedFiles() throws Exception {
        // The tab only deletes files under the external "wav" folder from disk, so the recorded
        // take sits there and the picked song elsewhere.
        File wav = RuntimeEnvironment.getApplication().getExternalFilesDir("wav");
        File recorded = new File(wav, "take.wav");
        File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Music"), "song.wav");
        assertTrue(recorded.createNewFile() && picked.createNewFile());
        startOnCustomTab("take", recorded.getPath(), "song", picked.getPath(), "dog", "/sdcard/dog.wav");

        Intent started = menu(R.id.button3);
        // The delete screen is built from the very intent the tab started, names list included.
        SoundDeleteActivity delete = Robolectric.buildActivity(SoundDeleteActivity.class, started).setup().get();
        GridView cells = delete.findViewById(R.id.gv);
        // Three sounds give three cells, so the trailing "+/-" name gets no cell.
        assertEquals(3, cells.getCount());
        // Tapping 2 twice toggles it off, leaving 0 and 1 marked.
        for (int position : new int[]{0, 2, 1, 2}) {
            cells.performItemClick(cells.getChildAt(position), position, 0);
        }
        assertEquals(View.VISIBLE, cells.getChildAt(1).findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, cells.getChildAt(2).findViewById(R.id.img_delete).getVisibility());
        tap(delete.findViewById(R.id.mgr_delete));
        assertTrue(delete.isFinishing());
        Intent result = shadowOf(delete).getResultIntent();
        // The marked positions come back highest first, which is the order the tab's removal by
        // index needs.
        assertEquals(Arrays.asList(1, 0), result.getIntegerArrayListExtra("result"));

        answer(started, shadowOf(delete).getResultCode(), result);
        // Removing 1 (song) and then 0 (take) leaves only dog.
        assertEquals(Arrays.asList("dog", "+/-"), labels());
        assertFalse(soundXml().contains("take"));
        assertFalse(recorded.exists());
        // The picked song lies outside the wav folder, so it is only dropped from the list.
        assertTrue(picked.exists());
    }

    private RecordActivity startRecordScreen(boolean granted) throws Exception {
        // Without the grant, the record screen has to ask for the permission, which the denial
        // test then answers.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // The host's microphone: a read takes 5 ms and gives a steady level.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupted read returns no samples.
                    return 0;
                }
                reads++;
                Arrays.fill(audioData, offset, offset + size, (short) 40);
                return size;
            }
        });
        startOnCustomTab();
        recordIntent = menu(R.id.button2);
        // Built from the intent the tab started, so the result can be fed back to the tab.
        recordScreen = Robolectric.buildActivity(RecordActivity.class, recordIntent).setup();
        return recordScreen.get();
    }

    private Intent recordIntent;
    private ActivityController<RecordActivity> recordScreen;
    /**
     * Written by the recording thread and read by the test thread, so it is volatile and a stopped
     * count can be seen.
     */
    private volatile int reads;

    @Test
    public void recordPauseResumeStopThenSaveAddsTheTakeToTheTab() throws Exception {
        RecordActivity record = startRecordScreen(true);
        Chronometer clock = record.findViewById(R.id.com_voice_time);
        ImageView mic = record.findViewById(R.id.iv_voice_img);
        tap(record.findViewById(R.id.bt_start));
        assertEquals(R.drawable.mic_selected, shadowOf(mic.getDrawable()).getCreatedFromResId());
        // Gives the recording thread real time to read samples. The looper clock below moves the
        // chronometer separately.
        Thread.sleep(100);
        // Advances the main-looper clock by two seconds of recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(record.findViewById(R.id.bt_pause_resume));
        assertEquals(record.getString(R.string.resume), ((TextView) record.findViewById(R.id.bt_pause_resume)).getText().toString());
        assertEquals(R.drawable.mic_default, shadowOf(mic.getDrawable()).getCreatedFromResId());
        // Three paused seconds pass on the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(record.findViewById(R.id.bt_pause_resume));
        // The clock goes on from the two seconds recorded; the three paused ones don't count.
        long shown = SystemClock.elapsedRealtime() - clock.getBase();
        assertTrue(shown >= 2000 && shown < 2500);
        Thread.sleep(100);
        tap(record.findViewById(R.id.bt_stop));

        File take = new File(record.getExternalFilesDir("wav"), "temp.wav");
        // This is the standard 44-byte WAV header: the RIFF tag at 0, the RIFF chunk size (file
        // length minus 8) at 4, the data size (file length minus 44) at 40, and samples from 44
        // on.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(take.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        assertEquals(wav.capacity() - 8, wav.getInt(4));
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        assertTrue(wav.getInt(40) > 0);
        assertEquals(40, wav.getShort(44));
        assertEquals(View.VISIBLE, record.findViewById(R.id.play_layout).getVisibility());
        assertEquals(View.INVISIBLE, record.findViewById(R.id.record_layout).getVisibility());

        // Saving with the name field as the screen left it does not finish the screen.
        tap(record.findViewById(R.id.bt_save));
        assertFalse(record.isFinishing());
        // A name the rename refuses keeps the screen and the take.
        ((EditText) record.findViewById(R.id.et_filename)).setText("a/b");
        tap(record.findViewById(R.id.bt_save));
        assertFalse(record.isFinishing());
        assertTrue(take.exists());
        ((EditText) record.findViewById(R.id.et_filename)).setText("take");
        tap(record.findViewById(R.id.bt_save));
        assertTrue(record.isFinishing());
        String path = shadowOf(record).getResultIntent().getStringExtra("result");
        // The saved file stays in the take's folder, named after the typed text with .wav added.
        assertEquals(new File(take.getParent(), "take.wav").getPath(), path);
        assertTrue(new File(path).exists());

        // Feeding the record result back puts the take first and writes it into sound.xml.
        answer(recordIntent, Activity.RESULT_OK, shadowOf(record).getResultIntent());
        assertEquals(Arrays.asList("take", "+/-"), labels());
        assertTrue(soundXml().contains(path));
    }

    @Test
    public void theTakePlaysAndStopsAndDiscardDeletesIt() throws Exception {
        RecordActivity record = startRecordScreen(true);
        tap(record.findViewById(R.id.bt_start));
        Thread.sleep(100);
        tap(record.findViewById(R.id.bt_stop));
        File take = new File(record.getExternalFilesDir("wav"), "temp.wav");
        assertTrue(take.exists());
        TextView play = record.findViewById(R.id.bt_play);
        tap(play);
        // Play hands temp.wav to the shared player, and the button text becomes stop.
        assertEquals(DataSource.toDataSource(take.getPath()), played.get(played.size() - 1));
        assertEquals(record.getString(R.string.stop), play.getText().toString());
        tap(play);
        // A second tap stops the player and restores the play label.
        assertFalse(SpeechPlayer.getSpeechPlayer().isPlaying());
        assertEquals(record.getString(R.string.play), play.getText().toString());
        tap(record.findViewById(R.id.bt_discard));
        // Discard deletes the take and returns to the record controls with start enabled.
        assertFalse(take.exists());
        assertEquals(View.VISIBLE, record.findViewById(R.id.record_layout).getVisibility());
        assertTrue(record.findViewById(R.id.bt_start).isEnabled());
    }

    @Test
    public void leavingTheScreenMidTakeStopsTheMicrophone() throws Exception {
        RecordActivity record = startRecordScreen(true);
        tap(record.findViewById(R.id.bt_start));
        Thread.sleep(50);
        // Tearing the screen down mid-take must stop the recording thread.
        recordScreen.pause().stop().destroy();
        int before = reads;
        Thread.sleep(50);
        // No reads in the 50 ms after destroy shows the microphone loop has ended, and no temp.wav
        // is left behind.
        assertEquals(before, reads);
        assertFalse(new File(record.getExternalFilesDir("wav"), "temp.wav").exists());
    }

    @Test
    public void aDenialOffersTryAgainAndQuit() throws Exception {
        RecordActivity record = startRecordScreen(false);
        // Each round denies the latest request. The positive button must ask again, which shows as
        // a new request code, and the negative one must finish the screen.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            int asked = shadowOf(record).getLastRequestedPermission().requestCode;
            // The denial is delivered directly, using the code of the request the screen actually
            // made.
            record.onRequestPermissionsResult(asked, new String[]{Manifest.permission.RECORD_AUDIO},
                    new int[]{PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            tap(dialog.getButton(which));
            assertEquals(which == DialogInterface.BUTTON_NEGATIVE, record.isFinishing());
            if (which == DialogInterface.BUTTON_POSITIVE) {
                assertNotEquals(asked, shadowOf(record).getLastRequestedPermission().requestCode);
            }
        }
    }
}
