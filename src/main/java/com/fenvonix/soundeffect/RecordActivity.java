/*
 * Records microphone audio into a temporary WAV file in the app's external "wav" folder, plays it
 * back for checking, then either deletes it or renames it to a name the user types and returns
 * that path to the caller. Button handlers drive the Recorder and then call updateRecordStatusUI,
 * the one place that sets button enablement, labels, the chronometer and which of the record and
 * play layouts is visible; isRecording and curBase carry state between those calls. A Recorder can
 * only be built once RECORD_AUDIO is granted, so the start button builds it again when the attempt
 * in onCreate came before the grant. Playback goes through the shared SpeechPlayer, which calls
 * onPlayFinished back to reset the play label.
 */
package com.fenvonix.soundeffect;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenvonix.soundeffect.Util.SpeechPlayer;
import com.fenvonix.soundeffect.Util.permission.RxPermissions;
import com.maple.recorder.recording.AudioChunk;
import com.maple.recorder.recording.AudioRecordConfig;
import com.maple.recorder.recording.MsRecorder;
import com.maple.recorder.recording.PullTransport;
import com.maple.recorder.recording.Recorder;

import java.io.File;

/**
 * 提供录音的功能，录音文件以wav格式保存在应用外部存储的wav目录下
 */


public class RecordActivity extends FragmentActivity implements SpeechPlayer.onPlayFinishedListener {

    /**
     * updateRecordStatusUI treats Recording and Resume the same way; they differ only in which
     * recorder call came before.
     */
    enum RecordStatus {
        NoStart,
        Recording,
        Pause,
        Resume,
        Stop
    }

    private Recorder recorder;
    /**
     * True only after Recording or Resume; the pause button reads it to choose between pausing and
     * resuming.
     */
    private boolean isRecording;
    private Button btnStart;
    private Button btnPause;
    private Button btnStopRecord;
    private Button btnPlay;
    private Button btnSave;
    private Button btnDiscard;
    private ImageView ivMic;

    private LinearLayout recordLayout;
    private LinearLayout playLayout;

    /**
     * Every take is written under this one name in getVoicePath(), and saving renames it away.
     */
    private final String TEMP_FILE_NAME = "temp.wav";
    private Chronometer voiceTime;
    /**
     * Milliseconds already recorded, kept while paused so that resuming continues the chronometer
     * instead of restarting it; NoStart resets it to 0.
     */
    private long curBase = 0;

