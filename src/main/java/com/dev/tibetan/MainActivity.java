/*
 * Runs the main screen of a seven-item color and sound player. Tapping one of the first five
 * images stops the current track, starts a looping track for that item, shows its title and fades
 * in its aura while hiding the others; the sixth and seventh images open a purchase dialog
 * instead. The field intCha records the last pick, and the color-healing and info buttons branch
 * on it to start a per-item activity or show a per-item dialog. The pick handlers always call
 * ReleaseMP() and then readyMediaplayer() before creating the new track, so the static player
 * field goes from released to a fresh instance. A one-stream SoundPool plays a click for most
 * buttons, and back opens a rate/exit dialog instead of closing the screen.
 */
package com.dev.tibetan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.dev.tibetanhealing.R;

import java.io.IOException;

/**
 * All state is set up in onCreate(). Several views, every animation, the SoundPool and the
 * MediaPlayer are static, so each new instance overwrites what the previous one left; the stop
 * button relies on this when it restarts the screen.
 */
public class MainActivity extends Activity {
 
    /**
     * Static, reassigned by each onCreate(). Its listener starts the item activity for picks 1 to
     * 5, shows a purchase dialog for 6 and 7, and shows a color info dialog when nothing is
     * picked.
     */
    public static ImageView ivColorHealing;
    public static ImageView ivInfo;
    /**
     * The seven pick images, looked up after setContentView(). Images ivc1 to ivc5 play tracks,
     * and ivc6 and ivc7 open the purchase dialog.
     */
    ImageView ivc1;
    ImageView ivc2;
    ImageView ivc3;
    ImageView ivc4;
    ImageView ivc5;
    ImageView ivc6;
    ImageView ivc7;
 
    public static Animation rotateSign;
    public static Animation enlargeTitle;
    /**
     * Each title has its own Animation object, loaded from the same enlarge_title resource, so
     * every title runs an instance of its own. enlargeTitle1 to enlargeTitle5 are started on
     * cha1Title to cha5Title.
     */
    public static Animation enlargeTitle1;
    public static Animation enlargeTitle2;
    public static Animation enlargeTitle3;
    public static Animation enlargeTitle4;
    public static Animation enlargeTitle5;
    public static Animation enlargeTitle6;
    public static Animation enlargeTitle7;
    public static Animation enlarge; 
    public static Animation enlarge2; 
    public static Animation enlarge3; 
    public static Animation enlarge4; 
    /**
     * Started on the aura of the picked item. vibrate, the next field, is started on the picked
     * image itself.
     */
    public static Animation fade; 
    public static Animation vibrate; 
    
	public static Animation rotateIn;
	public static Animation rotateOut;
	
	public static Animation fadeIn;public static Animation fadeOut;
    /**
     * System audio service, fetched in onCreate(). The volume buttons use it to read and set the
     * music stream level.
     */
    public AudioManager audio;
    /**
     * Shared across instances; the volume buttons read it from the device and bound it to 0 to 15.
     */
    public static int volume = 13;
    ImageView volMinus ,volPlus;
    public static double timerChakraSetTo = 40000000;
    /**
     * The last pick: 0 means none, and 1 to 7 name the image tapped. Only the pick handlers set 1
     * to 7, and only the stop button sets it back to 0. Because it is an instance field, a
     * restarted screen starts again at 0.
     */
    public int intCha =0;
    /**
     * Sample id returned by soundPool.load(). Every click play() call in this class passes it.
     */
    static public int soundIDclick;
    static public SoundPool soundPool;
    /**
     * Static and shared. It is replaced on each chakra pick and is released and nulled by
     * ReleaseMP().
     */
    public static MediaPlayer mediaPlayerM;
    public int animNumber = 1;
    /**
     * Play/stop image. Its listener releases the track, hides all titles and auras, and restarts
     * this activity.
     */
    ImageView  iv_s;
    /**
     * Each aura starts INVISIBLE, and only its own item's fade animation brings it on screen.
     */
    public ImageView aura1,aura2,aura3,aura4,aura5,aura6,aura7;
    
    /**
     * Title images, INVISIBLE until their item is picked. A pick from 1 to 5 shows its own title
     * and hides the other six.
     */
    public ImageView cha1Title,cha2Title,cha3Title,cha4Title,cha5Title,cha6Title,cha7Title;
    
    ImageView ivAnim;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and features are set before setContentView(). requestFeature() must run
        // before content is added, or the framework throws.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	 
        // Inflates activity_main. Every findViewById() lookup below depends on this layout, and
        // the casts assume each of those ids is an ImageView in it.
        setContentView(R.layout.activity_main);
        //appnext ads
        // show the cached interstitial
        InterstitialManager.showInterstitial(this, "YOUR_APPNEXT_PLACEMENT_ID", 0);
        
