/*
 * Plays the third chakra screen. It runs full screen with a looping track, a fading aura, a
 * rotating sign and a countdown that leads back to MainActivity. onCreate wires everything in one
 * pass, and the click handlers then share the player, the static click pool and the static timer.
 * The countdown length comes from MainActivity.timerChakraSetTo, and only the timer's onFinish
 * writes a new value there. The stop image, the back key and the finished countdown each free the
 * player with ReleaseMP and cancel the timer before opening MainActivity and finishing.
 */
package com.dev.tibetan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dev.tibetanhealing.R;

public class Chakra3 extends Activity {

    public Animation fade;
    public Animation rotateSign;
    public Animation enlargeTitle;
	public Animation rotateIn;
	public Animation rotateOut;
	public Animation rotateSpeed;
    public MediaPlayer mediaPlayer;

    public static String chakrasDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dev.meditation";

    public static SoundPool soundPool;
    public static int soundIDclick;
    /**
     * Counter for STREAM_MUSIC kept between 0 and 15, read from the device on each volume press.
     */
    public static int volume = 13;
    public AudioManager audio;

    /**
     * Replaced on every onCreate. Each exit path cancels it, so a finished screen does not later
     * fire onFinish.
     */
    public static CountDownTimer Timer;
    /**
     * Step of the sign cycle driven by ivAnim: 1 rotateIn, 2 rotateOut, 3 rotateSpeed, 4
     * rotateSign, and back to 1. It starts at 1 because rotateSign is left running by onCreate.
     */
    public int animNumber = 1;
    
	ImageView iv_s, ivInfo, ivSign, title, volMinus, volPlus, ivAnim, aura;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because window features cannot be requested once
        // content exists.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chakra3);

        // Set sound pool
		if (soundPool != null) soundPool.release();
		// A single stream, so a new click takes over from one still sounding.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Loads the click in the background and keeps the ID that every handler plays.
		soundIDclick = soundPool.load(this, R.raw.blop, 1);

        // Set widgets
        ivSign = (ImageView) findViewById(R.id.imageViewSignC5);
        iv_s = (ImageView) findViewById(R.id.imageViewPlayStop1);
        ivInfo = (ImageView) findViewById(R.id.imageViewInfo);
        volMinus = (ImageView) findViewById(R.id.imageViewVolMinus);
		volPlus = (ImageView) findViewById(R.id.imageViewVolPlus);
		ivAnim = (ImageView) findViewById(R.id.imageViewAnim);
        title = (ImageView) findViewById(R.id.imageViewCha3Title);
        aura = (ImageView) findViewById(R.id.imageViewSign3Aura);
        audio = (AudioManager) this.getSystemService(AUDIO_SERVICE);

        // Set animations
		rotateSign = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		rotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_in);
		rotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_out);
		enlargeTitle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
		rotateSpeed = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_speed);
		fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
		aura.startAnimation(fade);

        // Set counter which returns to the main activity when time runs out
        Timer = new CountDownTimer((long) MainActivity.timerChakraSetTo, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // After this stop, ReleaseMP releases the stopped player.
                mediaPlayer.stop();
                Timer.cancel();
                ReleaseMP();
                // Stores the duration the next chakra screen will use for its own countdown.
                MainActivity.timerChakraSetTo = 40000000;
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        };
        Timer.start();

        // Set on click listeners
        iv_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Volume 0.3 on both channels, priority 0, loop 0 (plays once) and rate 1 (normal
				// speed).
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                // Leaves MainActivity.timerChakraSetTo as it is, unlike the countdown's onFinish.
                ReleaseMP();
                Timer.cancel();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        // One dialog per screen, shown again on each info tap. It is final so the listener can
        // capture it, and its title feature is set before its content.
        final Dialog dialogInfo3 = new Dialog(this);
		dialogInfo3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogInfo3.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogInfo3.setContentView(R.layout.info3_layout);

		ivInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				dialogInfo3.show();
			}
		});
		
		volMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Example: level 5 becomes 4, and level 0 stays 0. Flag 0 sets the stream without
				// showing the volume panel.
				volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (volume > 0) {volume--;}
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
		});
		
		volPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Example: level 14 becomes 15, and level 15 stays 15.
				if (volume < 15) {volume++;}
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
		});
		
		ivAnim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				if (animNumber == 1) {
					// Clears the current rotation so the newly started animation is the only one
					// on the sign.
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
		
        // Start animation
        ivSign.startAnimation(enlargeTitle);
        
        // Start playing audio
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.release();
        // Overrides the enlargeTitle animation started on the sign above, so the cycle begins at
        // rotateSign with animNumber 1.
        ivSign.startAnimation(rotateSign);
        title.startAnimation(enlargeTitle);

        try {
            // create returns a prepared player that replaces the released one above, so
            // looping is set on it here.
            mediaPlayer = MediaPlayer.create(this, R.raw.chakra3);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Reached even if the try threw; on a playing player it keeps playback going.
        mediaPlayer.start();
    }

    /**
     * The player is stopped, reset and released in any state before the field is nulled; a null
     * field is skipped.
     */
    public void ReleaseMP() {
        try {
            if (mediaPlayer != null) {
            	mediaPlayer.stop();
            	mediaPlayer.reset();
            	mediaPlayer.release();
            	mediaPlayer = null;
            }
        } catch (IllegalStateException e) {}
    }
    
	/**
	 * super.onBackPressed starts finishing the activity, and the following calls still run. They
	 * free the player, cancel the countdown and open MainActivity without changing the shared
	 * duration.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ReleaseMP();
		Timer.cancel();
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}
}
