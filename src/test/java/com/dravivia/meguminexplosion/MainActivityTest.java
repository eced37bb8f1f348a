/*
 * Robolectric tests of MainActivity that drive it only through clicks on its button and read back
 * its public views, fields and players. start() can first seed the "score" entry in the
 * "MyAwesomeScore" preferences and then builds a resumed activity, so a second start() in the same
 * test sees whatever the first activity committed. tap() clicks the button, picture() reads the
 * resource behind the button's background, and interstitialShown() scans the "Ads" log that
 * InterstitialAd.show() writes to. The ad classes here load and finish at once, so every assertion
 * can follow its tap directly.
 */
package com.dravivia.meguminexplosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric gives each test a fresh application, so preferences and logs do not leak between
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Must match the exact message InterstitialAd.show() logs, since interstitialShown() compares
     * with equals.
     */
    private static final String INTERSTITIAL_SHOWN = "Interstitial ad shown";
    private static final String CHAMPION = "WOOOOOOW. You reached 1k taps. Tell me your name, champion.";

    /**
     * MediaInfo takes a duration in milliseconds and a preparation delay, so the track lasts 1500
     * ms and prepares at once. Robolectric looks this info up by data source, so it only applies
     * if the activity opens the track by this same URI.
     */
    @Before
    public void registerWinTrack() {
        // The device decodes the track; Robolectric's player needs to be told its length.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.dravivia.meguminexplosion/" + R.raw.sound_win),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    /**
     * A null savedScore leaves the preferences as they are: empty in a fresh test, or holding what
     * an earlier activity saved. setup() runs create, start and resume, so the score is already
     * shown on return.
     */
    private ActivityController<MainActivity> start(Integer savedScore) {
        if (savedScore != null) {
            // Written before the activity is built, so that its onCreate already reads the seeded
            // value.
            RuntimeEnvironment.getApplication().getSharedPreferences("MyAwesomeScore", Context.MODE_PRIVATE)
                    .edit().putInt("score", savedScore).commit();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Button tap(MainActivity activity) {
        Button button = activity.findViewById(R.id.button);
        button.performClick();
        return button;
    }

    private static int picture(Button button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private static boolean interstitialShown() {
        // Logs pile up until ShadowLog.reset(), so this answers whether the message was logged at
        // any point so far, not only by the last tap.
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals(INTERSTITIAL_SHOWN));
    }

    @Test
    public void startShowsSavedScoreAndLoadsAds() {
        MainActivity first = start(null).get();
        assertEquals("0", first.textScore.getText().toString());
        // True right after start because RewardedAd.loadAd marks itself loaded at once.
        assertTrue(first.rewardedAd.isLoaded());

        // A second activity in the same test, seeded with 42, shows that seed instead of 0.
        assertEquals("42", start(42).get().textScore.getText().toString());
    }

    @Test
    public void tapCountsShowsAndCommitsScore() {
        MainActivity activity = start(null).get();
        tap(activity);
        tap(activity);

        assertEquals(1, activity.progressBar.getProgress());
        assertEquals("2", activity.textScore.getText().toString());
        // A new activity with no seed shows 2, so the score must already be saved after each tap.
        assertEquals("2", start(null).get().textScore.getText().toString());
    }

    @Test
    public void eachTapPlaysSoundPictureAndMessageOfOneOutcome() throws Exception {
        Map<String, int[]> outcomes = new HashMap<>();
        outcomes.put("My name is Dravivia", new int[] {R.drawable.dravivia_hands, R.raw.sound_name});
        outcomes.put("Explosion", new int[] {R.drawable.dravivia_regular, R.raw.sound_explosion});
        outcomes.put("Chun-Chun Maru sword. (T Posing cosplayers are the best))",
                new int[] {R.drawable.dravivia_tpose, R.raw.sound_sword});
        outcomes.put("Chomusuke. She's Chomusuke)", new int[] {R.drawable.dravivia_cat, R.raw.sound_cat});
        outcomes.put("Kazuma Kazuma Kazuma Kazuma Kazuma Kazuma Kazuma Kazuma)",
                new int[] {R.drawable.dravivia_kazuma, R.raw.sound_kazuma});
        outcomes.put("Doritos Dravivia. Wow, dude. You had like 1% to get this.)",
                new int[] {R.drawable.dravivia_wow, R.raw.sound_wow});

        MainActivity activity = start(null).get();
        // soundPool is private, hence the reflection to reach its shadow.
        Field field = MainActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) field.get(activity));
        // Fifty taps from 0 stay below 100, so no interstitial or thousand-tap case mixes into the
        // outcomes.
        for (int i = 0; i < 50; i++) {
            // Cleared on each pass so wasResourcePlayed reflects only the current tap.
            sounds.clearPlayed();
            Button button = tap(activity);

            int[] outcome = outcomes.get(activity.message.getText().toString());
            // Uses the message as failure text, so an unknown message shows up in the report.
            assertNotNull(activity.message.getText().toString(), outcome);
            assertEquals(outcome[0], picture(button));
            for (int[] other : outcomes.values()) {
                // Compares array identity: the matching outcome's sound must have played and every
                // other sound must not.
                assertEquals(other == outcome, sounds.wasResourcePlayed(other[1]));
            }
        }
    }

    @Test
    public void interstitialShowsEveryHundredTapsButNotAtThousand() {
        // Seeded with 99, the tap makes the score 100.
        tap(start(99).get());
        assertTrue(interstitialShown());

        ShadowLog.reset();
        // Seeded with 999, the tap makes 1000, a multiple of 100 that still must not show an
        // interstitial.
        tap(start(999).get());
        assertFalse(interstitialShown());
    }

    @Test
    public void thousandthTapCrownsChampion() {
        MainActivity activity = start(999).get();
        Button button = tap(activity);

        assertEquals(CHAMPION, activity.message.getText().toString());
        assertEquals(View.VISIBLE, activity.editText.getVisibility());
        assertEquals(R.drawable.trophy, picture(button));
        assertTrue(activity.rickRoll.isPlaying());
    }

    @Test
    public void tapAfterThousandShowsRewardedAdThenNamesTheBest() {
        // The first tap reaches 1000 and the second makes 1001, which goes through the rewarded
        // ad. Its open, reward and close callbacks all run inside show().
        MainActivity activity = start(999).get();
        tap(activity);
        activity.editText.setText("Megumin");
        activity.stopPlayer(); // so that only the closed ad can start the track again
        Button button = tap(activity);

        assertEquals(View.INVISIBLE, activity.editText.getVisibility());
        assertEquals("Megumin, you are the BEST", activity.message.getText().toString());
        assertEquals(R.drawable.trophy, picture(button));
        assertTrue(activity.rickRoll.isPlaying());

        // No name is typed here, so the message starts with an empty name.
        MainActivity nameless = start(999).get();
        tap(nameless);
        tap(nameless);
        assertEquals(", you are the BEST", nameless.message.getText().toString());
    }

    @Test
    public void winTrackIsReleasedWhenItEndsOrScreenStops() {
        ActivityController<MainActivity> controller = start(999);
        MainActivity activity = controller.get();
        tap(activity);
        MediaPlayer first = activity.rickRoll;

        // Acts as if the track reached its end; the activity must drop its player in response.
        shadowOf(first).invokeCompletionListener();
        assertNull(activity.rickRoll);
        // Playing again must build a new player rather than reuse the released one.
        activity.play();
        assertNotSame(first, activity.rickRoll);
        assertTrue(activity.rickRoll.isPlaying());

        // Going through pause to stop must release the player that is still playing.
        controller.pause().stop();
        assertNull(activity.rickRoll);
    }
}
