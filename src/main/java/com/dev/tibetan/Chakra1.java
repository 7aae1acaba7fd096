/*
 * Runs one full-screen chakra screen. It loops one music track, fades an aura image and rotates a
 * sign image, and returns to MainActivity when a countdown ends, when the stop image is tapped, or
 * when back is pressed. onCreate builds the screen and wires click handlers that share the click
 * sound, the player and the timer. The countdown length is read from MainActivity.timerChakraSetTo
 * at creation and written back only when the countdown finishes. Each exit path calls ReleaseMP
 * and cancels the timer before opening MainActivity and finishing.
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

import java.io.IOException;

public class Chakra1 extends Activity {

	public Animation fade;
	public Animation rotateSign;
	public Animation enlargeTitle;
	public Animation rotateIn;
	public Animation rotateOut;
	public Animation rotateSpeed;
	public MediaPlayer mediaPlayer;

	public static String chakrasDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dev.meditation";

	/**
	 * Static fields are shared by every instance, so each onCreate replaces the pool (releasing the
	 * previous one), sound ID and timer set by the previous screen.
	 */
	public static SoundPool soundPool;
	public static int soundIDclick;
	/**
	 * Tracks the STREAM_MUSIC level and is read back from AudioManager on each volume press, so each
	 * step starts from the real device volume.
	 */
	public static int volume = 13;
	public AudioManager audio;
	
	public static CountDownTimer Timer;
	/**
	 * Picks the next sign animation on each ivAnim tap, in the order 1 rotateIn, 2 rotateOut, 3
	 * rotateSpeed, 4 rotateSign, then back to 1. It starts at 1 because onCreate leaves rotateSign
	 * running.
	 */
	public int animNumber = 1;

	ImageView iv_s, ivInfo, ivSign, title, volMinus, volPlus, ivAnim, aura;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature has to run before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chakra1);

		// Set sound pool
		if (soundPool != null) soundPool.release();
		// Allows one stream at most, so a fast second tap takes the stream from the previous click
		// instead of layering the two sounds.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIDclick = soundPool.load(this, R.raw.blop, 1);

		// Set widgets
		ivSign = (ImageView) findViewById(R.id.imageViewSignC7);
		iv_s = (ImageView) findViewById(R.id.imageViewPlayStop1);
		ivInfo = (ImageView) findViewById(R.id.imageViewInfo);
		volMinus = (ImageView) findViewById(R.id.imageViewVolMinus);
		volPlus = (ImageView) findViewById(R.id.imageViewVolPlus);
		ivAnim = (ImageView) findViewById(R.id.imageViewAnim);
		title = (ImageView) findViewById(R.id.imageViewCha1Title);
		aura = (ImageView) findViewById(R.id.imageViewSign1Aura);
		audio = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		
		// Set animations
		rotateSign = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		rotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_in);
		rotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_out);
		rotateSpeed = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_speed);
		enlargeTitle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
		fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
		aura.startAnimation(fade);
		
		// Set counter which returns to the main activity when time runs out
		Timer = new CountDownTimer((long) MainActivity.timerChakraSetTo, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			// Stops playback here; ReleaseMP then releases the stopped player.
			public void onFinish() {
				mediaPlayer.stop();
				Timer.cancel();
				ReleaseMP();
				// Writes the shared duration back, so the next chakra screen's countdown starts
				// from this value and not from the one that just ran out.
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
				// Plays the click at 0.3 on both channels, with priority 0, loop 0 (play once) and
				// rate 1 (normal speed). Every handler here uses the same call.
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				ReleaseMP();
				Timer.cancel();
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
				finish();
			}
		});

		// Built once per onCreate and shown again on each info tap. It is final so the anonymous
		// listener can capture it, and it requests no title before setContentView, in the same
		// order as the activity window.
		final Dialog dialogInfo1 = new Dialog(this);
		dialogInfo1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogInfo1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogInfo1.setContentView(R.layout.info1_layout);

		ivInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				dialogInfo1.show();
			}
		});
		
		volMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Example: a device level of 7 becomes 6, and at 0 the level is written back
				// unchanged. Flag 0 changes the level without showing the system volume panel.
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
				// Example: 14 becomes 15, and 15 stays 15.
				if (volume < 15) {volume++;}
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
		});
		
		ivAnim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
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

		// Start animation
		ivSign.startAnimation(enlargeTitle);

		// Start playing audio
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.release();
		// Replaces the enlargeTitle animation started on the sign just above, so the sign enters
		// the cycle at rotateSign, matching animNumber 1.
		ivSign.startAnimation(rotateSign);
		title.startAnimation(enlargeTitle);

		try {
				// create returns an already prepared player, which replaces the one built and
				// released above, so looping is set on it here.
				mediaPlayer = MediaPlayer.create(this, R.raw.chakra1);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
				mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after the try whether or not it threw; on a player that is already playing, start
		// leaves playback running.
		mediaPlayer.start();
	}

	/**
	 * The player is stopped and released whatever its state, then the field is nulled; a null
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
	 * super.onBackPressed starts finishing this activity, but the rest of this method still runs.
	 * It frees the player, stops the countdown and opens MainActivity. Like the stop image, it
	 * leaves the shared duration unchanged.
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