    public static final int RECORD_REQUEST_CODE = 30;
    private AudioRecordConfig recordConfig = new AudioRecordConfig();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
        // The UI is put in its idle state before the permission request. If the permission is not
        // yet granted, createRecorder leaves recorder null after a toast.
        updateRecordStatusUI(RecordStatus.NoStart);
        requestPermission();
        createRecorder();

    }

    private void initView() {
        btnStart = findViewById(R.id.bt_start);
        btnPause = findViewById(R.id.bt_pause_resume);
        btnStopRecord = findViewById(R.id.bt_stop);
        btnPlay = findViewById(R.id.bt_play);
        btnSave = findViewById(R.id.bt_save);
        btnDiscard = findViewById(R.id.bt_discard);
        ivMic = findViewById(R.id.iv_voice_img);
        voiceTime = findViewById(R.id.com_voice_time);
        recordLayout = findViewById(R.id.record_layout);
        playLayout = findViewById(R.id.play_layout);

        btnStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    createRecorder();
                    // still no recorder when the permission is missing
                    if (recorder == null) {
                        return;
                    }
                }
                // Recording starts before the UI switches, so the chronometer's start lines up
                // with the recorder's.
                recorder.startRecording();
                updateRecordStatusUI(RecordStatus.Recording);
            }
        });

        btnStopRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    return;
                }
                recorder.stopRecording();
                updateRecordStatusUI(RecordStatus.Stop);

            }
        });

        btnPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    return;
                }
                // Example: during recording isRecording is true, so a tap pauses and the label
                // becomes resume; the next tap sees false and resumes.
                if (isRecording) {
                    recorder.pauseRecording();
                    updateRecordStatusUI(RecordStatus.Pause);
                } else {
                    recorder.resumeRecording();
                    updateRecordStatusUI(RecordStatus.Resume);
                }

            }
        });

        //播放录音内容，检验录音质量
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The take is played from the temp file, and this activity is passed as listener
                // so onPlayFinished can reset the label when the sound ends.
                if (SpeechPlayer.getSpeechPlayer().isPlaying()) {
                    SpeechPlayer.getSpeechPlayer().stopPlay();
                    btnPlay.setText(getString(R.string.play));
                } else {
                    SpeechPlayer.getSpeechPlayer().playNormalSound(getVoicePath() + TEMP_FILE_NAME, RecordActivity.this);
                    btnPlay.setText(getString(R.string.stop));
                }
            }
        });

        //录音不满意，丢弃录音
        btnDiscard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of delete is not checked; the screen returns to the idle record
                // layout either way.
                new File(getVoicePath() + TEMP_FILE_NAME).delete();
                updateRecordStatusUI(RecordStatus.NoStart);
            }
        });

        //保存录音，并结束当前界面
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edit = findViewById(R.id.et_filename);
                String filename = edit.getText().toString();
                // An empty name is only logged, so the screen and the take both stay.
                if (filename == null || filename.equals("")) {
                    Log.d("yh", "pls input file name!");
                } else {
                    File tempFile = new File(getVoicePath() + TEMP_FILE_NAME);
                    // Example: typing "take1" targets take1.wav in the same folder as the temp
                    // file.
                    File wavFile = new File(getVoicePath() + filename + ".wav");
                    // A name the rename refuses, such as one with a "/", keeps the screen and the take.
                    if (!tempFile.renameTo(wavFile)) {
                        Log.d("yh", "cannot save as " + filename);
                        return;
                    }
                    Intent intent = new Intent();
                    // The caller receives the full path of the saved file under the key "result".
                    intent.putExtra("result", getVoicePath() + filename + ".wav");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Called by SpeechPlayer when playback ends by itself, so the button again offers play.
     */
    @Override
    public void onPlayFinished() {
        btnPlay.setText(getString(R.string.play));
    }

    //录音状态更新控制
    private void updateRecordStatusUI(RecordStatus recordStatus) {
        switch (recordStatus) {
            case NoStart:
                isRecording = false;
                btnStart.setEnabled(true);
                btnPause.setEnabled(false);
                btnStopRecord.setEnabled(false);
                btnPause.setText(getString(R.string.pause));
                ivMic.setImageResource(R.drawable.mic_default);
                curBase = 0;
                voiceTime.stop();
                animateVoice(0f);
                btnPlay.setEnabled(true);
                btnPlay.setText(getString(R.string.play));
                recordLayout.setVisibility(View.VISIBLE);
                playLayout.setVisibility(View.INVISIBLE);
                break;
            case Recording:
            case Resume:
                isRecording = true;
                btnStart.setEnabled(false);
                btnPause.setEnabled(true);
                btnStopRecord.setEnabled(true);
                btnPause.setText(getString(R.string.pause));
                ivMic.setImageResource(R.drawable.mic_selected);
                // Example: paused after 5000 ms, curBase is 5000; resuming sets the base to now
                // minus 5000, so the display continues from 0:05.
                voiceTime.setBase(SystemClock.elapsedRealtime() - curBase);
                voiceTime.start();
                break;
            case Pause:
                isRecording = false;
                btnStart.setEnabled(false);
                btnPause.setEnabled(true);
                btnStopRecord.setEnabled(true);
                btnPause.setText(getString(R.string.resume));
                ivMic.setImageResource(R.drawable.mic_default);
                // Elapsed time is taken before stop so that curBase holds exactly what the display
                // showed.
                curBase = SystemClock.elapsedRealtime() - voiceTime.getBase();
                voiceTime.stop();
                animateVoice(0f);
                break;
            // Stop leaves the enabled state of start and pause as they were; they sit in the
            // hidden record layout until NoStart shows it again.
            case Stop:
                isRecording = false;
                ivMic.setImageResource(R.drawable.mic_default);
                voiceTime.stop();
                btnPlay.setEnabled(true);
                btnPlay.setText(getString(R.string.play));
                recordLayout.setVisibility(View.INVISIBLE);
                playLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves recorder null when getRecorder refuses, which every button handler checks for.
     */
    private void createRecorder() {
        recorder = getRecorder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A recording still running is stopped, and the temp file is removed so an unsaved
        // recording does not remain. A saved one was already renamed away from this name.
        if (recorder != null) {
            recorder.stopRecording();
        }
        // Switches the UI to its stopped state after super.onDestroy; no recorder calls follow it.
        updateRecordStatusUI(RecordStatus.Stop);

        //activity彻底销毁，清除临时文件
        new File(getVoicePath() + TEMP_FILE_NAME).delete();
    }

    /**
     * Only values from 0 to 0.5 scale the chronometer, to between 1 and 1.5 times; larger or
     * negative values are ignored, leaving the previous scale in place. Example: an amplitude of
     * 60 gives 0.3 and a scale of 1.3, while 150 gives 0.75 and is skipped.
     */
    private void animateVoice(float maxAmplitude) {
        if (!(maxAmplitude < 0) && !(maxAmplitude > 0.5f)) {
            voiceTime.animate().scaleX(1 + maxAmplitude).scaleY(1 + maxAmplitude).setDuration(10).start();
        }
    }

    private Recorder getRecorder() {

        // Checked on each call, so a grant given after onCreate is picked up when the start button
        // calls this again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "没有 RECORD_AUDIO 权限，无法开始录音～", Toast.LENGTH_SHORT).show();
            return null;
        }

        // Writes WAV audio to the temp file with the default config; each pulled chunk's peak
        // amplitude is logged and divided by 200 to drive animateVoice.
        return MsRecorder.wav(new File(getVoicePath() + TEMP_FILE_NAME), recordConfig,
                new PullTransport.Default().setOnAudioChunkPulledListener(new PullTransport.OnAudioChunkPulledListener() {
                    @Override
                    public void onAudioChunkPulled(AudioChunk audioChunk) {
                        Log.d("数据监听", "最大值 : " + audioChunk.maxAmplitude() + " ");
                        animateVoice( (float) (audioChunk.maxAmplitude() / 200.0));
                    }
                })
        );
    }

    //保存录音文件到应用的wav文件夹下
    private String getVoicePath() {
        // Creates the folder when it is missing; the returned path ends in "/" so callers can
        // append a file name directly.
        File voiceFile = getApplicationContext().getExternalFilesDir("wav");
        if (!voiceFile.exists()) {
            voiceFile.mkdirs();
        }
        return voiceFile.getAbsolutePath() + "/";
    }

    private void requestPermission() {
        // When access is granted nothing happens here, because the recorder is built later by the
        // start button. When it is denied, a dialog that cannot be cancelled offers quit, which
        // finishes the activity, or try again, which repeats the request, so it loops until the
        // user grants access or leaves.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                .subscribe(it -> {
                    if (!it) {
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle(R.string.no_permissions)
                                .setMessage("只有授权后才能使用本项功能！")
                                .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        RecordActivity.this.finish();
                                    }
                                })
                                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermission();
                                    }
                                })
                                .show();
                    }
                });
    }
}
