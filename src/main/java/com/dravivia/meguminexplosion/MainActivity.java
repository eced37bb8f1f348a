/*
 * Runs a tap game screen: each tap on the main button raises a counter that is saved to shared
 * preferences and read back on start, then picks one of six weighted outcomes that plays a sound
 * from a single-stream SoundPool and swaps the button image and message. onCreate builds all state
 * and wires the click listener, which drives everything after that. Banner, interstitial and
 * rewarded ads load in onCreate. At 1000 taps the screen asks for a name, and tap 1001 shows the
 * rewarded ad, whose close callback plays the win track through play() and greets that name.
 */
package com.dravivia.meguminexplosion;

import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

private com.google.android.gms.ads.AdView mAdView;
private InterstitialAd mInterstitialAd;
/**
 * Loaded once in onCreate and shown only on the tap that makes the score 1001; nothing reloads it
 * after showing.
 */
RewardedAd rewardedAd;


    TextView message;
    EditText editText;
    // TextView that will show the
    // number of clicks
    TextView textScore;
    ProgressBar progressBar;

    // Variable to store number of clicks
    int score = 0;
    /**
     * Holds the six tap sounds; built in onCreate with one stream and released in onDestroy.
     */
    private SoundPool soundPool;
    /**
     * Win-track player; null whenever no track is prepared, so play() creates it on demand and
     * stopPlayer() returns it to null.
     */
    MediaPlayer rickRoll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The load callbacks do nothing; readiness is checked later with isLoaded() when the score
        // reaches 1001.
        rewardedAd = new RewardedAd(this, "YOUR_REWARDED_AD_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        editText = findViewById(R.id.editTextName);
        progressBar = findViewById(R.id.progressBar);

        // SoundPool.Builder and AudioAttributes need API 21, so older devices use the constructor
        // form with the same one-stream limit on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();

            // With one stream, at most one tap sound plays at a time, so rapid taps don't stack
            // sounds.
            this.soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttrib)
                    .build();
        }
                else {
            this.soundPool = new SoundPool (1, AudioManager.STREAM_MUSIC, 0);
        }

        // load() returns sound IDs at once while decoding goes on in the background; these IDs are
        // final locals so the click listener can capture them.
        final int soundName = soundPool.load(this, R.raw.sound_name,1);
        final int soundExplosion = soundPool.load(this, R.raw.sound_explosion,1);
        final int soundCat = soundPool.load(this, R.raw.sound_cat,1);
        final int soundSword = soundPool.load(this, R.raw.sound_sword,1);
        final int soundKazuma = soundPool.load(this, R.raw.sound_kazuma,1);
        final int soundWow = soundPool.load(this, R.raw.sound_wow,1);



// Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });



        // The banner loads once here and is not refreshed by taps.
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());


        //interstitial
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is reloaded on every tap and shown only at hundred-tap milestones.
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // Fetches the score
        // stored in the sharedPreferences
        SharedPreferences sp = getSharedPreferences("MyAwesomeScore", MODE_PRIVATE);
        // Defaults to 0 on first launch, when the file has no score key yet; every tap writes the
        // same file and key.
        score = sp.getInt("score", 0);

        textScore = findViewById(R.id.textScore);                 // Connects variable to ID
        textScore.setText(String.valueOf(score));

        // for Dravivia appearance randomization
        message = findViewById(R.id.message);
        // One Random is reused across all taps rather than created per click.
        final Random myRandom = new Random();
        final Button buttonDravivia = findViewById(R.id.button);
        buttonDravivia.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {                   // BUTTON CLICK TRIGGER

                //reload the interstitial
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                // Updates Score
                progressBar.setProgress(score);
                score++;
                textScore.setText(String.valueOf(score));

                // Stores score UPON CLICK in FILENAME "MyAwesomeScore"
                SharedPreferences sp = getSharedPreferences("MyAwesomeScore", MODE_PRIVATE);            // declares filename as MyAwesomeScore
                SharedPreferences.Editor myEdit = sp.edit();                                            // allows us to write and edit
                myEdit.putInt("score", score);                                                          // puts score into the editor
                // commit() writes synchronously, so the stored score already matches the counter
                // before the outcome is chosen.
                myEdit.commit();

                // nextInt(100) gives 0 to 99, and the chain below splits that range into weights
                // of 50, 25, 13, 4, 7 and 1 percent; for example 90 falls in 88 to 91 and shows
                // the cat, while only 99 reaches the last branch.
                int myNum = myRandom.nextInt(100);

                //on click choose sound to play and dravivia appearance from 6 sounds

                if (myNum < 50) {
                    // Arguments are full left and right volume, priority 1, no loop and normal
                    // playback rate; the same pattern repeats in each branch.
                    soundPool.play(soundName, 1, 1, 1, 0, 1);
                    buttonDravivia.setBackgroundResource(R.drawable.dravivia_hands);
                    message.setText("My name is Dravivia");
                }
                else if(myNum >= 50 && myNum < 75){
                    soundPool.play(soundExplosion, 1, 1, 1, 0, 1);
                    buttonDravivia.setBackgroundResource(R.drawable.dravivia_regular);
                    message.setText("Explosion");
                }
                else if(myNum >= 75 && myNum < 88){
                    soundPool.play(soundSword, 1, 1, 1, 0, 1);
                    buttonDravivia.setBackgroundResource(R.drawable.dravivia_tpose);
                    message.setText("Chun-Chun Maru sword. (T Posing cosplayers are the best))");
                }
                else if(myNum >= 88 && myNum < 92){
                    soundPool.play(soundCat, 1, 1, 1, 0, 1);
                    buttonDravivia.setBackgroundResource(R.drawable.dravivia_cat);
                    message.setText("Chomusuke. She's Chomusuke)");
                }
                else if (myNum >= 92 && myNum < 99){
                    soundPool.play(soundKazuma, 1, 1, 1, 0, 1);
                    buttonDravivia.setBackgroundResource(R.drawable.dravivia_kazuma);
                    message.setText("Kazuma Kazuma Kazuma Kazuma Kazuma Kazuma Kazuma Kazuma)");
                }
                else {
                    soundPool.play(soundWow, 1, 1, 1, 0, 1);
                    buttonDravivia.setBackgroundResource(R.drawable.dravivia_wow);
                    message.setText("Doritos Dravivia. Wow, dude. You had like 1% to get this.)");
                }

                // INTERSTITIAL
                if (score % 100 == 0 && score != 1000) {  // every 100 taps, except at 1000
                    // Reached at 100, 200 through 900, then 1100 and onward, skipping 1000 where
                    // the trophy screen takes over; if no ad is ready, the milestone passes with
                    // only a log line.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }

                // Reveals custom username thing once score reaches 1000, prompts user to enter name
                if (score == 1000){
                    // autoPause pauses every active stream of this pool, so the tap sound chosen
                    // above does not overlap the win track started by play().
                    soundPool.autoPause();
                    play();
                    message.setText("WOOOOOOW. You reached 1k taps. Tell me your name, champion.");
                    // The name field stays visible for exactly one tap; tap 1001 hides it, and its
                    // text is read later in the rewarded ad's close callback.
                    editText.setVisibility(View.VISIBLE);
                    buttonDravivia.setBackgroundResource(R.drawable.trophy);
                }

                //show ad here and then name "you are the best"
                if (score == 1001){
                    soundPool.autoPause();

                    editText.setVisibility(View.INVISIBLE);

                    // If the rewarded ad isn't ready here, the greeting never appears, since the
                    // saved score moves past 1001 and never returns to it.
                    if (rewardedAd.isLoaded()) {
                        RewardedAdCallback adCallback = new RewardedAdCallback() {
                            @Override
                            public void onRewardedAdOpened() {
                                // Ad opened.
                            }

                            @Override
                            public void onRewardedAdClosed() {
                                //get the user name
                                String userName = editText.getText().toString();


                                //message
                                buttonDravivia.setBackgroundResource(R.drawable.trophy);
                                // play() is called again here; if the earlier win track finished,
                                // its completion listener released it and this builds a new
                                // player.
                                play();
                                message.setText(userName + ", you are the BEST");

                            }

                            @Override
                            public void onUserEarnedReward(RewardItem reward) {
                                // User earned reward.
                            }

                            @Override
                            public void onRewardedAdFailedToShow(AdError adError) {
                                // Ad failed to display.
                                Log.d("TAG", "Reward ad failed to show");
                            }
                        };
                        // The activity is passed as the host; the greeting happens only in
                        // onRewardedAdClosed, after the user dismisses the ad.
                        rewardedAd.show(MainActivity.this, adCallback);
                    } else {
                        Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                    }
                }
            }
        });
    }

    //Sound methods
    public void play(){
        // A call while a player already exists skips creation and only calls start() on it.
        if(rickRoll == null)
        {
            // MediaPlayer.create returns a prepared player, which is why start() can follow
            // directly without a prepare step.
            rickRoll = MediaPlayer.create(this, R.raw.sound_win);
            rickRoll.setOnCompletionListener (new MediaPlayer.OnCompletionListener(){
                                                  @Override
                                                  public void onCompletion(MediaPlayer mp)
                                                  {
                                                      // Releasing on completion frees the player and nulls
                                                      // the field, so the next play() builds a fresh one.
                                                      stopPlayer();
                                                  }
                                              }
            );
        }
        rickRoll.start();

    }

    public void stopPlayer()
    {
        // The null check lets this run twice, for example on completion and again in onStop,
        // without touching a released player.
        if (rickRoll != null)
        {
            rickRoll.release();
            rickRoll = null;

        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Frees the win track when the screen is hidden; play() recreates it if it is needed
        // again.
        stopPlayer();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The pool holds the loaded tap sounds; a new screen's onCreate builds and loads its own.
        soundPool.release();
    }

}
