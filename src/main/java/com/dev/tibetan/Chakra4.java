/*
 * Plays one looping track for a timed chakra session and returns to MainActivity when the session
 * ends. onCreate builds the click-sound pool, loads the animations, starts a countdown whose
 * length comes from MainActivity.timerChakraSetTo, wires the buttons and starts the track. The
 * screen can be left by the countdown's onFinish, by the play/stop button or by back. Each of
 * these releases the player through ReleaseMP, cancels the timer, starts MainActivity and
 * finishes. The volume buttons step the device's music stream, and the animation button cycles the
 * sign through four animations.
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

public class Chakra4 extends Activity {

    /**
     * Static, so every instance of this class shares one pool, and each onCreate releases and
     * replaces it.
     */
    public static SoundPool soundPool;
    /**
     * ID from load, passed to every play call; load runs in the background, so a tap before
     * loading completes may play nothing.
     */
    public static int soundIDclick;
    public AudioManager audio;

    /**
     * Computed once when the class loads, from the external storage root plus a fixed subpath.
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
     * Static, so Timer.cancel in any handler acts on the timer from the most recent onCreate of
     * this class.
     */
    public static CountDownTimer Timer;
    public MediaPlayer mediaPlayer;
    /**
     * Names the sign animation now running: 1 is rotateSign, which onCreate starts, and each tap
     * on ivAnim advances it.
     */
    public int animNumber = 1;
    public Animation rotateSign,fade;
    public Animation rotateIn, rotateOut, enlargeTitle, rotateSpeed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature must be requested before setContentView, which comes next.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_chakra4);

        // Frees the pool built by an earlier instance before the static field is overwritten.
        if (soundPool != null) soundPool.release();
        // At most one stream at a time, and on the music stream, so the volume buttons also change
        // how loud the click is.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIDclick = soundPool.load(this, R.raw.blop, 1);

        ivSign = (ImageView) findViewById(R.id.imageViewSignC4);
        iv_s = (ImageView) findViewById(R.id.imageViewPlayStop1);
        ivInfo = (ImageView) findViewById(R.id.imageViewInfo);
        volMinus = (ImageView) findViewById(R.id.imageViewVolMinus);
        volPlus = (ImageView) findViewById(R.id.imageViewVolPlus);
        ivAnim = (ImageView) findViewById(R.id.imageViewAnim);
        title = (ImageView) findViewById(R.id.imageViewCha4Title);
        aura=(ImageView)findViewById(R.id.imageViewSign4Aura);

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //animation
        rotateSign = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        rotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_in);
        rotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_out);
        enlargeTitle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        rotateSpeed = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_speed);
        fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);

        aura.startAnimation(fade);





        // Duration in milliseconds comes from the shared MainActivity field; onTick is empty, so
        // only onFinish acts.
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
                // Restores the shared duration that the next chakra screen's timer is built from.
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

                // Left and right volume 0.3, priority 0, no loop, normal rate; every button here
                // plays the click the same way.
                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                ReleaseMP();
                Timer.cancel();
                Intent i = new Intent(getApplicationContext(),
                        MainActivity.class);

                startActivity(i);
                finish();
            }

        });

        // Built once per onCreate and shown again on each info tap; requestWindowFeature has to
        // come before setContentView.
        final Dialog dialogInfo4 = new Dialog(Chakra4.this);
        dialogInfo4.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialogInfo4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo4.setContentView(R.layout.info4_layout);

        ivInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                dialogInfo4.show();
            }
        });

        volMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

                // Reads the live device level first, so presses follow changes made elsewhere; a
                // read of 5 becomes 4, and 0 stays 0.
                volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume > 0)
                    --volume;

                // Flag 0 sets the level without showing the system volume panel.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        });

        volPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

                volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Caps the step at 15: a read of 14 becomes 15, and 15 stays 15.
                if (volume < 15)
                    volume++;

                audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        });


        ivAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

                // Four-step cycle: from 1 a tap starts rotateIn, then rotateOut, then rotateSpeed,
                // and the fourth tap returns to rotateSign and 1; clearAnimation stops the running
                // one first.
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

        // startAnimation replaces the view's current animation, so after rotateSign below the sign
        // runs rotateSign, matching animNumber 1.
        ivSign.startAnimation(enlargeTitle);
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.release();

        ivSign.startAnimation(rotateSign);
        title.startAnimation(enlargeTitle);


        try {

            // Replaces the player built and released above, so looping is set on this one.
            // MediaPlayer.create returns a player that is already prepared, and it returns null if
            // creation fails.
            mediaPlayer = MediaPlayer.create(this,
                            R.raw.chakra4);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

        } catch (IllegalArgumentException e) {
            // Each caught exception is only printed, and onCreate goes on to the start call after
            // the try.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Runs whether or not the try completed; start on a player that is already playing keeps
        // it playing.
        mediaPlayer.start();
    }


    /**
     * Releases the player whatever its state. After release the field is null, and a later call
     * skips it.
     */
    public void ReleaseMP() {
        // An IllegalStateException from any of these calls is caught silently, and the remaining
        // steps, including clearing the field, are then skipped.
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
     * Releases audio and stops the countdown so neither outlives the screen, then opens
     * MainActivity as the timer and stop-button paths do.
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
