/*
 * Shows a full-screen player for a list of tracks passed in the launching intent and drives an
 * SCMusicService that it binds and starts in onStart. onCreate reads the tracks, start index and
 * shuffle flag and fills the views for the first track. Once the service connects, the activity
 * either starts playback at that index or, when the index is -1, mirrors whatever the service is
 * already playing. A handler polls the service position every second to move the seek bar, while
 * local broadcasts from the service call updatePlayerInfo to refresh the title, counts, artwork,
 * play button and favorite icon. Click handlers forward transport, repeat, shuffle and seek
 * actions to the service, the sleep timer goes through AlarmManager with its due time kept under
 * "timeset", and favorites are read and written through FavoriteDbHelper.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rey.material.app.Dialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

import mobi.weltevio.soundcloudv2.adapter.PlayerTracksAdapter;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.broadcast.BrMusicTimer;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.format.DateFormatter;
import mobi.weltevio.soundcloudv2.format.NumberFormatter;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.service.SCMusicService;
import mobi.weltevio.soundcloudv2.view.FontView;
import mobi.weltevio.soundcloudv2.view.TimerDialog;

import soundcloud.com.soundhound.com.us.R;

import tracking.analytics.AnalyticsTracker;

public class PlayerActivity extends AppCompatActivity implements PlayerTracksAdapter.OnTrackClickListener, TimerDialog.TimerListener {

    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrent;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.ivPlay)
    ImageView btnPlay;
    @BindView(R.id.seekMusic)
    SeekBar seekMusic;
    @BindView(R.id.fvTitle)
    FontView fvTitle;
    @BindView(R.id.fvLikeCount)
    FontView fvLikeCount;
    @BindView(R.id.fvPlayCount)
    FontView fvPlayCount;
    @BindView(R.id.ivHideList)
    ImageView ivHideList;
    @BindView(R.id.rvTracks)
    RecyclerView rvTracks;
    @BindView(R.id.ivShuffle)
    ImageView ivShuffle;
    @BindView(R.id.ivRepeat)
    ImageView ivRepeat;
    @BindView(R.id.ivPrev)
    ImageView ivPrev;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivTimer)
    ImageView ivTimer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlSeekbarControl)
    RelativeLayout rlSeekbarControl;
    @BindView(R.id.rlLeftBar)
    RelativeLayout rlLeftBar;
    @BindView(R.id.vBackgroundTrack)
    View vBackgroundTrack;
    @BindView(R.id.vBackground30)
    View vBackground30;
    /**
     * Comes from the "shuffle" intent extra; when true, onCreate replaces startIndex with a random
     * one and onServiceConnected turns on shuffle in the service before playing.
     */
    private boolean shuffle;
    /**
     * The same list is handed to the adapter and to the service, so the indices the service
     * reports are positions in this list.
     */
    private ArrayList<TrackResponse> tracks;
    /**
     * Length of the current track in milliseconds, taken from the service on connect and on the
     * getduration broadcast; it is the divisor when converting between position and seek-bar
     * percentage.
     */
    private int duration;
    /**
     * Backing buffer for timeFormatter; formatTime empties it before each use because Formatter
     * appends to it.
     */
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    /**
     * -1 means attach to the service's current playback instead of starting a track.
     */
    private int startIndex;
    private SCMusicService playerService;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every receiver and click
     * handler checks it before touching playerService.
     */
    private boolean serviceBound;
    /**
     * Non-null once onStart has bound the service, which keeps later onStart calls from binding
     * again.
     */
    private Intent serviceIntent;
    private PlayerTracksAdapter tracksAdapter;
    /**
     * Created while the activity is being built, so it posts to the main thread and
     * progressRunnable may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms whether or not the service is bound; only removeCallbacks in
     * onDestroy ends the loop.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (serviceBound) {
                int msecOfCurrent = playerService.getPosition();
                // A position at or past the end shows as zero, which also covers a duration of 0
                // with a position of 0.
                if (msecOfCurrent >= duration) {
                    seekMusic.setProgress(0);
                    tvCurrent.setText(formatTime(0));
                } else {
                    if (duration != 0) {
                        tvCurrent.setText(formatTime(msecOfCurrent));
                        // The seek bar works as a 0–100 percentage: 50000 ms into a 200000 ms
                        // track gives 50000 * 100 / 200000 = 25.
                        seekMusic.setProgress(msecOfCurrent * 100 / duration);
                    }
                }
                Log.wtf("PlayerRunner", "current: " + msecOfCurrent + "\tdura: " + duration);
            }
            handler.postDelayed(progressRunnable, 1000);
        }
    };
    /**
     * Reacts to "local.broadcast.getduration", sent once the service knows the new track's length,
     * and replaces any N/A label with the real duration.
     */
    private BroadcastReceiver durationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (serviceBound) {
                duration = playerService.getDuration();
                tvDuration.setText(formatTime(duration));
            }
        }
    };
    /**
     * Registered for both the completion and the end-of-list actions; only the end-of-list action
     * also blanks the duration label and rewinds the time label and seek bar to zero.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (serviceBound) {
                if (intent.getAction().equals("local.broadcast.end.list")) {
                    updatePlayerInfo(true);
                    tvCurrent.setText(formatTime(0));
                    seekMusic.setProgress(0);
                    Log.wtf("PlayerRunner", "reset progress");
                } else
                    updatePlayerInfo(false);
            }
        }
    };
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (serviceBound) {
                updatePlayerInfo(false);
            }
        }
    };
    private SharedPreferences prefs;
    /**
     * Each of the four registered actions leads to the same refresh; the service state is read
     * again rather than taken from the intent.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!serviceBound) return;
            switch (intent.getAction()) {
                case "notification.player.prev":
                    updatePlayerInfo(false);
                    break;
                case "notification.player.next":
                    updatePlayerInfo(false);
                    break;
                case "notification.player.play":
                    updatePlayerInfo(false);
                    break;
                case "local.broadcast.pause.music":
                    updatePlayerInfo(false);
                    break;
            }
        }
    };
    /**
     * Captured in onCreateOptionsMenu; updatePlayerInfo and the favorite handler change the
     * favorite icon through it.
     */
    private Menu optionsMenu;
    /**
     * Callbacks for service binding, passed to bindService()
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        //binding
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            //get service
            SCMusicService.LocalBinder binder = (SCMusicService.LocalBinder) service;
            playerService = binder.getService();
            serviceBound = true;
            // The list must reach the service before playTrack so that the index refers to this
            // list.
            playerService.setTracks(tracks);
            if (startIndex != -1) {
                // Shuffle is switched on before playTrack, so the service is already in shuffle
                // mode when the first track starts.
                if (shuffle) {
                    playerService.setShuffle(true);
                }

                playerService.playTrack(startIndex);
            } else {
                // With no start index, the activity is reattaching to existing playback, so every
                // view is filled from the service's current index and state instead of the intent.
                tracksAdapter.setSelectedPosition(playerService.getCurrentIndex());
                rvTracks.smoothScrollToPosition(playerService.getCurrentIndex());

                if (tracks.get(playerService.getCurrentIndex()).getArtwork_url() != null && !tracks.get(playerService.getCurrentIndex()).getArtwork_url().equals("")) {
                    Glide.with(PlayerActivity.this).load(toLargeArtworkUrl(tracks.get(playerService.getCurrentIndex()).getArtwork_url())).into(PlayerActivity.this.ivBackground);
                }
                fvTitle.setText(tracks.get(playerService.getCurrentIndex()).getTitle());
                fvLikeCount.setText(NumberFormatter.getInstance().formatCount(tracks.get(playerService.getCurrentIndex()).getLikes_count()));
                fvPlayCount.setText(NumberFormatter.getInstance().formatCount(tracks.get(playerService.getCurrentIndex()).getPlayback_count()));
                // Duration is read directly here because the getduration broadcast for this track
                // may have been sent before this receiver was registered.
                duration = playerService.getDuration();
                tvDuration.setText(formatTime(duration));
                if (playerService.isPlaying()) {
                    btnPlay.setImageResource(R.drawable.btn_pause);
                } else {
                    btnPlay.setImageResource(R.drawable.btn_play);
                }


            }

            // Starts the once-per-second polling loop now that getPosition can be called.
            handler.post(progressRunnable);
            // repeat mode: 0 = off, 1 = repeat one, 2 = repeat all
            switch (playerService.getRepeatMode()) {
                case 0:
                    ivRepeat.setAlpha(0.5f);
                    break;
                case 2:
                    ivRepeat.setImageResource(R.drawable.btn_replace_all);
                    ivRepeat.setAlpha(1.0f);
                    break;
                case 1:
                    ivRepeat.setImageResource(R.drawable.btn_replace_1);
                    ivRepeat.setAlpha(1.0f);
                    break;
            }
            if (playerService.isShuffle()) {
                ivShuffle.setAlpha(1f);
            } else {
                ivShuffle.setAlpha(0.5f);
            }
            // A menu made before the service was bound has not shown the track's favorite state.
            supportInvalidateOptionsMenu();

        }

        //unbinding
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };


    /**
     * Builds the launch intent with the "data" and "index" extras; no "shuffle" extra is set, so
     * getBoolean reads false, and an index of -1 makes the activity follow the service's current
     * track.
     */
    public static Intent createIntent(Context context, ArrayList<TrackResponse> value, int index) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putParcelableArrayListExtra("data", value);
        intent.putExtra("index", index);
        return intent;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3725000 ms gives 3725 s, which shows as
     * "1:02:05", while 125000 ms gives 125 s and shows as "02:05" because the hour part is dropped
     * when it is zero.
     */
    private String formatTime(int millisecs) {

        int secs = millisecs / 1000;

        int seconds = secs % 60;
        int minutes = (secs / 60) % 60;
        int hours = secs / 3600;

        // Clears the shared builder, since timeFormatter would otherwise append to the previous
        // result.
        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : timeFormatter.format("%02d:%02d", minutes, seconds).toString();

    }

    /**
     * String.replace swaps every "-large" in the URL for "-t500x500"; a URL without that text
     * comes back unchanged.
     */
    public String toLargeArtworkUrl(String current) {

        return current.replace("-large", "-t500x500");
    }

    /**
     * Loads one banner ad and shows the view only when an ad arrives, hiding it on failure so it
     * takes no space.
     */
    public void setupAdView() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);


            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

            }
        });


        adView.loadAd(adRequest);
    }

    /**
     * total is a delay in milliseconds; for example, 1800000 schedules the BrMusicTimer broadcast
     * 30 minutes from now, and RTC_WAKEUP lets it fire while the device sleeps.
     */
    @Override
    public void onTimeSet(int total) {
        //set a pending intent to be fired when the countdown is finished
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // The request code and intent match those in onTimerCancel, so both obtain an equal
            // PendingIntent; cancel can then remove this alarm, and setting a new one replaces the
            // old one.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 8852,
                    new Intent(this, BrMusicTimer.class), 0);

            long toSet = System.currentTimeMillis() + total;
            alarmMgr.set(AlarmManager.RTC_WAKEUP, toSet, alarmIntent);
            AnalyticsTracker.log("Timer set: " + toSet + "\nCurrent: " + System.currentTimeMillis() + "\nParams: " + total);
            // The absolute due time is stored in the same "pref" file that prefs reads, so the
            // timer icon and TimerDialog can show the pending state later.
            getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putLong("timeset", toSet).apply();
            ivTimer.setAlpha(1f);
        }

    }

    @Override
    public void onTrackClick(int position, TrackResponse litem) {
        if (serviceBound) {
            playerService.playTrack(position);

            updatePlayerInfo(true);

        }

    }

    /**
     * Refreshes every per-track view from the service's current index; it is called after track
     * changes and from the broadcast receivers, and setDuration true replaces the duration text
     * with the N/A string.
     */
    public void updatePlayerInfo(boolean setDuration) {
        int index = playerService.getCurrentIndex();
        fvTitle.setText(tracks.get(index).getTitle());
        fvLikeCount.setText(NumberFormatter.getInstance().formatCount(tracks.get(index).getLikes_count()));
        fvPlayCount.setText(NumberFormatter.getInstance().formatCount(tracks.get(index).getPlayback_count()));
        if (setDuration)
            tvDuration.setText(R.string.na);
        if (tracks.get(index).getArtwork_url() != null && !tracks.get(index).getArtwork_url().equals("")) {
            Glide.with(PlayerActivity.this).load(toLargeArtworkUrl(tracks.get(index).getArtwork_url())).into(PlayerActivity.this.ivBackground);
        }

        // Pause is shown at first and then corrected in the bound block below, which decides the
        // final icon from the service state.
        btnPlay.setImageResource(R.drawable.btn_pause);
        tracksAdapter.setSelectedPosition(index);
        rvTracks.smoothScrollToPosition(index);
        // The timer icon is lit whenever a non-zero "timeset" is stored; the stored time is not
        // compared with the current time.
        if (prefs.getLong("timeset", 0) != 0) {
            ivTimer.setAlpha(1f);
        } else {
            ivTimer.setAlpha(0.5f);
        }
        if (serviceBound) {
            // A pending resume shows the play icon even while loading; otherwise pause is shown
            // only while the service is playing or loading.
            if (playerService.isPendingResume()) {
                btnPlay.setImageResource(R.drawable.btn_play);
            } else {
                if (!playerService.isPlaying() && !playerService.isLoading()) {
                    btnPlay.setImageResource(R.drawable.btn_play);
                } else {
                    btnPlay.setImageResource(R.drawable.btn_pause);
                }
            }
            // Favorite state is looked up by the track id converted to a string, the same key used
            // when removing favorites.
            if (FavoriteDbHelper.isLikedTrack(this, tracks.get(playerService.getCurrentIndex()).getId() + "")) {
                optionsMenu.findItem(R.id.action_favorite).setIcon(R.drawable.btn_favorite);
            } else {
                optionsMenu.findItem(R.id.action_favorite).setIcon(R.drawable.btn_add_favorite_player);

            }
        }
    }

    @Override
    public void onTimerCancel() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 8852,
                    new Intent(this, BrMusicTimer.class), 0);
            alarmMgr.cancel(alarmIntent);
            prefs.edit().remove("timeset").apply();
            ivTimer.setAlpha(0.5f);
        }
    }

    @OnClick(R.id.ivHideList)
    public void hideList() {
        if (rvTracks.getVisibility() == View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.show_track_list);
            rvTracks.startAnimation(anim);
            vBackgroundTrack.startAnimation(anim);
            rvTracks.setVisibility(View.VISIBLE);
            vBackgroundTrack.setVisibility(View.VISIBLE);
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_track_list);
            rvTracks.startAnimation(anim);
            vBackgroundTrack.startAnimation(anim);
            rvTracks.setVisibility(View.GONE);
            vBackgroundTrack.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ivBackground)
    public void onBackGroundClick() {
        if (rlLeftBar.getVisibility() == View.VISIBLE) {
            Animation outLeftBar = AnimationUtils.loadAnimation(this, R.anim.hide_left_bar);
            Animation outSeekBarControl = AnimationUtils.loadAnimation(this, R.anim.hide_seekbar_control);
            rlLeftBar.startAnimation(outLeftBar);
            vBackground30.startAnimation(outSeekBarControl);
            rlSeekbarControl.startAnimation(outSeekBarControl);
            rlLeftBar.setVisibility(View.GONE);
            vBackground30.setVisibility(View.GONE);
            rlSeekbarControl.setVisibility(View.GONE);
        } else {
            Animation inLeftBar = AnimationUtils.loadAnimation(this, R.anim.show_left_bar);
            Animation inSeekBarControl = AnimationUtils.loadAnimation(this, R.anim.show_seekbar_control);
            rlLeftBar.startAnimation(inLeftBar);
            vBackground30.startAnimation(inSeekBarControl);
            rlSeekbarControl.startAnimation(inSeekBarControl);
            rlLeftBar.setVisibility(View.VISIBLE);
            vBackground30.setVisibility(View.VISIBLE);
            rlSeekbarControl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.vBackground30)
    public void onBackground30Click(){
        //do it for prevent background action
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        AnalyticsTracker.trackScreen(PlayerActivity.class.getSimpleName());
        ButterKnife.bind(this);
        setupAdView();

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);

        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        // The extras written by createIntent are required here; the tracks, index and shuffle flag
        // all come from them.
        tracks = getIntent().getExtras().getParcelableArrayList("data");
        startIndex = getIntent().getExtras().getInt("index");
        shuffle = getIntent().getExtras().getBoolean("shuffle");

        if (shuffle) {
            Random rand = new Random();
            // Takes the remainder modulo the list size to pick the start row; this index replaces
            // the one passed in the intent.
            int index = Math.abs(rand.nextInt()) % tracks.size();
            AnalyticsTracker.log("Random player %d / %d", index, tracks.size());
            startIndex = index;

        }


        // With -1 nothing is filled here; onServiceConnected fills the views from the service
        // instead.
        if (startIndex != -1) {
            if (tracks.get(startIndex).getArtwork_url() != null && !tracks.get(startIndex).getArtwork_url().equals("")) {
                Glide.with(this).load(toLargeArtworkUrl(tracks.get(startIndex).getArtwork_url())).into(this.ivBackground);
            } else {
                // Tracks without artwork show a bundled placeholder image instead of keeping the
                // previous background.
                Glide.with(this).load(R.drawable.no_any_file_found).into(this.ivBackground);
            }
            fvTitle.setText(tracks.get(startIndex).getTitle());
            fvLikeCount.setText(NumberFormatter.getInstance().formatCount(tracks.get(startIndex).getLikes_count()));
            fvPlayCount.setText(NumberFormatter.getInstance().formatCount(tracks.get(startIndex).getPlayback_count()));
        }
        if (prefs.getLong("timeset", 0) != 0) {
            ivTimer.setAlpha(1f);
        } else {
            ivTimer.setAlpha(0.5f);
        }
        seekMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // Seeking is ignored while the service is loading; otherwise the percentage
                // becomes milliseconds, so 25 on a 200000 ms track seeks to 25 / 100 * 200000 =
                // 50000.
                if (serviceBound && !playerService.isLoading()) {
                    float position = seekMusic.getProgress() / 100f * duration;
                    playerService.seekTo((int) position);

                }

            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTracks.setLayoutManager(layoutManager);
        tracksAdapter = new PlayerTracksAdapter(this, tracks);
        // The adapter cannot highlight -1, so row 0 is selected until the service reports the real
        // index.
        tracksAdapter.setSelectedPosition(startIndex == -1 ? 0 : startIndex);
        rvTracks.smoothScrollToPosition(startIndex == -1 ? 0 : startIndex);
        tracksAdapter.setTrackClickListener(this);
        rvTracks.setAdapter(tracksAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player_menu, menu);
        optionsMenu = menu;
        if (menu != null && serviceBound) {
            AnalyticsTracker.log("Service connection menu not null");
            if (FavoriteDbHelper.isLikedTrack(this, tracks.get(playerService.getCurrentIndex()).getId() + "")) {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.btn_favorite);

            } else {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.btn_add_favorite_player);

            }
        } else {
            AnalyticsTracker.logError("Service Connection fail menu null");
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel the handler
        handler.removeCallbacks(progressRunnable);

        unbindService(serviceConnection);
    }

    @OnClick(R.id.rlLeftBar)
    public void onLeftBarClick() {
        //do it for prevent background action
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_favorite:
                if (serviceBound) {
                    // The track is taken from the service rather than from tracks, and the
                    // dialog's listener uses this same reference even if playback moves on before
                    // the user confirms.
                    final TrackResponse track = playerService.getCurrentTrack();

                    if (FavoriteDbHelper.isLikedTrack(PlayerActivity.this, track.getId() + "")) {
                        final Dialog dialog = new Dialog(this);
                        dialog.applyStyle(R.style.Material_App_Dialog_Light)
                                .title("Do you wanna remove this music from favorites ?")
                                .positiveAction("OK")
                                .negativeAction("CANCEL")
                                .positiveActionClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        FavoriteDbHelper.removeLikedTrack(PlayerActivity.this, track.getId() + "");
                                        optionsMenu.findItem(R.id.action_favorite).setIcon(R.drawable.btn_add_favorite_player);
                                        dialog.dismiss();
                                    }
                                })
                                .negativeActionClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                })
                                .cancelable(true)
                                .show();
                    } else {
                        FavoriteDbHelper.insertFuncMusic(this, new FuncMusic(track, FuncMusic.TYPE_LIKE, DateFormatter.formatDate(new Date())));
                        optionsMenu.findItem(R.id.action_favorite).setIcon(R.drawable.btn_favorite);
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(durationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    @OnClick(R.id.ivNext)
    public void onPlayNext() {
        if (serviceBound) {
            playerService.playNext();
            updatePlayerInfo(true);
        }
    }

    @OnClick(R.id.ivPlay)
    public void onPlayPause() {
        if (serviceBound) {
            if (playerService.isPlaying() || playerService.isLoading()) {
                if (playerService.isPendingResume()) {
                    playerService.setPendingResume(false);
                    btnPlay.setImageResource(R.drawable.btn_pause);
                    // The notification is refreshed here because only the pending-resume flag
                    // changed, and the service is not told to pause or resume.
                    playerService.updateNotification();

                } else {
                    playerService.pause();
                    btnPlay.setImageResource(R.drawable.btn_play);
                }
            } else {
                playerService.resume();
                btnPlay.setImageResource(R.drawable.btn_pause);
            }
        }
    }

    @OnClick(R.id.ivPrev)
    public void onPlayPrev() {
        if (serviceBound) {
            // Same flow as onPlayNext, but moving to the previous track.
            playerService.playPrevious();
            updatePlayerInfo(true);
        }
    }

    @OnClick(R.id.ivRepeat)
    public void onRepeat() {
        if (serviceBound) {
            switch (playerService.getRepeatMode()) {
                case 0:
                    ivRepeat.setImageResource(R.drawable.btn_replace_1);
                    ivRepeat.setAlpha(1.0f);
                    playerService.setRepeatMode(1);
                    break;
                case 1:
                    ivRepeat.setImageResource(R.drawable.btn_replace_all);
                    ivRepeat.setAlpha(1.0f);
                    playerService.setRepeatMode(2);
                    break;
                case 2:
                    ivRepeat.setAlpha(0.5f);
                    playerService.setRepeatMode(0);
                    break;
            }

        }
    }


    @OnClick(R.id.ivShuffle)
    public void onShuffleClick() {
        if (serviceBound) {
            boolean isShuffling = playerService.isShuffle();
            if (isShuffling) {
                ivShuffle.setAlpha(0.5f);
                Toast.makeText(this, R.string.shuffle_mode_toast, Toast.LENGTH_SHORT).show();
            } else {
                ivShuffle.setAlpha(1f);
                Toast.makeText(this, R.string.shuffle_mode_toast_on, Toast.LENGTH_SHORT).show();
            }
            playerService.setShuffle(!isShuffling);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bind and start the music service only once
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, SCMusicService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            startService(serviceIntent);
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(durationReceiver, new IntentFilter("local.broadcast.getduration"));
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("local.broadcast.completion"));
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("local.broadcast.end.list"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("local.broadcast.stop.music"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter("notification.player.prev"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter("notification.player.next"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter("notification.player.play"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter("local.broadcast.pause.music"));
    }

    @OnClick(R.id.ivTimer)
    public void onTimerClick() {
        // The dialog is given the time left in milliseconds, computed as the stored due time minus
        // the current time.
        TimerDialog modal = TimerDialog.newInstance(this, getSharedPreferences("pref", Context.MODE_PRIVATE).getLong("timeset", 0) - System.currentTimeMillis());
        modal.setListener(this);
        modal.show(getSupportFragmentManager(), "TIMER_PICKER");

    }
}
