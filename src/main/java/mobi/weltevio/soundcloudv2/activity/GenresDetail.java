/*
 * Shows the tracks of one genre, passed in as a parcelable extra, in a pull-to-refresh list that
 * fetches more rows as the user scrolls near its end. It also keeps a mini player in step with a
 * bound music service. GenresTracksTask fetches each page and reports through refreshCallback,
 * which fills lists that start empty, or through loadMoreCallback, which appends. The service is
 * bound once in onStart. Until onServiceConnected sets serviceBound, the playback receiver and the
 * previous, next and play/pause handlers do nothing, and afterwards local broadcasts from the
 * service drive the mini player's state.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.task.GenresTracksTask;
import mobi.weltevio.soundcloudv2.adapter.TrackAdapter;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.fragment.FragmentMiniPlayer;
import mobi.weltevio.soundcloudv2.format.ConnectivityHelper;
import mobi.weltevio.soundcloudv2.model.Genres;
import mobi.weltevio.soundcloudv2.service.SCMusicService;
import com.example.ads.AdManager;
import tracking.analytics.AnalyticsTracker;

import soundcloud.com.soundhound.com.us.R;

/**
 * Acts as its own refresh listener, track click listener and mini player listener, so the swipe
 * layout, the adapter and the mini player fragment all call back into this activity.
 */
public class GenresDetail extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, TrackAdapter.TrackClickListener, FragmentMiniPlayer.MiniPlayerListener {

    //recycler
    private TrackAdapter trackAdapter;
    /**
     * Passed to the TrackAdapter constructor and afterwards only changed in place with clear and
     * addAll, each time followed by notifyDataSetChanged.
     */
    private List<TrackResponse> tracks;
    /**
     * Ids passed to the adapter alongside tracks and filled from each task result.
     */
    private List<Long> trackIds;
    //end recycler