        // cache the interstitial
        InterstitialManager.cacheInterstitial(this, "YOUR_APPNEXT_PLACEMENT_ID", 0);
        
        
        ivc1 = (ImageView) findViewById(R.id.imageView1);
        ivc2 = (ImageView) findViewById(R.id.imageView2);
        ivc3 = (ImageView) findViewById(R.id.imageView3);
        ivc4 = (ImageView) findViewById(R.id.imageView4);
        ivc5 = (ImageView) findViewById(R.id.imageView5);
        ivc6 = (ImageView) findViewById(R.id.imageView6);
        ivc7 = (ImageView) findViewById(R.id.imageView7);
       
        // Each aura is hidden right after lookup, so no color shows before the first pick.
        aura1 = (ImageView) findViewById(R.id.imageViewRedAura);
        aura1.setVisibility(View.INVISIBLE);
        aura2 = (ImageView) findViewById(R.id.imageViewOrangeAura);
        aura2.setVisibility(View.INVISIBLE);
        aura3 = (ImageView) findViewById(R.id.imageViewYelloAura);
        aura3.setVisibility(View.INVISIBLE);
        aura4 = (ImageView) findViewById(R.id.imageViewGreenAura);
        aura4.setVisibility(View.INVISIBLE);
        aura5 = (ImageView) findViewById(R.id.imageViewBlueAura);
        aura5.setVisibility(View.INVISIBLE);
        aura6 = (ImageView) findViewById(R.id.imageViewPrpleAura);
        aura6.setVisibility(View.INVISIBLE);
        aura7 = (ImageView) findViewById(R.id.imageViewCrownAura);
        aura7.setVisibility(View.INVISIBLE);
        
        
        iv_s = (ImageView) findViewById(R.id.imageViewPlayStop1);
        volMinus  = (ImageView) findViewById(R.id.imageViewVolMinus);
        volPlus  = (ImageView) findViewById(R.id.imageViewVolPlus);
        
        // Titles are hidden the same way as the auras. Until a pick from 1 to 5, neither a title
        // nor an aura is on screen.
        cha1Title  = (ImageView) findViewById(R.id.imageViewCha1Title);
        cha1Title.setVisibility(View.INVISIBLE);
        cha2Title  = (ImageView) findViewById(R.id.imageViewCha2Title);
        cha2Title.setVisibility(View.INVISIBLE);
        cha3Title  = (ImageView) findViewById(R.id.imageViewCha3Title);
        cha3Title.setVisibility(View.INVISIBLE);
        cha4Title  = (ImageView) findViewById(R.id.imageViewCha4Title);
        cha4Title.setVisibility(View.INVISIBLE);
        cha5Title  = (ImageView) findViewById(R.id.imageViewCha5Title);
        cha5Title.setVisibility(View.INVISIBLE);
        cha6Title  = (ImageView) findViewById(R.id.imageViewCha6Title);
        cha6Title.setVisibility(View.INVISIBLE);
        cha7Title  = (ImageView) findViewById(R.id.imageViewCha7Title);
        cha7Title.setVisibility(View.INVISIBLE);
        
        ivColorHealing  = (ImageView) findViewById(R.id.imageViewColorHealing);
        ivInfo  = (ImageView) findViewById(R.id.imageViewInfo);
        
