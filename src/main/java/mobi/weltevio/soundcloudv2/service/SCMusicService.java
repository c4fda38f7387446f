/*
 * Plays a list of tracks in the background with one MediaPlayer, and keeps an ongoing foreground
 * notification with previous, next, play and close buttons in step with playback. Callers bind
 * through LocalBinder, hand over the list with setTracks, then pick a track with playTrack.
 * playTrack records the play in the database, resets the player and fetches a stream link with
 * TrackMusicTask before preparing asynchronously. onPrepared starts playback and builds the
 * notification, and onCompletion picks what comes next from repeatMode. The flags prepared,
 * paused, ended, loading and pendingResume are shared by the control methods, the two receivers
 * and the player callbacks, and most state changes are announced with a local broadcast.
 */
package mobi.weltevio.soundcloudv2.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import mobi.weltevio.soundcloudv2.activity.MainActivity;
import mobi.weltevio.soundcloudv2.api.response.TrackMusic;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.broadcast.BrNotificationAction;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.format.DateFormatter;
import mobi.weltevio.soundcloudv2.task.TrackMusicTask;
import tracking.analytics.AnalyticsTracker;

import soundcloud.com.soundhound.com.us.R;

public class SCMusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Public and static so other classes can read it; nothing in this class reads it.
     */
    public static String authHash = "YOUR_SOUNDCLOUD_CLIENT_ID";
    private MediaPlayer player;
    private List<TrackResponse> tracks;
    /**
     * Index into tracks of the track that is playing or loading; the notification and
     * getCurrentTrack read tracks.get(currentIndex), so they need a non-empty list.
     */
    private int currentIndex = 0;
    /**
     * Read only by onCompletion, which handles 0, 1 and 2; any other value makes a finished track
     * send only the completion broadcast.
     */
    private int repeatMode;
    private boolean shuffle;
    private Random random;
    private final IBinder binder = new LocalBinder();
    // pendingResume: a pause was requested while the track was still loading
    private boolean prepared, paused, ended, loading, pendingResume;
    /**
     * Raised in onBind and lowered in onUnbind; nothing in this class reads it.
     */
    private int bindCount;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Stays null until buildNotification first runs from onPrepared, so updateNotification does
     * nothing before the first track is prepared.
     */
    private RemoteViews notificationViews;
    /**
     * The Glide load that is posting artwork into the notification; it is cleared before a new one
     * starts so two loads never race.
     */
    private NotificationTarget artworkTarget;

    /**
     * The partial wake lock keeps the CPU running while the screen is off; called once from
     * onCreate, after the player has been created.
     */
    private void configurePlayer() {
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    /**
     * Each call makes a new RemoteViews and stores it in notificationViews, which
     * updateNotification and the artwork target then use. The four button PendingIntents share
     * request code 0 and one component but carry different actions, so Android keeps them as
     * separate PendingIntents rather than overwriting one another.
     */
    public Notification buildNotification() {
        Intent broadcastIntent = new Intent(this, BrNotificationAction.class);
        PendingIntent pendingIntent;

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationViews = new RemoteViews(getPackageName(), R.layout.notifcation_layout);
        broadcastIntent.setAction("notification.player.prev");
        PendingIntent prevIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.ivPrev, prevIntent);
        broadcastIntent.setAction("notification.player.next");
        PendingIntent nextIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.ivNext, nextIntent);
        broadcastIntent.setAction("notification.player.play");
        PendingIntent playIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.ivPlay, playIntent);
        broadcastIntent.setAction("notification.player.close");
        PendingIntent closeIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.ivClose, closeIntent);

        notificationViews.setOnClickPendingIntent(R.id.main_notification, pendingIntent);
        // Throws if tracks is empty or currentIndex is outside it.
        notificationViews.setTextViewText(R.id.fvTitle, tracks.get(currentIndex).getTitle());
        // With currentIndex 2 in a list of 10 tracks this shows "3/10".
        notificationViews.setTextViewText(R.id.fvPlaylistInfo, String.format("%d/%d", currentIndex + 1, tracks.size()));

        notificationBuilder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setContent(notificationViews);

        return notificationBuilder.build();
    }

    /**
     * Valid indexes run from 0 to size - 1; an empty list makes size - 1 equal -1, so every index
     * is rejected and nothing changes.
     */
    public void playTrack(final int index) {
        if (index < 0 || index > tracks.size() - 1) {
            AnalyticsTracker.logError("playSong with index out of bound");
            return;
        }
        currentIndex = index;

        TrackResponse track = tracks.get(currentIndex);
        // The TYPE_OFFLINE row for this track is created or re-dated on every play request, before
        // and regardless of whether the stream link lookup succeeds.
        FuncMusic fm = FavoriteDbHelper.findByTypeAndSvId(SCMusicService.this, "" + track.getId(), FuncMusic.TYPE_OFFLINE);
        if (fm == null) {
            FavoriteDbHelper.insertFuncMusic(SCMusicService.this,
                    new FuncMusic(track, FuncMusic.TYPE_OFFLINE, DateFormatter.formatDate(new Date())));
        } else {
            fm.setDate(DateFormatter.formatDate(new Date()));
            FavoriteDbHelper.updateFuncMusic(SCMusicService.this, fm);
        }

        // Returns the player to the idle state so setDataSource can be called again once the link
        // arrives.
        player.stop();
        player.reset();

        prepared = false;
        paused = false;
        // loading stays true until onPrepared, onError or a failed link lookup clears it.
        loading = true;

        // The callback runs later; it reads tracks.get(index) at that time, not at the time of
        // this call.
        new TrackMusicTask(tracks.get(index).getId(), new TrackMusicTask.TrackMusicCallback() {
            @Override
            public void onLoadFailed() {
                AnalyticsTracker.logError("Get link error ! Index: %d, title: %s", index, tracks.get(index).getTitle());
                loading = false;
            }

            @Override
            public void onTrackLoaded(TrackMusic trackMusic) {
                String url = trackMusic.getHttp_mp3_128_url();
                String preUrl = trackMusic.getPreview_mp3_128_url();

                try {
                    // Falls back to the preview link when the full link is null or empty, for
                    // example "" and a preview URL gives the preview URL.
                    player.setDataSource(url == null || url.equals("") ? preUrl : url);
                    player.prepareAsync();
                } catch (IllegalStateException ie) {
                    AnalyticsTracker.logError("Service Music Player IllegalStateException");

                    player.reset();
                    try {
                        player.setDataSource(url == null || url.equals("") ? preUrl : url);
                        player.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();

                        loading = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    loading = false;
                }
            }
        }).execute();

        // Posted at once so the play button shows pause while the link is loading.
        updateNotification();
    }

    /**
     * Copies the entries into the service's own list; currentIndex is left as it is.
     */
    public void setTracks(List<TrackResponse> trackResponses) {
        tracks.clear();
        tracks.addAll(trackResponses);
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    /**
     * Picks the play button icon in order: a pending resume shows play even while loading;
     * otherwise playing or loading shows pause; anything else shows play.
     */
    public void updateNotification() {
        if (notificationViews != null) {
            notificationViews.setTextViewText(R.id.fvTitle, tracks.get(currentIndex).getTitle());
            notificationViews.setTextViewText(R.id.fvPlaylistInfo, String.format("%d/%d", currentIndex + 1, tracks.size()));

            if (pendingResume) {
                notificationViews.setImageViewResource(R.id.ivPlay, R.drawable.btn_play);
            } else if (isPlaying() || isLoading()) {
                notificationViews.setImageViewResource(R.id.ivPlay, R.drawable.btn_pause);
            } else {
                notificationViews.setImageViewResource(R.id.ivPlay, R.drawable.btn_play);
            }
            notificationBuilder.setContent(notificationViews);
            Notification notification = notificationBuilder.build();
            // Calling startForeground again with the same id replaces the notification already
            // shown.
            startForeground(8890, notification);

            // The artwork loads asynchronously and Glide re-posts the notification under id 8890,
            // which has to match the id given to startForeground(). The earlier load, if still
            // under way, is dropped, so it cannot post the notification again later.
            Glide.clear(artworkTarget);
            artworkTarget = new NotificationTarget(this, notificationViews, R.id.ivTrack, notification, 8890);
            Glide.with(getApplicationContext())
                    .load(tracks.get(currentIndex).getArtwork_url())
                    .asBitmap()
                    .into(artworkTarget);
        }
    }

    public void seekTo(int i) {
        player.seekTo(i);
    }

    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    public int getPosition() {
        // Before the track is prepared the position is reported as 0 instead of being read from
        // the player.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * Unlike getPosition this is not guarded by prepared; the "local.broadcast.getduration"
     * broadcast from onPrepared marks when the value is valid.
     */
    public int getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * True while playing, paused or loading; false after stop(), which clears paused.
     */
    public boolean isActive() {
        return player.isPlaying() || paused || loading;
    }

    public void pause() {
        paused = true;
        // A player that is still loading cannot be paused, so pendingResume tells onPrepared to
        // skip start().
        if (loading)
            pendingResume = true;
        else
            player.pause();

        LocalBroadcastManager.getInstance(SCMusicService.this)
                .sendBroadcast(new Intent("local.broadcast.pause.music"));

        updateNotification();
    }

    public void resume() {
        // After the list has ended, resuming starts over from the first track instead of
        // restarting the stopped player.
        if (ended) {
            ended = false;
            playTrack(0);
        } else {
            paused = false;
            player.start();

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("local.broadcast.resume.music"));

            updateNotification();
        }
    }

    /**
     * Clears paused so isActive reports false once the player has been reset.
     */
    public void stop() {
        paused = false;
        player.stop();
        player.reset();

        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("localhost.broadcast.stopped.music"));

        updateNotification();
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPendingResume() {
        return pendingResume;
    }

    public void playNext() {
        // Any index from 0 to size - 1 can come up, the current one included; for 5 tracks a draw
        // of -13 gives 13 % 5 = 3.
        if (shuffle) {
            int newSong = Math.abs(random.nextInt()) % tracks.size();
            AnalyticsTracker.log("Random player %d / %d", newSong, tracks.size());
            playTrack(newSong);

            currentIndex = newSong;
        } else {
            // Without shuffle the list wraps, so from the last index playback goes back to 0.
            if (currentIndex == tracks.size() - 1) {
                playTrack(0);
                currentIndex = 0;
            } else {
                playTrack(++currentIndex);
            }
        }

        // Cleared so a later resume() plays on instead of restarting at the first track.
        ended = false;

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("local.broadcast.next.music"));

        updateNotification();
    }

    /**
     * Mirrors playNext; without shuffle index 0 wraps to the last track, so with 5 tracks it goes
     * to 4.
     */
    public void playPrevious() {
        if (shuffle) {
            int newSong = Math.abs(random.nextInt()) % tracks.size();
            playTrack(newSong);

            currentIndex = newSong;
        } else {
            if (currentIndex == 0) {
                playTrack(tracks.size() - 1);
                currentIndex = tracks.size() - 1;
            } else {
                playTrack(--currentIndex);
            }
        }

        ended = false;

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("local.broadcast.prev.music"));

        updateNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        bindCount++;
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 0: stop at the end of the list, 1: repeat the current track, 2: continue with the next track
        if (repeatMode == 0) {
            if (currentIndex == tracks.size() - 1) {
                currentIndex = 0;
                ended = true;

                Intent broadcastIntent = new Intent("localhost.broadcast.stopped.music");
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);

                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("local.broadcast.end.list"));
                stop();

                updateNotification();
            } else {
                playNext();
            }
        } else if (repeatMode == 1) {
            playTrack(currentIndex);
        } else if (repeatMode == 2) {
            playNext();
        }

        Intent broadcastIntent = new Intent("local.broadcast.completion");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * A "local.broadcast.stop.music" broadcast pauses playback rather than stopping it, so the
     * position is kept.
     */
    BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pause();
        }
    };

    /**
     * Handles the four notification actions that onCreate registers it for; any other action is
     * ignored.
     */
    BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case "notification.player.prev":
                    playPrevious();
                    break;

                case "notification.player.next":
                    playNext();
                    break;

                case "notification.player.play":
                    // While idle the button resumes. While loading with a pending resume, clearing
                    // the flag lets onPrepared start playback and the icon is redrawn. Otherwise
                    // it pauses.
                    if (!isPlaying() && !isLoading()) {
                        resume();
                    } else {
                        if (pendingResume) {
                            pendingResume = false;
                            updateNotification();
                        } else {
                            pause();
                        }
                    }

                    break;

                case "notification.player.close":
                    // Repeats the steps of pause(), then removes the notification.
                    paused = true;

                    if (loading)
                        pendingResume = true;
                    else
                        player.pause();

                    LocalBroadcastManager.getInstance(SCMusicService.this)
                            .sendBroadcast(new Intent("local.broadcast.pause.music"));

                    updateNotification();
                    // This must come after updateNotification(), which calls startForeground()
                    // again; the other order would post the notification again right after
                    // removing it. The artwork load that updateNotification() started would post
                    // it again too, so it is dropped.
                    stopForeground(true);
                    Glide.clear(artworkTarget);

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTracker.log(SCMusicService.class.getSimpleName());

        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("local.broadcast.stop.music"));
        LocalBroadcastManager.getInstance(this).registerReceiver(controlReceiver, new IntentFilter("notification.player.next"));
        LocalBroadcastManager.getInstance(this).registerReceiver(controlReceiver, new IntentFilter("notification.player.prev"));
        LocalBroadcastManager.getInstance(this).registerReceiver(controlReceiver, new IntentFilter("notification.player.play"));
        LocalBroadcastManager.getInstance(this).registerReceiver(controlReceiver, new IntentFilter("notification.player.close"));

        tracks = new ArrayList<>();
        player = new MediaPlayer();
        random = new Random();
        notificationBuilder = new NotificationCompat.Builder(this);

        configurePlayer();
    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(controlReceiver);

        stopForeground(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.reset();
        prepared = false;
        loading = false;

        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A pause that came in during loading leaves the track prepared but not started; a later
        // resume() calls start().
        if (pendingResume) {
            pendingResume = false;
        } else {
            //start playback
            player.start();
        }

        loading = false;

        prepared = true;

        Intent broadcastIntent = new Intent("local.broadcast.getduration");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);

        // buildNotification replaces notificationViews, so the artwork target below is built on
        // the new views.
        Notification notification = buildNotification();
        startForeground(8890, notification);

        if (artworkTarget != null) Glide.clear(artworkTarget);
        artworkTarget = new NotificationTarget(this, notificationViews, R.id.ivTrack, notification, 8890);
        Glide.with(getApplicationContext())
                .load(tracks.get(currentIndex).getArtwork_url())
                .asBitmap()
                .into(artworkTarget);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AnalyticsTracker.log("Unbind Music Service");
        bindCount--;
        // Returning false means onRebind is not called for later clients.
        return false;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public TrackResponse getCurrentTrack() {
        return tracks.get(currentIndex);
    }

    /**
     * Returns the service's own list, so changes made by a caller change what plays next.
     */
    public List<TrackResponse> getTracks() {
        return tracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    /**
     * Clients in the same process cast the IBinder from onBind to this class and call getService
     * to use the service's methods directly.
     */
    public class LocalBinder extends Binder {
        public SCMusicService getService() {
            return SCMusicService.this;
        }
    }
}
