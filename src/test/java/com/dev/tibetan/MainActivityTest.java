/*
 * Exercises the main screen. It checks the seven chakra icons, picking chakras 1 to 5 (which plays
 * their track and shows their title and aura), the buy dialogs guarding chakras 6 and 7, colour
 * healing, info, stop, volume, and the rate dialog on back. Store links go first to the store URI
 * and, when nothing can handle that, to the web URI. Static helpers are shared with
 * ChakraScreensTest: the media info provider, the tables indexed by chakra number, the dialog
 * image reader and the started-intent queue. Each test gets a fresh activity from start().
 * MainActivity.mediaPlayerM and volume are static and are read straight from the class.
 */
package com.dev.tibetan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dev.tibetanhealing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store URI prefix and the web prefix, completed by the app or pro package id in
     * assertOpens.
     */
    static final String MARKET = "market://details?id=";
    static final String WEB = "http://play.google.com/store/apps/details?id=";
    static final String PRO = "com.dev.tibetanhealingpro";
    static final String APP = "com.dev.tibetanhealing";

    /**
     * Icon, title and aura ids for chakras 1 to 7. Slot 0 is a filler, so an index equals the
     * chakra number.
     */
    static final int[] ICONS = {0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
            R.id.imageView5, R.id.imageView6, R.id.imageView7};
    static final int[] TITLES = {0, R.id.imageViewCha1Title, R.id.imageViewCha2Title, R.id.imageViewCha3Title,
            R.id.imageViewCha4Title, R.id.imageViewCha5Title, R.id.imageViewCha6Title, R.id.imageViewCha7Title};
    static final int[] AURAS = {0, R.id.imageViewRedAura, R.id.imageViewOrangeAura, R.id.imageViewYelloAura,
            R.id.imageViewGreenAura, R.id.imageViewBlueAura, R.id.imageViewPrpleAura, R.id.imageViewCrownAura};
    /**
     * Tracks exist only for chakras 1 to 5. Chakras 6 and 7 open a buy dialog instead.
     */
    static final int[] TRACKS = {0, R.raw.chakra1, R.raw.chakra2, R.raw.chakra3, R.raw.chakra4, R.raw.chakra5};
    /**
     * Slot 0 is the general info image, which info shows while intCha is 0, meaning nothing
     * picked.
     */
    static final int[] INFO_IMAGES = {R.drawable.info, R.drawable.chakra1, R.drawable.chakra2, R.drawable.chakra3,
            R.drawable.chakra4, R.drawable.chakra5, R.drawable.chakra6, R.drawable.chakra7};
    static final Class<?>[] SCREENS = {null, Chakra1.class, Chakra2.class, Chakra3.class, Chakra4.class,
            Chakra5.class};

    MainActivity activity;

    /** Robolectric's media stand-in knows every track, so MediaPlayer.create returns a player. */
    static void knowAllMedia() {
        // Each source reports a duration of 600000 ms (ten minutes) and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** The image that the only image view of a dialog shows. */
    static int dialogImage(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Assumes the content view's first child is a ViewGroup whose first child is the image.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Gives the drawable resource id the image was loaded from, which is then compared with
        // R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static Intent nextStarted() {
        // Pops the oldest recorded activity start and returns null when none is left. Each call
        // consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpens(String url) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Uri equality compares the parsed string forms, so the whole URI must match.
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Before
    public void start() {
        // The provider is set before building, so any player the activity creates during setup can
        // be prepared.
        knowAllMedia();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsTheSevenChakrasWithAurasAndTitlesHidden() {
        for (int n = 1; n <= 7; n++) {
            assertEquals(View.VISIBLE, visibility(ICONS[n]));
            assertNotNull(((ImageView) activity.findViewById(ICONS[n])).getDrawable());
            assertEquals(View.INVISIBLE, visibility(AURAS[n]));
            // Titles and auras start hidden for all seven chakras.
            assertEquals(View.INVISIBLE, visibility(TITLES[n]));
        }
    }

    @Test
    public void pickingChakraOneToFivePlaysItsTrackAndShowsItsTitleAndAura() {
        // Holds the player from the last pick, to show that each pick makes a new player and
        // releases the old one.
        MediaPlayer previous = null;
        for (int n = 1; n <= 5; n++) {
            click(ICONS[n]);
            MediaPlayer player = MainActivity.mediaPlayerM;
            assertEquals(TRACKS[n], shadowOf(player).getSourceResId());
            assertTrue(player.isPlaying());
            assertTrue(player.isLooping());
            if (previous != null) {
                assertNotSame(previous, player);
                // END is the state a player reaches after release().
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            }
            previous = player;
            for (int other = 1; other <= 7; other++) {
                assertEquals(other == n ? View.VISIBLE : View.INVISIBLE, visibility(TITLES[other]));
                // The picked aura is recognised by having an animation, not by its visibility.
                assertEquals(other == n, activity.findViewById(AURAS[other]).getAnimation() != null);
            }
            // intCha records the picked chakra number.
            assertEquals(n, activity.intCha);
        }
    }

    @Test
    public void pickingChakraSixOrSevenOpensTheBuyDialog() {
        for (int n = 6; n <= 7; n++) {
            click(ICONS[n]);
            Dialog buy = ShadowDialog.getLatestDialog();
            assertTrue(buy.isShowing());
            buy.findViewById(R.id.buttonBuyy).performClick();
            assertOpens(MARKET + PRO);
            buy.findViewById(R.id.buttonCancekk).performClick();
            assertFalse(buy.isShowing());
        }
    }

    @Test
    public void chakrasSixAndSevenStayLockedWhateverIsPressed() {
        for (int n = 6; n <= 7; n++) {
            click(ICONS[n]);
            // Closing the first buy dialog leaves 6 or 7 picked, so colour healing shows the
            // second buy dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancekk).performClick();
            click(R.id.imageViewColorHealing);
            Dialog buy2 = ShadowDialog.getLatestDialog();
            buy2.findViewById(R.id.buttonBuy2).performClick();
            assertOpens(MARKET + PRO);
            buy2.findViewById(R.id.buttonCancek2).performClick();
            assertFalse(buy2.isShowing());
            click(R.id.imageViewInfo);
            // Info with a locked pick starts no activity.
            assertNull(nextStarted());
            assertFalse(MainActivity.mediaPlayerM.isPlaying());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void colorHealingOpensThePickedChakraScreen() {
        for (int n = 1; n <= 5; n++) {
            // Rebuilds the activity each round, because picks 2 to 5 finish it.
            start();
            click(ICONS[n]);
            MediaPlayer music = MainActivity.mediaPlayerM;
            click(R.id.imageViewColorHealing);
            assertFalse(music.isPlaying());
            assertEquals(SCREENS[n].getName(), nextStarted().getComponent().getClassName());
            // Only chakra 1's screen leaves the main screen alive under it.
            assertEquals(n != 1, activity.isFinishing());
        }
        // Chakra 1's screen opens over this one, which must still play a pick when shown again.
        start();
        click(ICONS[1]);
        click(R.id.imageViewColorHealing);
        // Colour healing stopped the music, so a new pick must start playback again.
        click(ICONS[2]);
        assertTrue(MainActivity.mediaPlayerM.isPlaying());
    }

    @Test
    public void colorHealingWithoutAPickShowsTheColoursInfo() {
        // With intCha still 0, colour healing shows the colours image and opens no screen.
        click(R.id.imageViewColorHealing);
        assertEquals(R.drawable.color_healing, dialogImage(ShadowDialog.getLatestDialog()));
        assertNull(nextStarted());
    }

    @Test
    public void infoShowsTheDialogOfTheCurrentPick() {
        for (int n = 0; n <= 7; n++) {
            // Sets the pick directly, which also reaches 6 and 7 without going through the buy
            // dialog.
            activity.intCha = n;
            click(R.id.imageViewInfo);
            Dialog info = ShadowDialog.getLatestDialog();
            assertTrue(info.isShowing());
            assertEquals(INFO_IMAGES[n], dialogImage(info));
            // Closes each dialog before the next pick.
            info.dismiss();
        }
    }

    @Test
    public void stopEndsTheMusicHidesTitlesAndAurasAndRestarts() {
        click(ICONS[3]);
        MediaPlayer music = MainActivity.mediaPlayerM;
        click(R.id.imageViewPlayStop1);
        assertFalse(music.isPlaying());
        for (int n = 1; n <= 7; n++) {
            assertEquals(View.INVISIBLE, visibility(TITLES[n]));
            assertEquals(View.INVISIBLE, visibility(AURAS[n]));
        }
        // Stop restarts the app by launching MainActivity again and finishing this one.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeStepsWithinZeroToFifteen() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // 13 minus one step gives 12. Two plus steps give 14, and the stream then clamps at 0 and
        // 15 as asserted.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 13, 0);
        click(R.id.imageViewVolMinus);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.imageViewVolPlus);
        click(R.id.imageViewVolPlus);
        assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        click(R.id.imageViewVolMinus);
        assertEquals(0, MainActivity.volume);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        click(R.id.imageViewVolPlus);
        assertEquals(15, MainActivity.volume);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backOpensTheRateDialog() {
        click(ICONS[2]);
        MediaPlayer music = MainActivity.mediaPlayerM;
        // Back shows the rate dialog instead of leaving.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(activity.isFinishing());
        rate.findViewById(R.id.buttonRate).performClick();
        assertOpens(MARKET + APP);
        rate.findViewById(R.id.buttonBuy).performClick();
        assertOpens(MARKET + PRO);
        rate.findViewById(R.id.buttonCancek).performClick();
        assertFalse(rate.isShowing());
        // Cancel only closes the dialog, so the music keeps playing.
        assertTrue(music.isPlaying());

        activity.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        // Exit stops the music and finishes the activity.
        rate.findViewById(R.id.buttonExit).performClick();
        assertFalse(music.isPlaying());
        assertFalse(rate.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreApp() {
        // With activity checking on, startActivity throws ActivityNotFoundException for any intent
        // nothing resolves. That makes the store URIs fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String id : new String[] {APP, PRO}) {
            // Registers a resolver only for the web URI of each package id, so only the web
            // fallback can start.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + id)), browser);
        }
        click(ICONS[6]);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuyy).performClick();
        assertOpens(WEB + PRO);
        click(ICONS[7]);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuyy).performClick();
        assertOpens(WEB + PRO);
        click(R.id.imageViewColorHealing);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy2).performClick();
        assertOpens(WEB + PRO);
        // Sets pick 6 directly to reach the second buy dialog through a locked pick.
        activity.intCha = 6;
        click(R.id.imageViewColorHealing);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonBuy2).performClick();
        assertOpens(WEB + PRO);
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.buttonRate).performClick();
        assertOpens(WEB + APP);
        rate.findViewById(R.id.buttonBuy).performClick();
        assertOpens(WEB + PRO);
        // Nothing beyond the expected web intents was recorded.
        assertNull(nextStarted());
    }
}
