/*
 * Runs a timed chakra session screen that loops one audio track and hands control back to
 * MainActivity when the session is over. In onCreate it sets up the click pool and the animations,
 * builds a countdown from MainActivity.timerChakraSetTo, attaches the button handlers and starts
 * playback. The countdown's onFinish, the play/stop button and back all end the screen the same
 * way: ReleaseMP frees the player, the timer is cancelled, MainActivity is started and this
 * activity finishes. Other buttons step the music volume, open an info dialog or rotate the sign
 * through four animations.
 */
package com.dev.tibetan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dev.tibetanhealing.R;

public class Chakra5 extends Activity {

    /**
     * Static, so every instance of this class shares one pool, and each onCreate releases and
     * replaces it.
     */
    public static SoundPool soundPool;
    /**
     * Handle from load used by each play call; loading is asynchronous, so an early tap may be
     * silent.
     */
    public static int soundIDclick;
    public AudioManager audio;

    /**
     * Evaluated once at class load: the external storage root followed by a fixed subpath.
     */
    public static String chakrasDir =
            (Environment.getExternalStorageDirectory()
                    .getAbsolutePath()) + "/Android/data/com.dev.meditation";
    /**
     * Static; each volume press reads it from the device before stepping it.
     */
    public static int volume = 13;
    ImageView ivAnim, ivSign, ivInfo, title, volMinus, volPlus, iv_s, aura;
    /**
     * Shared across instances, so each cancel call reaches the timer built by the latest onCreate
     * of this class.
     */
    public static CountDownTimer Timer;
    public MediaPlayer mediaPlayer;
    /**
     * Current sign animation, 1 meaning rotateSign as set up in onCreate; each ivAnim tap moves it
     * one step.
     */
    public int animNumber = 1;
    public Animation rotateSign,fade;
    public Animation rotateIn, rotateOut,enlargeTitle,rotateSpeed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requested before setContentView, as window features must be.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_chakra5);

        // The static pool from a previous instance is released before a new one takes its place.
        if (soundPool != null) soundPool.release();
        // One stream at most, on the music stream, so the click follows the music volume the
        // buttons change.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIDclick = soundPool.load(this, R.raw.blop, 1);

        ivSign = (ImageView) findViewById(R.id.imageViewSignC3);
        iv_s = (ImageView) findViewById(R.id.imageViewPlayStop1);
        ivInfo = (ImageView) findViewById(R.id.imageViewInfo);
        volMinus = (ImageView) findViewById(R.id.imageViewVolMinus);
        volPlus = (ImageView) findViewById(R.id.imageViewVolPlus);
        ivAnim = (ImageView) findViewById(R.id.imageViewAnim);
        title = (ImageView) findViewById(R.id.imageViewCha5Title);
        aura=(ImageView)findViewById(R.id.imageViewSign5Aura);

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //animation
        rotateSign = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        rotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_in);
        rotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_out);
        enlargeTitle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        rotateSpeed = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_speed);
        fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);

        aura.startAnimation(fade);





        // Length in milliseconds is read from MainActivity; with an empty onTick, the timer only
        // matters when it finishes.
        Timer = new CountDownTimer((long) MainActivity.timerChakraSetTo, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Stops playback first; ReleaseMP then releases the stopped player.
                mediaPlayer.stop();
                Timer.cancel();
                ReleaseMP();
                // Puts back the shared duration that the next chakra screen's timer reads.
                MainActivity.timerChakraSetTo = 40000000;

                Intent i = new Intent(getApplicationContext(),
                        MainActivity.class);
                startActivity(i);
                finish();

            }

        };

        Timer.start();

        iv_s.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Plays the click at 0.3 on both channels, priority 0, once, at rate 1, as every
                // handler here does.
                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                ReleaseMP();
                Timer.cancel();
                Intent i = new Intent(getApplicationContext(),
                        MainActivity.class);

                startActivity(i);
                finish();
            }

        });

        // One dialog per onCreate, reused by every info tap; the feature request must precede
        // setContentView.
        final Dialog dialogInfo5=new Dialog(Chakra5.this);
        dialogInfo5.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogInfo5.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo5.setContentView(R.layout.info5_layout);

        ivInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                dialogInfo5.show();
            }
        });

        volMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

                // Starts from the device's current level, so presses stay in step with outside
                // changes; 8 becomes 7, and 0 is left at 0.
                volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume > 0)
                    --volume;

                // With flags 0 the level changes without the system volume panel appearing.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        });

        volPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

                volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Stops at 15: 14 steps up to 15, while 15 is left unchanged.
                if (volume < 15)
                    volume++;

                audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        });

        ivAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

                // Cycles rotateIn, rotateOut, rotateSpeed, then back to rotateSign and 1 on the
                // fourth tap; the old animation is cleared before each new one.
                if (animNumber == 1) {
                    ivSign.clearAnimation();
                    ivSign.startAnimation(rotateIn);
                    animNumber = 2;
                } else if (animNumber == 2) {
                    ivSign.clearAnimation();
                    ivSign.startAnimation(rotateOut);
                    animNumber = 3;
                } else if (animNumber == 3) {
                    ivSign.clearAnimation();
                    ivSign.startAnimation(rotateSpeed);
                    animNumber = 4;
                } else if (animNumber == 4) {
                    ivSign.clearAnimation();
                    ivSign.startAnimation(rotateSign);
                    animNumber = 1;
                }
            }
        });
        // A later startAnimation replaces this one, so the sign ends up running rotateSign, as
        // animNumber 1 expects.
        ivSign.startAnimation(enlargeTitle);
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.release();

        ivSign.startAnimation(rotateSign);
        title.startAnimation(enlargeTitle);


        try {

            // Replaces the player built and released above, so looping is set on this one.
            // MediaPlayer.create returns null on failure.
            mediaPlayer = MediaPlayer.create(this,
                            R.raw.chakra5);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

        } catch (IllegalArgumentException e) {
            // Failures are only logged, and execution continues to the start call after the try.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Runs whether or not the try completed; calling start again while playing leaves playback
        // running.
        mediaPlayer.start();
    }


    /**
     * Releases the player whatever its state; afterwards the field is null, and a later call skips
     * it.
     */
    public void ReleaseMP() {
        // An IllegalStateException from stop, reset or release is swallowed, and any steps after
        // the failing call, including clearing the field, do not run.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException ex) {
        }
    }

    /**
     * Frees audio and cancels the countdown, then starts MainActivity and finishes, as the other
     * exit paths do.
     */
    public void onBackPressed() {
        super.onBackPressed();
        ReleaseMP();
        Timer.cancel();

        Intent i = new Intent(getApplicationContext(),
                MainActivity.class);
        startActivity(i);
        finish();
    }

}
