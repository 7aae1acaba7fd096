/*
 * Plays the second chakra screen full screen. It loops its own track, fades the aura, rotates the
 * sign and counts down to a return to MainActivity. onCreate sets up the window, the click sound,
 * the views, the animations, the timer and the listeners, then starts the track. The handlers
 * share the player, the static click pool and the static timer. A finished countdown resets
 * MainActivity.timerChakraSetTo, while the stop image and the back key leave it as it is. Every
 * exit frees the player through ReleaseMP and cancels the timer before opening MainActivity.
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

/**
 * Holds one screen's animations and player. The static pool, sound ID and timer belong to this
 * class alone and are replaced by each onCreate.
 */
public class Chakra2 extends Activity {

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
     * Read from the device on each volume press and kept on a scale of 0 to 15, separate from the
     * counters in the other chakra classes.
     */
    public static int volume = 13;
    public AudioManager audio;
    
    public static CountDownTimer Timer;
    /**
     * Next step of the tap cycle over the sign: 1 rotateIn, 2 rotateOut, 3 rotateSpeed, 4
     * rotateSign, then 1 again. It begins at 1 since rotateSign is already running when the screen
     * opens.
     */
    public int animNumber = 1;
    
    ImageView iv_s, ivInfo, ivSign, title, volMinus, volPlus, ivAnim, aura;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature must be requested before setContentView adds content, or the window
        // throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chakra2);
        
        // Set sound pool
		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Loading happens in the background, and the returned ID is what every click handler later
		// passes to play.
		soundIDclick = soundPool.load(this, R.raw.blop, 1);

        // Set widgets
        ivSign = (ImageView) findViewById(R.id.imageViewSignC6);
        iv_s = (ImageView) findViewById(R.id.imageViewPlayStop1);
        ivInfo = (ImageView) findViewById(R.id.imageViewInfo);
        volMinus = (ImageView) findViewById(R.id.imageViewVolMinus);
		volPlus = (ImageView) findViewById(R.id.imageViewVolPlus);
		ivAnim = (ImageView) findViewById(R.id.imageViewAnim); 
        title = (ImageView) findViewById(R.id.imageViewCha2Title);
        aura = (ImageView) findViewById(R.id.imageViewSign2Aura);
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
                // Stops the track first; ReleaseMP then releases the stopped player.
                mediaPlayer.stop();
                Timer.cancel();
                ReleaseMP();
                // Sets the shared duration that the next chakra screen reads when it builds its
                // own countdown.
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
				// Click at volume 0.3 left and right, priority 0, played once (loop 0) at rate 1.
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                ReleaseMP();
                Timer.cancel();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Created once per screen and reused for every info tap. It is final so the click listener
        // below may refer to it.
        final Dialog dialogInfo2 = new Dialog (this);
		dialogInfo2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogInfo2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogInfo2.setContentView(R.layout.info2_layout);

		ivInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				dialogInfo2.show();
			}
		});
		
		volMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Example: a device level of 9 gives 8, and a level of 0 is sent back as 0. The
				// flag 0 means no system volume panel is shown.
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
				// Example: 12 gives 13, and 15 is sent back as 15.
				if (volume < 15) {volume++;}
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
		});
		
		ivAnim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				if (animNumber == 1) {
					// Clears the running rotation before starting the next one, so only one
					// animation drives the sign.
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
        // Takes the place of the enlargeTitle animation started on the sign above, so the sign
        // starts at rotateSign as animNumber 1 expects.
        ivSign.startAnimation(rotateSign);
        // The title reuses the same enlargeTitle object the sign just gave up.
        title.startAnimation(enlargeTitle);

        try {
            // The returned player is already prepared, so no prepare call is needed; it replaces
            // the earlier, released player, so looping is set on it here.
            mediaPlayer = MediaPlayer.create(this, R.raw.chakra2);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Runs whether or not the try threw; start on a playing player keeps it playing.
        mediaPlayer.start();
    }

    /**
     * Frees the player whatever its state and then clears the field; a later call on a null field
     * is skipped.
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
	 * super.onBackPressed begins finishing the activity, and the lines after it still run. They
	 * free the player, stop the countdown and open MainActivity, leaving
	 * MainActivity.timerChakraSetTo untouched.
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
