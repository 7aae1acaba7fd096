/*
 * Drives each of the five chakra screens and checks five behaviours: opening plays and loops the
 * screen's own track while sign and aura animate, the animation button cycles the sign, info shows
 * that chakra's image, volume stays within 0 to 15, and stop, back or the session timer return to
 * the main screen. The create listener records every player, and open() empties that list first,
 * so track() only searches players made for the screen just opened. MainActivity's static timer
 * value is shared with the screens, so tests that shorten it set it before opening a screen.
 */
package com.dev.tibetan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.animation.Animation;

import com.dev.tibetanhealing.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Chakra1 to Chakra5 are five copies of one screen: each test goes over all five. */
@RunWith(RobolectricTestRunner.class)
public class ChakraScreensTest {

    /**
     * Indexed by chakra number 1 to 5, so slot 0 is never read. Chakra 1 maps to the C7 sign and
     * chakra 5 to C3.
     */
    static final int[] SIGNS = {0, R.id.imageViewSignC7, R.id.imageViewSignC6, R.id.imageViewSignC5,
            R.id.imageViewSignC4, R.id.imageViewSignC3};
    static final int[] AURAS = {0, R.id.imageViewSign1Aura, R.id.imageViewSign2Aura, R.id.imageViewSign3Aura,
            R.id.imageViewSign4Aura, R.id.imageViewSign5Aura};

    /**
     * Filled by the create listener and emptied by open(). It can hold several players, so track()
     * picks by source.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    Activity screen;

    @Before
    public void knowMedia() {
        MainActivityTest.knowAllMedia();
        // The listener also sees players from earlier screens in the same test, which is why
        // open() clears the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    void open(int n) {
        players.clear();
        // SCREENS holds plain Class<?> values, so asSubclass gives buildActivity a type it
        // accepts. setup() runs the screen up to resumed, so its track already plays when the
        // asserts run.
        screen = Robolectric.buildActivity(MainActivityTest.SCREENS[n].asSubclass(Activity.class)).setup().get();
    }

    /** The screen's own track, the player that plays it. */
    MediaPlayer track(int n) {
        for (MediaPlayer player : players) {
            // Matches on the raw resource id the player was created from and returns the first
            // match.
            if (shadowOf(player).getSourceResId() == MainActivityTest.TRACKS[n]) {
                return player;
            }
        }
        throw new AssertionError("no player for chakra " + n);
    }

    Animation field(String name) throws Exception {
        // getField only finds public fields, so each screen must expose its animations publicly.
        // Reflection is used because the five screen classes share no shown type.
        return (Animation) screen.getClass().getField(name).get(screen);
    }

    void click(int id) {
        screen.findViewById(id).performClick();
    }

    void assertLeftForMain(MediaPlayer music) {
        assertFalse(music.isPlaying());
        // nextStarted() takes one intent off the queue, so this call consumes the start of
        // MainActivity.
        assertEquals(MainActivity.class.getName(), MainActivityTest.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Idling a minute lets any delayed callback the screen posted run. If a timer were still
        // pending, it would start another activity and the next assert would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNull("the timer still runs", MainActivityTest.nextStarted());
    }

    @Test
    public void openingPlaysTheOwnTrackAndAnimatesSignAndAura() throws Exception {
        for (int n = 1; n <= 5; n++) {
            open(n);
            assertTrue(track(n).isPlaying());
            assertTrue(track(n).isLooping());
            // assertSame demands the very instance held in the field, not just an equal animation.
            assertSame(field("rotateSign"), screen.findViewById(SIGNS[n]).getAnimation());
            assertSame(field("fade"), screen.findViewById(AURAS[n]).getAnimation());
        }
    }

    @Test
    public void theAnimationButtonCyclesTheSign() throws Exception {
        for (int n = 1; n <= 5; n++) {
            open(n);
            // The screen opens showing rotateSign, so the clicks go in, out, speed, sign and then
            // back to in. This shows the cycle wraps after four steps.
            for (String name : new String[] {"rotateIn", "rotateOut", "rotateSpeed", "rotateSign", "rotateIn"}) {
                click(R.id.imageViewAnim);
                assertSame(name, field(name), screen.findViewById(SIGNS[n]).getAnimation());
            }
        }
    }

    @Test
    public void infoShowsTheChakraInfo() {
        for (int n = 1; n <= 5; n++) {
            open(n);
            click(R.id.imageViewInfo);
            Dialog info = ShadowDialog.getLatestDialog();
            assertTrue(info.isShowing());
            assertEquals(MainActivityTest.INFO_IMAGES[n], MainActivityTest.dialogImage(info));
        }
    }

    @Test
    public void volumeStepsWithinZeroToFifteen() throws Exception {
        for (int n = 1; n <= 5; n++) {
            open(n);
            AudioManager audio = screen.getSystemService(AudioManager.class);
            // getInt(null) only works because volume is a static field on each screen.
            java.lang.reflect.Field volume = screen.getClass().getField("volume");
            // 13 minus one step gives 12. Two plus steps from there give 14.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 13, 0);
            click(R.id.imageViewVolMinus);
            assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            click(R.id.imageViewVolPlus);
            click(R.id.imageViewVolPlus);
            assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            // At 0 a minus press must leave both the field and the stream at 0.
            click(R.id.imageViewVolMinus);
            assertEquals(0, volume.getInt(null));
            assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
            // At 15 a plus press must leave both at 15.
            click(R.id.imageViewVolPlus);
            assertEquals(15, volume.getInt(null));
            assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void stopOrBackLeavesForTheMainScreen() {
        // Shortened before opening any screen and put back to 40000000 at the end, so later tests
        // see the usual value.
        MainActivity.timerChakraSetTo = 30000;
        for (int n = 1; n <= 5; n++) {
            open(n);
            click(R.id.imageViewPlayStop1);
            assertLeftForMain(track(n));
            open(n);
            // Back must behave exactly like the stop button.
            screen.onBackPressed();
            assertLeftForMain(track(n));
        }
        MainActivity.timerChakraSetTo = 40000000;
    }

    @Test
    public void theSessionTimerLeavesForTheMainScreenAndResetsItself() {
        for (int n = 1; n <= 5; n++) {
            // Set inside the loop because the previous round's timer reset it to 40000000.
            MainActivity.timerChakraSetTo = 30000;
            open(n);
            assertNull(MainActivityTest.nextStarted());
            assertFalse(screen.isFinishing());
            // With the value at 30000, idling 30 seconds is expected to fire the screen's timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            // The three-argument form compares as doubles, and a delta of 0 demands exactly
            // 40000000.
            assertEquals(40000000, MainActivity.timerChakraSetTo, 0);
            assertLeftForMain(track(n));
        }
    }
}