        // Used only inside the volume listeners, which always act on STREAM_MUSIC, the same stream
        // the tracks and clicks play on.
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        // Animations load once per onCreate() into static fields, replacing those of any earlier
        // instance.
        rotateSign = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);  
       
       
        rotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_in);  
        rotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_out);  
          
        // Eight separate loads of one resource, so no two titles share an Animation instance.
        enlargeTitle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        enlargeTitle1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        enlargeTitle2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        enlargeTitle3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        enlargeTitle4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        enlargeTitle5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        enlargeTitle6 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        enlargeTitle7 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.enlarge_title);
        fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
        vibrate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate);
        
        
        // Allows at most one stream at a time, so a rapid second click cuts off the previous blop
        // instead of layering it. The pool of an earlier instance is released first; every
        // listener reads the static field, so none still plays through it.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); 

        // load() returns the id at once but decodes in the background. A play() with this id
        // before decoding ends makes no sound.
        soundIDclick = soundPool.load(this, R.raw.blop, 1);
        
        //Color Healing
        ivColorHealing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The arguments are the sample id, left and right volume 0.3, priority 0, loop 0
            	// (play once) and rate 1 (normal speed). The same call plays every click in this
            	// class.
            	soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
        
            	// For pick 1 the main screen stays below the new activity, so back returns to it.
            	// For picks 2 to 5, finish() removes it. In each case the track is released first
            	// so it does not keep playing behind the next screen.
            	if (intCha == 1 ){
                	ReleaseMP();
            		Intent intentChakra1 = new Intent(getApplicationContext(), Chakra1.class);
                    startActivity(intentChakra1);
            	}
            	if (intCha == 2 ){
                	ReleaseMP();
            		Intent intentChakra2 = new Intent(getApplicationContext(), Chakra2.class);
                    startActivity(intentChakra2);
                    finish();
            	}
            	if (intCha == 3 ){
                	ReleaseMP();
            		Intent intentChakra3 = new Intent(getApplicationContext(), Chakra3.class);
                    startActivity(intentChakra3);
                    finish();
            	}
            	if (intCha == 4 ){
                	ReleaseMP();
            		Intent intentChakra4 = new Intent(getApplicationContext(), Chakra4.class);
                    startActivity(intentChakra4);
                    finish();
            	}
            	if (intCha == 5 ){ 
                	ReleaseMP();
            		Intent intentChakra5 = new Intent(getApplicationContext(), Chakra5.class);
                    startActivity(intentChakra5);
                    finish();
            	}
            	// intCha is 6 or 7 only after ivc6 or ivc7 was tapped. No activity is started; a
            	// purchase dialog built from buy2_dialog is shown instead.
            	if (intCha == 6 ){ 
                    @SuppressWarnings("resource")
                    final Dialog dialogBuy2 = new Dialog(MainActivity.this);
                    // A transparent window background lets the dialog layout draw its own shape.
                    dialogBuy2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
               	 
                    dialogBuy2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogBuy2.setContentView(R.layout.buy2_dialog);
                    // Not cancelable, so back and outside touches leave it open. Only Cancel
                    // closes it; Buy leaves it showing.
                    dialogBuy2.setCancelable(false);
                    
                    Button btnBuy2 = (Button) dialogBuy2.findViewById(R.id.buttonBuy2);
                    Button btnCancel2 = (Button) dialogBuy2.findViewById(R.id.buttonCancek2);

                    btnBuy2.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) 
                         {
                        	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                        	 // Tries the store app's scheme first. If no installed app handles it,
                        	 // startActivity throws ActivityNotFoundException and the same page
                        	 // opens by its web address instead.
                        	 try {
                        		 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dev.tibetanhealingpro" )));
                        		 } catch (ActivityNotFoundException anfe) {
                        		 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanhealingpro" )));
                        		

                        		 }
                         }
               
                    });

                    btnCancel2.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) 
                         {
                        	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                        	 // cancel() dismisses this dialog only; intCha stays 6, so the next
                        	 // color-healing tap shows the dialog again.
                        	 dialogBuy2.cancel();
                         }
               
                    });

                    dialogBuy2.show();
                	 

            	}
            	// This if is separate from the one for 6, and the else-if below belongs to it. So
            	// intCha 0 fails it and reaches the color info dialog, while values 1 to 6 fail
            	// both tests here.
            	if (intCha == 7 ){ 
                    @SuppressWarnings("resource")
                    final Dialog dialogBuy2 = new Dialog(MainActivity.this);
                    dialogBuy2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
               	 
                    dialogBuy2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogBuy2.setContentView(R.layout.buy2_dialog);
                    dialogBuy2.setCancelable(false);
                    
                    Button btnBuy2 = (Button) dialogBuy2.findViewById(R.id.buttonBuy2);
                    Button btnCancel2 = (Button) dialogBuy2.findViewById(R.id.buttonCancek2);

                    btnBuy2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) 
                        {
                           soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                       	 try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dev.tibetanhealingpro" )));
                                } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanhealingpro" )));
                        }  
                        }
              
                   });

                    btnCancel2.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) 
                         {
                        	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                        	 dialogBuy2.cancel();
                         }
               
                    });

                    dialogBuy2.show();
                }
            	else if (intCha == 0 ){
            		
            		  
            		
                	// Cancelable by default, unlike the purchase dialogs, so back or an outside
                	// touch dismisses it.
                	final Dialog dialogColorsInfo = new Dialog(MainActivity.this);
                	dialogColorsInfo.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
               	 
                    dialogColorsInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogColorsInfo.setContentView(R.layout.info_colors_dialog);
                    dialogColorsInfo.show();
                	 

            	}
 
            }
        });
        
        
        
        
        // Pick 1 runs in this order: record the pick, stop and drop the current track, give the
        // field a fresh player, swap in the chakra1 track, then update the visuals.
        ivc1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	intCha = 1;
            	// ReleaseMP() leaves the field null and readyMediaplayer() fills it again, so the
            	// release() calls below act on an object rather than a null reference.
            	ReleaseMP();
            	readyMediaplayer();
            	// Only the picked image vibrates. Clearing the others stops a vibration left over
            	// from an earlier pick.
            	ivc1.startAnimation(vibrate);
            	ivc2.clearAnimation();
            	ivc3.clearAnimation();
            	ivc4.clearAnimation();
            	ivc5.clearAnimation();
            	ivc6.clearAnimation();
            	ivc7.clearAnimation();
            	
            	
            	mediaPlayerM.release();
            	mediaPlayerM = new MediaPlayer();
            	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC); 
            	mediaPlayerM.release();
                try {  
                	// MediaPlayer.create returns its own instance, and the field now points to it.
                	// The idle players set up in the lines above are released, and looping is set
                	// on the created one.
                	mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra1);
                	mediaPlayerM.setLooping(true);
                	mediaPlayerM.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();  
                } catch (SecurityException e) {  
                    e.printStackTrace();
                } catch (IllegalStateException e) {  
                    e.printStackTrace();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }
                // Starts the looping track. It plays until ReleaseMP() runs on another pick from 1
                // to 5, on the stop button, on the color-healing button or on Exit.
                mediaPlayerM.start();

            	// Hiding the other six and then showing this one leaves exactly one title visible
            	// after any pick from 1 to 5.
            	cha2Title .setVisibility(View.INVISIBLE);
            	cha3Title .setVisibility(View.INVISIBLE);
            	cha4Title .setVisibility(View.INVISIBLE);
            	cha5Title .setVisibility(View.INVISIBLE);
            	cha6Title .setVisibility(View.INVISIBLE);
            	cha7Title .setVisibility(View.INVISIBLE);
            	cha1Title.startAnimation(enlargeTitle1);
              	cha1Title  .setVisibility(View.VISIBLE);
              	   
              	// Clearing the other titles' animations stops an enlarge that is still running
              	// from an earlier pick.
              	cha2Title.clearAnimation();
            	cha3Title.clearAnimation();
            	cha4Title.clearAnimation();
            	cha5Title.clearAnimation();
            	cha6Title.clearAnimation();
            	cha7Title.clearAnimation();
            	
            	// The aura keeps the INVISIBLE state set in onCreate(); the fade attached here is
            	// what draws it. The clearAnimation() calls below remove the other auras' fades,
            	// taking them off screen.
            	aura1 .startAnimation(fade);

            	aura2 .setVisibility(View.INVISIBLE);
            	aura3 .setVisibility(View.INVISIBLE);
            	aura4 .setVisibility(View.INVISIBLE);
            	aura5 .setVisibility(View.INVISIBLE);
            	aura6 .setVisibility(View.INVISIBLE);
            	aura7 .setVisibility(View.INVISIBLE);
            	aura2.clearAnimation();
            	aura3.clearAnimation();
            	aura4.clearAnimation();
            	aura5.clearAnimation();
            	aura6.clearAnimation();
            	aura7.clearAnimation();
            	
            }
        });
        
        
        // Pick 2 follows the same steps as pick 1 with the chakra2 track, title 2 and aura 2. It
        // does not build the extra idle player that pick 1 makes before release().
        ivc2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	intCha = 2;
            	ReleaseMP();
            	readyMediaplayer();
            	ivc2.startAnimation(vibrate);
            	ivc1.clearAnimation();
            	ivc3.clearAnimation();
            	ivc4.clearAnimation();
            	ivc5.clearAnimation();
            	ivc6.clearAnimation();
            	ivc7.clearAnimation();
            	
            	// This stream-type call and the release() below act on the idle player from
            	// readyMediaplayer(). create() then replaces it with the track.
            	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC); 
            	mediaPlayerM.release();
                try {  
                	// create() returns a player bound to the raw resource, and setLooping(true)
                	// makes the track repeat until it is released.
                	mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra2);
                	mediaPlayerM.setLooping(true);
                	mediaPlayerM.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();  
                } catch (SecurityException e) {  
                    e.printStackTrace();
                } catch (IllegalStateException e) {  
                    e.printStackTrace();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }
                mediaPlayerM.start();
                
            	// Same visibility rule as pick 1: exactly one title remains visible, here
            	// cha2Title.
            	cha1Title .setVisibility(View.INVISIBLE);
            	cha3Title .setVisibility(View.INVISIBLE);
            	cha4Title .setVisibility(View.INVISIBLE);
            	cha5Title .setVisibility(View.INVISIBLE);
            	cha6Title .setVisibility(View.INVISIBLE);
            	cha7Title .setVisibility(View.INVISIBLE);
            	cha2Title .startAnimation(enlargeTitle2);
              	cha2Title  .setVisibility(View.VISIBLE);

              	cha1Title.clearAnimation();
            	cha3Title.clearAnimation();
            	cha4Title.clearAnimation();
            	cha5Title.clearAnimation();
            	cha6Title.clearAnimation();
            	cha7Title.clearAnimation();
            	
            	// Only aura2 gets a fade, so it is the only aura drawn after this pick.
            	aura2 .startAnimation(fade);
              	aura1 .setVisibility(View.INVISIBLE);
              	aura3 .setVisibility(View.INVISIBLE);
              	aura4 .setVisibility(View.INVISIBLE);
              	aura5 .setVisibility(View.INVISIBLE);
              	aura6 .setVisibility(View.INVISIBLE);
              	aura7 .setVisibility(View.INVISIBLE);
            	aura1.clearAnimation();
            	aura3.clearAnimation();
            	aura4.clearAnimation();
            	aura5.clearAnimation();
            	aura6.clearAnimation();
            	aura7.clearAnimation();
            }
        });
        // Pick 3 follows the same steps as pick 2 with the chakra3 track, title 3 and aura 3.
        ivc3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	intCha = 3;
            	ReleaseMP();
            	readyMediaplayer();
            	ivc3.startAnimation(vibrate);
            	ivc2.clearAnimation();
            	ivc1.clearAnimation();
            	ivc4.clearAnimation();
            	ivc5.clearAnimation();
            	ivc6.clearAnimation();
            	ivc7.clearAnimation();
                mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC); 
            	mediaPlayerM.release();
                try {  
                	mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra3);
                	mediaPlayerM.setLooping(true);
                	mediaPlayerM.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();  
                } catch (SecurityException e) {  
                    e.printStackTrace();
                } catch (IllegalStateException e) {  
                    e.printStackTrace();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }
                mediaPlayerM.start();

            	

            	cha1Title .setVisibility(View.INVISIBLE);
            	cha2Title .setVisibility(View.INVISIBLE);
            	cha4Title .setVisibility(View.INVISIBLE);
            	cha5Title .setVisibility(View.INVISIBLE);
            	cha6Title .setVisibility(View.INVISIBLE);
            	cha7Title .setVisibility(View.INVISIBLE);
            	cha3Title .startAnimation(enlargeTitle3);
              	cha3Title  .setVisibility(View.VISIBLE);
              	
              	cha2Title.clearAnimation();
            	cha1Title.clearAnimation();
            	cha4Title.clearAnimation();
            	cha5Title.clearAnimation();
            	cha6Title.clearAnimation();
            	cha7Title.clearAnimation();
            	
            	aura3 .startAnimation(fade);
              	aura1 .setVisibility(View.INVISIBLE);
              	aura2 .setVisibility(View.INVISIBLE);
              	aura4 .setVisibility(View.INVISIBLE);
              	aura5 .setVisibility(View.INVISIBLE);
              	aura6 .setVisibility(View.INVISIBLE);
              	aura7 .setVisibility(View.INVISIBLE);
            	aura1.clearAnimation();
            	aura2.clearAnimation();
            	aura4.clearAnimation();
            	aura5.clearAnimation();
            	aura6.clearAnimation();
            	aura7.clearAnimation();

            }
        });
        // Pick 4 follows the same steps as pick 2 with the chakra4 track, title 4 and aura 4.
        ivc4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {           	
            	intCha = 4;
            	ReleaseMP();
            	readyMediaplayer();
            	ivc4.startAnimation(vibrate);
            	ivc2.clearAnimation();
            	ivc3.clearAnimation();
            	ivc1.clearAnimation();
            	ivc5.clearAnimation();
            	ivc6.clearAnimation();
            	ivc7.clearAnimation();
            	
            	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC); 
            	mediaPlayerM.release();
                try {  
                	mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra4);
                	mediaPlayerM.setLooping(true);
                	mediaPlayerM.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();  
                } catch (SecurityException e) {  
                    e.printStackTrace();
                } catch (IllegalStateException e) {  
                    e.printStackTrace();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }
                mediaPlayerM.start();

 
            	cha1Title .setVisibility(View.INVISIBLE);
            	cha2Title .setVisibility(View.INVISIBLE);
            	cha3Title .setVisibility(View.INVISIBLE);
            	cha5Title .setVisibility(View.INVISIBLE);
            	cha6Title .setVisibility(View.INVISIBLE);
            	cha7Title .setVisibility(View.INVISIBLE);
            	cha4Title .startAnimation(enlargeTitle4);
              	cha4Title  .setVisibility(View.VISIBLE);
              	
              	cha2Title.clearAnimation();
            	cha3Title.clearAnimation();
            	cha1Title.clearAnimation();
            	cha5Title.clearAnimation();
            	cha6Title.clearAnimation();
            	cha7Title.clearAnimation();
            	
            	aura4 .startAnimation(fade);
              	aura1 .setVisibility(View.INVISIBLE);
              	aura3 .setVisibility(View.INVISIBLE);
              	aura2 .setVisibility(View.INVISIBLE);
              	aura5 .setVisibility(View.INVISIBLE);
              	aura6 .setVisibility(View.INVISIBLE);
              	aura7 .setVisibility(View.INVISIBLE);
            	aura1.clearAnimation();
            	aura2.clearAnimation();
            	aura3.clearAnimation();
            	aura5.clearAnimation();
            	aura6.clearAnimation();
            	aura7.clearAnimation();
            	
            }
        });
        // Pick 5 follows the same steps as pick 2 with the chakra5 track, title 5 and aura 5.
        ivc5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	intCha = 5;
            	ReleaseMP();
            	readyMediaplayer();
            	ivc5.startAnimation(vibrate);
            	ivc2.clearAnimation();
            	ivc3.clearAnimation();
            	ivc4.clearAnimation();
            	ivc1.clearAnimation();
            	ivc6.clearAnimation();
            	ivc7.clearAnimation();
            	
            	
            	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC); 
            	mediaPlayerM.release();
                try {  
                	mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra5);
                	mediaPlayerM.setLooping(true);
                	mediaPlayerM.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();  
                } catch (SecurityException e) {  
                    e.printStackTrace();
                } catch (IllegalStateException e) {  
                    e.printStackTrace();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }
                mediaPlayerM.start();

    
            	 
            	cha1Title .setVisibility(View.INVISIBLE);
            	cha2Title .setVisibility(View.INVISIBLE);
            	cha3Title .setVisibility(View.INVISIBLE);
            	cha4Title .setVisibility(View.INVISIBLE);
            	cha6Title .setVisibility(View.INVISIBLE);
            	cha7Title .setVisibility(View.INVISIBLE);
            	cha5Title .startAnimation(enlargeTitle5);
              	cha5Title  .setVisibility(View.VISIBLE);
              	
              	cha2Title.clearAnimation();
            	cha3Title.clearAnimation();
            	cha4Title.clearAnimation();
            	cha1Title.clearAnimation();
            	cha6Title.clearAnimation();
            	cha7Title.clearAnimation();
            	
            	aura5 .startAnimation(fade);
              	aura1 .setVisibility(View.INVISIBLE);
              	aura3 .setVisibility(View.INVISIBLE);
              	aura4 .setVisibility(View.INVISIBLE);
              	aura2 .setVisibility(View.INVISIBLE);
              	aura6 .setVisibility(View.INVISIBLE);
              	aura7 .setVisibility(View.INVISIBLE);
            	aura1.clearAnimation();
            	aura2.clearAnimation();
            	aura3.clearAnimation();
            	aura4.clearAnimation();
            	aura6.clearAnimation();
            	aura7.clearAnimation();
            	
            }
        });
        // Pick 6 sets intCha to 6 but leaves the player and visuals alone, so a track from an
        // earlier pick keeps playing and its title and aura stay on screen; only the purchase
        // dialog appears.
        ivc6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	intCha = 6;

                	// Uses buy_dialog, with its own button ids, not buy2_dialog, which the
                	// color-healing button shows.
                	final Dialog dialogBuy = new Dialog(MainActivity.this);
                    dialogBuy.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
               	 
                    dialogBuy.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogBuy.setContentView(R.layout.buy_dialog);
                    // Not cancelable, so only the Cancel button closes it.
                    dialogBuy. setCancelable(false);
                    
                    Button btnBuyy = (Button) dialogBuy.findViewById(R.id.buttonBuyy);
                    Button btnCancell = (Button) dialogBuy.findViewById(R.id.buttonCancekk);

                    btnBuyy.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) 
                         {
                        	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                        	 try {
                                 // Store scheme first. If no app can handle it, the catch opens
                                 // the same page as a web address.
                                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dev.tibetanhealingpro" )));
                                 } catch (ActivityNotFoundException anfe) {
                                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanhealingpro" )));
                         }  
                         }
               
                    });

                    btnCancell.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) 
                         {
                        	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                        	 // Closing the dialog keeps intCha at 6, so the info and color-healing
                        	 // buttons still act on pick 6.
                        	 dialogBuy.cancel();
                         }
               
                    });

                    dialogBuy.show();
                
            } 
             
        });
        // Pick 7 is the same as pick 6 except that it stores 7 in intCha.
        ivc7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	intCha = 7;

                    final Dialog dialogBuy = new Dialog(MainActivity.this);
                    dialogBuy.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
               	 
                    dialogBuy.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogBuy.setContentView(R.layout.buy_dialog);
                    dialogBuy. setCancelable(false);
                    
                    Button btnBuyy = (Button) dialogBuy.findViewById(R.id.buttonBuyy);
                    Button btnCancell = (Button) dialogBuy.findViewById(R.id.buttonCancekk);

                    btnBuyy.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) 
                         {
                        	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                        	 try {
                                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dev.tibetanhealingpro" )));
                                 } catch (ActivityNotFoundException anfe) {
                                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanhealingpro" )));
                         }  
                         }
               
                    });

                    btnCancell.setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) 
                         {
                        	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                        	 dialogBuy.cancel();
                         }
               
                    });

                    dialogBuy.show();

            }
        });
        
        // Stop/reset: plays a click, clears the pick, releases the track, hides titles and auras,
        // then replaces this screen with a new instance of itself.
        iv_s.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                intCha = 0;
            	
            	
            	// ReleaseMP() stops a playing track and skips a null field, so this works whether
            	// or not a track is playing.
            	ReleaseMP();
            	
            	// Hidden here before the restart. The new instance hides them again in its own
            	// onCreate().
            	cha1Title .setVisibility(View.INVISIBLE);
            	cha2Title .setVisibility(View.INVISIBLE);
            	cha3Title .setVisibility(View.INVISIBLE);
            	cha4Title .setVisibility(View.INVISIBLE);
            	cha5Title .setVisibility(View.INVISIBLE);
            	cha6Title .setVisibility(View.INVISIBLE);
            	cha7Title .setVisibility(View.INVISIBLE);
            	
            	aura1 .setVisibility(View.INVISIBLE);
              	aura2 .setVisibility(View.INVISIBLE);
              	aura3 .setVisibility(View.INVISIBLE);
              	aura4 .setVisibility(View.INVISIBLE);
              	aura5 .setVisibility(View.INVISIBLE);
              	aura6 .setVisibility(View.INVISIBLE);
              	aura7 .setVisibility(View.INVISIBLE);
            	
            	// restart the activity to reset the screen
            	Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                // finish() drops the old instance, so back from the new screen does not return to
                // it. The new onCreate() reloads the static views, animations, SoundPool and
                // player.
                finish();
            }
        });
        volMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                	soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                    // volume is read from the device and kept between 0 and 15, so each press
                    // steps from the real level.
                    volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Example: a device level of 7 becomes 6, and 0 stays 0.
                    if (volume >0)volume --;
                    // Flags 0 passes no AudioManager flag, so the system volume panel is not
                    // requested.
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC,  volume, 0);
            }
        });
        volPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Example: a device level of 14 becomes 15, and 15 stays 15.
                if (volume <15)volume ++;
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,  volume, 0);
            }
        });
        
        
    	// Gives the field an idle player before any pick; the first pick's ReleaseMP() releases
    	// it. The looping set here does not carry over, because each pick makes a new player
    	// through create().
    	mediaPlayerM = new MediaPlayer();
    	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	mediaPlayerM.setLooping(true);
       
        
    	// The eight info dialogs are built once here and captured by the ivInfo listener. Each
    	// keeps its window and is shown again on later taps instead of being rebuilt.
    	final Dialog dialogInfo = new Dialog(MainActivity.this);
    	dialogInfo.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	 
        // requestWindowFeature() comes before setContentView(), as a Dialog requires.
        dialogInfo. requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo. setContentView(R.layout.info_m_layout);
        

    	final Dialog dialogInfo1 = new Dialog(MainActivity.this);
        dialogInfo1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	 
        dialogInfo1. requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo1. setContentView(R.layout.info1_layout);
 
    	final Dialog dialogInfo2 = new Dialog(MainActivity.this);
        dialogInfo2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	 
        dialogInfo2. requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo2. setContentView(R.layout.info2_layout);
        
    	final Dialog dialogInfo3 = new Dialog(MainActivity.this);
        dialogInfo3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	 
        dialogInfo3. requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo3. setContentView(R.layout.info3_layout);
        
        
    	final Dialog dialogInfo4 = new Dialog(MainActivity.this);
        dialogInfo4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	 
        dialogInfo4. requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo4. setContentView(R.layout.info4_layout);
        
    	final Dialog dialogInfo5 = new Dialog(MainActivity.this);
        dialogInfo5.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	 
        dialogInfo5. requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo5. setContentView(R.layout.info5_layout);
        
        
    	final Dialog dialogInfo6 = new Dialog(MainActivity.this);
        dialogInfo6.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	 
        dialogInfo6. requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo6. setContentView(R.layout.info6_layout);
        
    	final Dialog dialogInfo7 = new Dialog(MainActivity.this);
        dialogInfo7.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   	 
        dialogInfo7. requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInfo7. setContentView(R.layout.info7_layout);
        
  
        
        // At most one test can match, since each compares intCha with a different value. Value 0
        // gives the general info dialog and 1 to 7 the per-item one; the dialog is cancelable, so
        // back closes it.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { 
            	soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
            	
                if (intCha == 0)dialogInfo .show();
                if (intCha == 1)dialogInfo1 .show();
                if (intCha == 2)dialogInfo2 .show();
                if (intCha == 3)dialogInfo3 .show();
                if (intCha == 4)dialogInfo4 .show();
                if (intCha == 5)dialogInfo5 .show();
                if (intCha == 6)dialogInfo6 .show();
                if (intCha == 7)dialogInfo7 .show();


            }
        });  
       
	        
    }

    /**
     * Stops the shared player if it is playing, then resets, releases and nulls it, whatever its
     * state. A null field, left by an earlier call, is skipped. Callers that go on to use a player
     * call readyMediaplayer() right after this.
     */
    public void ReleaseMP() {
		// The try wraps all four calls. If any of them throws IllegalStateException, the remaining
		// steps are skipped and the field keeps its reference.
		try {
			 if (mediaPlayerM != null) {
				 // stop() runs only while playing. reset() then brings the player to idle before
				 // release() frees its resources.
				 if (mediaPlayerM.isPlaying()) mediaPlayerM.stop();
				 mediaPlayerM.reset();
				 mediaPlayerM.release();
				 // Nulling the field lets a later call take the null branch instead of calling
				 // into a released object.
				 mediaPlayerM = null;
		            }
		 	} 
		catch (IllegalStateException e) {
				}
    }

    /**
     * Replaces the default back action: instead of finishing, a non-cancelable dialog offers Rate,
     * Exit, Cancel and Buy. The super method is not called, so the screen closes only through
     * Exit.
     */
    @Override
    public void onBackPressed() { 
        
    	
    	
            // Built anew on each back press.
            final Dialog dialogRate = new Dialog(MainActivity.this);
            dialogRate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
       	 
            dialogRate.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogRate.setContentView(R.layout.rate_dialog);
            // Not cancelable, so pressing back again while it shows leaves it open; Cancel closes
            // it.
            dialogRate.setCancelable(false);
            
            Button btnRate = (Button) dialogRate.findViewById(R.id.buttonRate);
            Button btnExit = (Button) dialogRate.findViewById(R.id.buttonExit);
            Button btnCancel = (Button) dialogRate.findViewById(R.id.buttonCancek);
            Button btnBuy = (Button) dialogRate.findViewById(R.id.buttonBuy);

            btnRate.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) 
                 {
                	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                	 try {
                	 // Opens a store page by its app id, and falls back to the web page when no
                	 // app handles the store scheme.
                	 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dev.tibetanhealing" )));
                	 } catch (ActivityNotFoundException anfe) {
                	 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanhealing" )));
                	
                	
                	 }
                 }
       
            });

            
            
            btnExit.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) 
                 {
                	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                     // Music is stopped and released before finishing so a playing track does not
                     // continue after Exit.
                     ReleaseMP();
                     // cancel() runs before finish(), so the dialog window is dismissed while its
                     // activity still exists.
                     dialogRate.cancel();
                     finish();
                    

                 }
       
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) 
                 {
                	
                	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                	 // Only the dialog closes; the track and the pick stay as they were.
                	 dialogRate.cancel();

                 }
       
            });
            

            btnBuy.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) 
                 {
                	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                	 try {
                         // Same store-then-web fallback as Rate, for the app id used by the
                         // purchase dialogs.
                         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dev.tibetanhealingpro" )));
                         } catch (ActivityNotFoundException anfe) {
                         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanhealingpro" )));
                 }  
                 }
       
            });
            
            dialogRate.show();
        
      
        }


    /**
     * Puts a new idle MediaPlayer in the shared field without releasing the old one, so callers
     * must run ReleaseMP() first. The pick handlers do, which leaves an object for their own
     * release() and create() steps.
     */
    public void readyMediaplayer() {

    	mediaPlayerM = new MediaPlayer();
    	}
    
}
