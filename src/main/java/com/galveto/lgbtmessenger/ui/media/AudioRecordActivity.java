package com.galveto.lgbtmessenger.ui.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.Util;
import com.galveto.lgbtmessenger.ui.zcustom.WaveformView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Records one AMR clip, allows playback or deletion, and returns its path to the caller through
 * the save action.
 */
public class AudioRecordActivity extends BaseActivity {

    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    private ImageView imgPlay,imgDelete,imgRecord;
    /**
     * False means the next record tap starts recording; true means it stops.
     */
    private boolean isStart;
    private MediaPlayer mediaPlayer;
    private WaveformView waveformView;
    private MenuItem saveMenuItem;
    /**
     * Boxed so it stays null until the socket first emits. selectAudio treats null the same as
     * false.
     */
    private Boolean isConnected;
    /**
     * The recording the player was last loaded with; play loads outputFile only when it differs.
     */
    private String playerFile;
    /**
     * The socket-state subscriptions of the record taps, disposed when the screen is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        mediaPlayer = new MediaPlayer();

        imgPlay = findViewById(R.id.imgPlay);
        imgDelete = findViewById(R.id.imgDelete);
        imgRecord = findViewById(R.id.imgRecord);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Util.getDarkerColor(ContextCompat.getColor(this, R.color.gray))));
            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.aar_ic_clear));
        }
        waveformView= findViewById(R.id.waveform_view);

        // Play and delete stay disabled until a recording has been stopped.
        imgDelete.setEnabled(false);
        imgPlay.setEnabled(false);
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                record();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        };

        imgRecord.setOnClickListener(v -> {
               // Runtime permission is requested only on API 23 and above; earlier versions grant
               // it at install.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission(permissionlistener,Manifest.permission.RECORD_AUDIO);
                     } else
                record();
        });

        imgDelete.setOnClickListener(v -> {
            File file = new File(outputFile);
            if(file.exists()){
                file.delete();
            }
            // Deleting also closes the screen, and the caller gets RESULT_CANCELED with no path.
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        imgPlay.setOnClickListener(v -> {

            try {
                // A tap while playing pauses. Otherwise a recording the player does not hold yet
                // is loaded and prepared, and the player starts: a paused clip resumes, a finished
                // one plays again.
                if (mediaPlayer.isPlaying()) {
                    imgPlay.setImageResource(R.mipmap.play_butto_audio_activity);
                    mediaPlayer.pause();

                }else{
                    if (!outputFile.equals(playerFile)) {
                        mediaPlayer.reset();
                        playerFile = outputFile;
                        try {
                            mediaPlayer.setDataSource(outputFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    imgPlay.setImageResource(R.mipmap.pause_button);

                    mediaPlayer.start();
                }
            } catch (IllegalStateException e) {

                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (SecurityException e) {
                e.printStackTrace();

            }
        });
    }
    @Override
    protected void setUpDependency() {

    }
    private void record() {



        // One button toggles between starting and stopping.
        if (!isStart) {
            try {
                // Save stays hidden while recording and becomes visible only after stop.
                saveMenuItem.setVisible(false);
                setMyAudioRecorder();
                myAudioRecorder.prepare();
                myAudioRecorder.start();

                imgRecord.setImageResource(R.mipmap.stop_dot);
                isStart = true;
                // Small amplitudes only nudge the waveform: .05 while recording, .01 once stopped.
                waveformView.updateAmplitude(.05f);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // A recorder that failed to prepare or start is released so it does not hold the
                // microphone; the next tap builds a new one.
                myAudioRecorder.release();
                myAudioRecorder = null;
            } catch (IOException e) {
                e.printStackTrace();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } else {
            waveformView.updateAmplitude(.01f);
            saveMenuItem.setVisible(true);
            if (myAudioRecorder != null) {
                try {
                    myAudioRecorder.stop();
                } catch (RuntimeException e) {
                    // stop() right after start() throws, as no audio has come yet: the file is no
                    // clip, so it is deleted and the screen goes back to its state before recording.
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                    new File(outputFile).delete();
                    isStart = false;
                    saveMenuItem.setVisible(false);
                    imgRecord.setImageResource(R.mipmap.microphone_audip_activity);
                    return;
                }
                myAudioRecorder.release();
            }
            imgPlay.setEnabled(true);
            imgDelete.setEnabled(true);
            // A released MediaRecorder cannot be reused, so the next start builds a new one.
            myAudioRecorder = null;
            imgRecord.setImageResource(R.mipmap.microphone_audip_activity);

        }


        // Every record tap adds a subscription, disposed in onDestroy. isConnected holds the
        // latest emitted value, delivered on the main thread.
        mDisposables.add(RxSocketConnection.getInstance().getObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connected -> isConnected = connected));


    }

    public   void setMyAudioRecorder() {
        File mediaStorageDirLGBTM = new File(Environment.getExternalStorageDirectory() +
                File.separator + "LGBTMessenger/Audios/");
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File audioFile = new File(mediaStorageDirLGBTM, "AUDIO_" + timeStamp + ".amr");
        // The folder made at app start may be missing (storage not yet granted then): the recorder
        // cannot create its file without it.
        mediaStorageDirLGBTM.mkdirs();

        outputFile = audioFile.getAbsolutePath();
        myAudioRecorder = new MediaRecorder();
        // MediaRecorder needs source, then format, then encoder, then output, all before
        // prepare(). Any other order throws IllegalStateException.
        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        myAudioRecorder.setOutputFile(outputFile);
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the screen closes is released with the microphone, and
        // so is the player.
        if (myAudioRecorder != null) {
            myAudioRecorder.release();
        }
        mediaPlayer.release();
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aar_audio_recorder, menu);
        // Kept so record() can hide and show it.
        saveMenuItem = menu.findItem(R.id.action_save);
        saveMenuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.aar_ic_check));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save) {
            selectAudio();
        }

        return super.onOptionsItemSelected(item);
    }
    private void selectAudio(){
        // The path is returned only when the socket last reported connected. Null or false gives
        // RESULT_CANCELED with no path.
        if(Boolean.TRUE.equals(isConnected)) {
            Intent in = new Intent(AudioRecordActivity.this, ChatActivity.class);
            in.putExtra("audio_path", outputFile);
            setResult(RESULT_OK, in);
            finish();
        }else{
            Intent in = new Intent(AudioRecordActivity.this, ChatActivity.class);
            setResult(RESULT_CANCELED, in);
            finish();
        }
    }

}