    // cho load more
    private boolean loading;
    /**
     * Read from the layout manager on every scroll event; more rows load once the last visible
     * position is within visibleThreshold of the end.
     */
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    /**
     * Zero-based page index, and each request passes page * 20, so page 0 asks from 0 and page 2
     * from 40. loadNextPage raises it before the request, and a failed load lowers it back.
     */
    private int page = 0;
    // end load more

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pg)
    ProgressView pg;
    @BindView(R.id.lnNoRecord)
    LinearLayout lnNoRecord;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rvTracks)
    RecyclerView rvTracks;
    @BindView(R.id.miniplayer)
    FrameLayout frameMiniPlayer;

    /**
     * Read from the "data" extra in onCreate; its genre value goes to every GenresTracksTask and
     * its name becomes the toolbar title.
     */
    private Genres genres;
    private SCMusicService musicService;
    /**
     * Non-null once onStart has bound and started the service, which keeps later onStart calls
     * from binding again.
     */
    private Intent serviceIntent;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the receiver and the mini
     * player callbacks check it before touching musicService.
     */
    private boolean serviceBound;
    private FragmentMiniPlayer miniPlayer;
    /**
     * Builds the launch intent; the "data" key must match the one onCreate reads with
     * getParcelable.
     */
    public static Intent newIntent(Context context, Genres genres) {
        Intent i = new Intent(context, GenresDetail.class);
        i.putExtra("data", genres);
        return i;
    }
    /**
     * Listens for the four local playback actions registered in onStart. Resume and pause only
     * switch the mini player's button state, while prev and next reload the current track and its
     * position from the service.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Until the service is bound, onServiceConnected sets the mini player up instead.
            if (!serviceBound) return;
            switch (intent.getAction()) {
                case "local.broadcast.resume.music":
                    miniPlayer.showPlaying();
                    break;
                case "local.broadcast.pause.music":
                    miniPlayer.showPaused();
                    break;
                case "local.broadcast.prev.music":
                    // Passes a one-based position, so index 0 in a 10-track queue gives 1 and 10,
                    // and it treats loading the same as playing.
                    miniPlayer.updateTrack(musicService.isLoading() || musicService.isPlaying(),
                            musicService.getCurrentTrack(),
                            musicService.getCurrentIndex() + 1,
                            musicService.getTrackCount());
                    break;
                case "local.broadcast.next.music":
                    miniPlayer.updateTrack(musicService.isLoading() || musicService.isPlaying(),
                            musicService.getCurrentTrack(),
                            musicService.getCurrentIndex() + 1,
                            musicService.getTrackCount());
                    break;
            }
        }
    };

    /**
     * Used for the first load and for pull-to-refresh, both of which start with empty lists, so
     * addAll here yields just the fetched page. Success shows the list (state 3) and failure shows
     * the no-record view (state 2); both stop the refresh spinner.
     */
    private GenresTracksTask.GenreTracksCallback refreshCallback = new GenresTracksTask.GenreTracksCallback() {
        @Override
        public void onTracksLoaded(List<TrackResponse> tracks, List<Long> trackIds) {
            GenresDetail.this.tracks.addAll(tracks);
            GenresDetail.this.trackIds.addAll(trackIds);
            trackAdapter.notifyDataSetChanged();
            showState(3);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onLoadFailed() {
            showState(2);
            refreshLayout.setRefreshing(false);
        }
    };

    /**
     * Appends a scrolled-in page. On failure page is stepped back, so the next scroll trigger asks
     * for the same offset again. Both branches clear loading, which lets the scroll listener fire
     * again.
     */
    private GenresTracksTask.GenreTracksCallback loadMoreCallback = new GenresTracksTask.GenreTracksCallback() {
        @Override
        public void onTracksLoaded(List<TrackResponse> tracks, List<Long> trackIds) {
            loading = false;
            GenresDetail.this.trackIds.clear();
            GenresDetail.this.tracks.addAll(tracks);
            GenresDetail.this.trackIds.addAll(trackIds);
            trackAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadFailed() {
            loading = false;
            page--;
        }
    };

    /**
     * Sets loading first, so further scroll events cannot start a second request while this one
     * runs; from page 0 it moves to page 1 and asks from 20.
     */
    private void loadNextPage() {
        // Load more items
        loading = true;
        page++;
        new GenresTracksTask(this, genres.getGenre(), page * 20, loadMoreCallback).execute();
    }

    /**
     * Callback của SwipeRefreshLayout
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Starts again from offset 0; the old rows and liked ids are cleared so refreshCallback's
        // addAll does not append to them.
        page = 0;
        tracks.clear();
        trackIds.clear();
        // Shows only the progress view while the list reloads.
        showState(1);
        new GenresTracksTask(this, genres.getGenre(), page * 20, refreshCallback).execute();
    }

    /**
     * Switches the three content views: 1 shows the progress view, 2 the no-record layout and 3
     * the track list; any other value leaves them as they are.
     */
    public void showState(int state) {
        switch (state) {
            case 1:
                lnNoRecord.setVisibility(View.GONE);
                rvTracks.setVisibility(View.GONE);
                pg.setVisibility(View.VISIBLE);
                break;

            case 2:
                lnNoRecord.setVisibility(View.VISIBLE);
                rvTracks.setVisibility(View.GONE);
                pg.setVisibility(View.GONE);
                break;

            case 3:
                lnNoRecord.setVisibility(View.GONE);
                rvTracks.setVisibility(View.VISIBLE);
                pg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Được gọi khi người dùng bấm vào 1 item của track
     *
     * @param position vị trí item
     * @param item     dữ liệu
     */
    @Override
    public void onTrackClicked(int position, TrackResponse item, List<TrackResponse> tracks) {
        // The cast needs the listener's list to be an ArrayList at runtime; otherwise it throws
        // ClassCastException.
        startActivity(PlayerActivity.createIntent(this, (ArrayList<TrackResponse>) tracks, position));
        AdManager.showAd();
    }

    public void loadAd(){
        // Hidden when the request fails and shown once an ad loads, so the banner takes no layout
        // space when nothing is served.
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public void onPreviousClick() {
        // Ignored until the service is bound.
        if (serviceBound) {
            musicService.playPrevious();
        }
    }

    @Override
    public void onNextClick() {
        if (serviceBound) {
            musicService.playNext();
        }
    }

    @Override
    public void onPlayPauseClick() {
        if (serviceBound) {
            // Neither playing nor loading means paused, so playback resumes. Otherwise, if a
            // resume is pending, the flag is cleared, the mini player shows playing and the
            // notification is refreshed. If no resume is pending, playback pauses.
            if ((!musicService.isPlaying()) && (!musicService.isLoading())) {

                musicService.resume();
                miniPlayer.showPlaying();

            } else {
                if (musicService.isPendingResume()) {
                    musicService.setPendingResume(false);
                    miniPlayer.showPlaying();
                    musicService.updateNotification();
                } else {
                    musicService.pause();
                    miniPlayer.showPaused();
                }
            }
        }
    }

    @Override
    public void onPlayerClick() {
        // Opens the player with the service's current queue instead of this screen's list.
        startActivity(PlayerActivity.createIntent(this, (ArrayList<TrackResponse>) musicService.getTracks(), -1));
        AdManager.showAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genres_detail);
        AnalyticsTracker.trackScreen(GenresDetail.class.getSimpleName());
        // Must run before loadAd and before any use of the bound views below.
        ButterKnife.bind(this);
        loadAd();
        // Throws if the activity was started without extras; newIntent supplies the "data" extra.
        genres = getIntent().getExtras().getParcelable("data");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(genres.getName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);

        tracks = new ArrayList<>();
        trackIds = new ArrayList<>();
        trackAdapter = new TrackAdapter(this, tracks, trackIds);
        trackAdapter.setTrackClickListener(this);
        rvTracks.setAdapter(trackAdapter);
        // Final so that the scroll listener below can read item counts from it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTracks.setLayoutManager(layoutManager);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rvTracks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With 20 rows and position 15 as the last visible, 20 <= 15 + 5 holds, so the
                // next page loads; at position 14 it waits. The totalItemCount check keeps an
                // empty list from loading, and loading blocks repeats while a request runs.
                if (!loading && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + visibleThreshold) && ConnectivityHelper.isOnline(GenresDetail.this)) {
                    // Load more items
                    loadNextPage();
                }
            }
        });
        // When offline, only a toast is shown; a later pull to refresh starts the load.
        if (ConnectivityHelper.isOnline(this)) {
            new GenresTracksTask(this, genres.getGenre(), page * 20, refreshCallback).execute();
        } else {
            Toast.makeText(this, R.string.require_network, Toast.LENGTH_SHORT).show();
        }

        // The fragment is attached here, but its frame's visibility is decided when the service
        // connects or on resume.
        miniPlayer = FragmentMiniPlayer.newInstance();
        miniPlayer.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.miniplayer, miniPlayer).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the receiver from all four actions registered in onStart, so each onStart can
        // register them again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the asynchronous bind has usually not completed yet, so this is
        // skipped and onServiceConnected does the same setup.
        if (serviceBound) {
            if (musicService.isActive()) {
                frameMiniPlayer.setVisibility(View.VISIBLE);
                miniPlayer.updateTrack(musicService.isLoading() || musicService.isPlaying(),
                        musicService.getCurrentTrack(),
                        musicService.getCurrentIndex() + 1,
                        musicService.getTrackCount());
                if ((musicService.isPlaying()) || (musicService.isLoading())) {
                    miniPlayer.showPlaying();
                } else {
                    miniPlayer.showPaused();
                }
            } else {
                frameMiniPlayer.setVisibility(View.GONE);
            }
        }
        if (trackAdapter != null)
            trackAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the null check binds and starts the
        // service only once per activity instance. Starting the service as well as binding to it
        // lets it keep running after this activity unbinds.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, SCMusicService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            startService(serviceIntent);
        }
        //register playback receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("local.broadcast.resume.music"));
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("local.broadcast.pause.music"));
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("local.broadcast.prev.music"));
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, new IntentFilter("local.broadcast.next.music"));
    }

    /**
     * Binding is asynchronous, so the activity first gets the service instance here; the cast
     * assumes the binder is SCMusicService's LocalBinder.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SCMusicService.LocalBinder localBinder = (SCMusicService.LocalBinder) service;
            musicService = localBinder.getService();
            serviceBound = true;
            // Shows the mini player only when the service reports an active session, filled from
            // its current track and one-based index.
            if (musicService.isActive()) {
                frameMiniPlayer.setVisibility(View.VISIBLE);
                miniPlayer.updateTrack(musicService.isLoading() || musicService.isPlaying(),
                        musicService.getCurrentTrack(),
                        musicService.getCurrentIndex() + 1,
                        musicService.getTrackCount());
            } else {
                frameMiniPlayer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Leaves musicService set, but the cleared flag makes the guarded handlers ignore it.
            serviceBound = false;
        }
    };
}
