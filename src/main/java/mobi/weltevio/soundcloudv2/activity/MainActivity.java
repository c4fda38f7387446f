/*
 * Runs the app's main screen: five swipeable tabs, a mini player, and a toolbar whose menu changes
 * while items are selected. onCreate builds the tabs and adds the mini player. onStart binds and
 * starts SCMusicService once, then registers local broadcast receivers, which onStop removes. The
 * recent, favorite and playlist fragments report selection changes through listener callbacks.
 * These set selectionMode, selectionType and selectedCount, retitle the toolbar and rebuild the
 * menu. Menu actions then dispatch on selectionType to the fragment that owns the selection, and
 * playback buttons are forwarded to the service while isServiceBound is set.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tracking.analytics.AnalyticsTracker;

import com.example.ads.AdManager;
import com.example.sonpham.devteamuserlibrary.callback.ResponseListener;
import com.example.sonpham.devteamuserlibrary.registration.UserRegistrar;
import com.rey.material.app.Dialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.weltevio.soundcloudv2.adapter.FragmentTabsAdapter;
import mobi.weltevio.soundcloudv2.format.NumberFormatter;
import mobi.weltevio.soundcloudv2.fragment.BaseFragment;
import mobi.weltevio.soundcloudv2.fragment.FragmentFavorite;
import mobi.weltevio.soundcloudv2.fragment.FragmentGenres;
import mobi.weltevio.soundcloudv2.fragment.FragmentMiniPlayer;
import mobi.weltevio.soundcloudv2.fragment.FragmentPlaylist;
import mobi.weltevio.soundcloudv2.fragment.FragmentPopular;
import mobi.weltevio.soundcloudv2.fragment.FragmentRecent;
import mobi.weltevio.soundcloudv2.service.SCMusicService;

import soundcloud.com.soundhound.com.us.R;

/**
 * Implements the listener interfaces of the recent, favorite, playlist and mini player fragments,
 * plus ResponseListener, so those fragments call back into the activity that owns the shared
 * toolbar, menu and service connection.
 */
public class MainActivity extends AppCompatActivity implements
        ResponseListener,
        FragmentFavorite.FavoriteListener,
        FragmentMiniPlayer.MiniPlayerListener,
        FragmentPlaylist.PlaylistListener,
        FragmentRecent.RecentListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.miniplayer)
    FrameLayout frameMiniPlayer;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.rlMainContent)
    RelativeLayout rlMainContent;
    /**
     * Holds the tab fragments in page order: 0 popular, 1 genres, 2 playlists, 3 favorites, 4
     * recents. onPageSelected, onResume and the search action all switch on these positions, so
     * the order here and in the title list must stay in step.
     */
    private List<BaseFragment> fragments;
    private FragmentTabsAdapter pagerAdapter;
    private FragmentFavorite favoriteFragment;
    private FragmentRecent recentFragment;
    private FragmentPlaylist playlistFragment;
    private FragmentPopular popularFragment;
    private FragmentMiniPlayer miniPlayer;
    private Intent serviceIntent;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. musicReceiver, onResume and
     * the playback click handlers check it before touching musicService.
     */
    private boolean isServiceBound;
    private boolean isDefault = true;
    private SCMusicService musicService;
    // 0 = none, 1 = recent, 2 = favorite, 3 = playlist
    private int selectionType;
    /**
     * While true, onCreateOptionsMenu inflates the selection menu instead of the main menu.
     */
    private boolean selectionMode;
    /**
     * Number shown in the toolbar title and in the delete confirmation; each start-selection
     * callback resets it to 1.
     */
    private int selectedCount;
    /**
     * The menu last inflated by onCreateOptionsMenu. The selection callbacks and the select-all
     * actions look up action_select_all and action_deselect_all in it, so they expect the
     * selection menu to be the one inflated.
     */
    private Menu menu;
    public static String apiKey = "YOUR_API_KEY";
    /**
     * Expects extras holding a parcelable list under "list" and a position under "index". It opens
     * PlayerActivity on that list at that position, then asks AdManager to show an ad.
     */
    private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            ArrayList tracks = bundle.getParcelableArrayList("list");
            int index = bundle.getInt("index");
            Intent i = PlayerActivity.createIntent(MainActivity.this, tracks, index);
            startActivity(i);
            AdManager.showAd();
        }
    };
    private BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Until the service is bound, onServiceConnected sets the mini player up instead.
            if (!isServiceBound) return;
            switch (intent.getAction()) {
                case "local.broadcast.pause.music":
                    miniPlayer.showPaused();
                    break;
                case "local.broadcast.resume.music":
                    miniPlayer.showPlaying();
                    break;
                case "local.broadcast.prev.music":
                    // Previous and next both redraw the mini player from the service's current
                    // state. The index is shown 1-based: current index 0 of 12 tracks becomes
                    // track 1 of 12, and the first argument is true while loading or playing.
                    miniPlayer.updateTrack(musicService.isLoading() || musicService.isPlaying(), musicService.getCurrentTrack(),
                            musicService.getCurrentIndex() + 1, musicService.getTrackCount());
                    break;
                case "local.broadcast.next.music":
                    miniPlayer.updateTrack(musicService.isLoading() || musicService.isPlaying(), musicService.getCurrentTrack(),
                            musicService.getCurrentIndex() + 1, musicService.getTrackCount());
                    break;
            }
        }
    };
    // connect to the service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder is cast to SCMusicService.LocalBinder to reach the service object
            // directly; a binder of any other type would throw ClassCastException here.
            SCMusicService.LocalBinder bin = (SCMusicService.LocalBinder) binder;
            musicService = bin.getService();
            isServiceBound = true;
            // The mini player frame is shown only while the service reports itself active, and it
            // is then filled with the current track and 1-based position.
            if (musicService.isActive()) {
                frameMiniPlayer.setVisibility(View.VISIBLE);
                miniPlayer.updateTrack(musicService.isLoading() || musicService.isPlaying(), musicService.getCurrentTrack(),
                        musicService.getCurrentIndex() + 1, musicService.getTrackCount());
            } else {
                frameMiniPlayer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
        }
    };

    /**
     * ResponseListener callbacks; this activity does nothing with a result or an error.
     */
    public void onError() {
    }

    @Override
    public void onResult(String json) {
    }

    /**
     * Starts selection mode for the recent tab (type 1) with one item selected. The back arrow
     * ends it through clearRecentSelection, and supportInvalidateOptionsMenu makes
     * onCreateOptionsMenu inflate the selection menu.
     */
    @Override
    public void onDataChanged() {
        selectionMode = true;
        selectionType = 1;
        toolbar.setTitle("1 Selected");
        selectedCount = 1;
        toolbar.setNavigationIcon(R.drawable.vec_back_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRecentSelection();
            }
        });
        supportInvalidateOptionsMenu();
    }

    /**
     * Shows the new count and keeps exactly one of select-all and deselect-all visible. For
     * example, size 3 with isSelectAll false gives the title "3 Selected" and shows select-all;
     * isSelectAll true swaps the two items.
     */
    @Override
    public void onTrackSelectionChanged(int size, boolean isSelectAll) {
        toolbar.setTitle(String.format("%d Selected", size));
        selectedCount = size;
        if (isSelectAll) {
            menu.findItem(R.id.action_select_all).setVisible(false);
            menu.findItem(R.id.action_deselect_all).setVisible(true);
        } else {
            menu.findItem(R.id.action_select_all).setVisible(true);
            menu.findItem(R.id.action_deselect_all).setVisible(false);
        }
    }

    /**
     * Same toolbar and menu update as onTrackSelectionChanged, for the other callback interface
     * that reports selection size.
     */
    @Override
    public void onSelectionChanged(int size, boolean isSelectAll) {
        toolbar.setTitle(String.format("%d Selected", size));
        selectedCount = size;
        if (isSelectAll) {
            menu.findItem(R.id.action_select_all).setVisible(false);
            menu.findItem(R.id.action_deselect_all).setVisible(true);
        } else {
            menu.findItem(R.id.action_select_all).setVisible(true);
            menu.findItem(R.id.action_deselect_all).setVisible(false);
        }
    }

    /**
     * Same count and select-all toggle as the two callbacks above, for the third listener
     * interface.
     */
    @Override
    public void onItemUpdated(int size, boolean isSelectAll) {
        toolbar.setTitle(String.format("%d Selected", size));
        selectedCount = size;
        if (isSelectAll) {
            menu.findItem(R.id.action_select_all).setVisible(false);
            menu.findItem(R.id.action_deselect_all).setVisible(true);
        } else {
            menu.findItem(R.id.action_select_all).setVisible(true);
            menu.findItem(R.id.action_deselect_all).setVisible(false);
        }
    }

    @Override
    public void onPreviousClick() {
        // Clicks that arrive before the service is bound are ignored.
        if (isServiceBound) {
            musicService.playPrevious();
        }
    }

    @Override
    public void onNextClick() {
        if (isServiceBound) {
            musicService.playNext();
        }
    }

    @Override
    public void onPlayPauseClick() {
        if (isServiceBound) {
            // While playing or loading with a pending resume, the click only clears that flag,
            // keeps the playing icon and refreshes the notification. Otherwise a playing or
            // loading service is paused, and an idle one is resumed.
            if (musicService.isPlaying() || musicService.isLoading()) {
                if (musicService.isPendingResume()) {
                    musicService.setPendingResume(false);
                    miniPlayer.showPlaying();
                    musicService.updateNotification();
                } else {
                    musicService.pause();
                    miniPlayer.showPaused();
                }
            } else {
                musicService.resume();
                miniPlayer.showPlaying();
            }
        }
    }

    @Override
    public void onPlayerClick() {
        // Opens the player on the service's whole track list with index -1 instead of a chosen
        // position.
        Intent i = PlayerActivity.createIntent(this, (ArrayList) musicService.getTracks(), -1);
        startActivity(i);
    }

    /**
     * Leaves recent selection mode: it resets the type to 0, clears the fragment's selection,
     * drops the back arrow and restores the main menu. Tab changes and the delete confirmation
     * call it too.
     */
    public void clearRecentSelection() {
        selectionMode = false;
        selectionType = 0;
        recentFragment.clearSelection();
        toolbar.setNavigationIcon(null);
        toolbar.setTitle("Recent");
        supportInvalidateOptionsMenu();
    }

    /**
     * Starts selection mode for the favorite tab (type 2) with one item selected; the back arrow
     * leads to clearFavoriteSelection.
     */
    @Override
    public void onTracksUpdated() {
        selectionMode = true;
        selectionType = 2;
        toolbar.setTitle("1 Selected");
        selectedCount = 1;
        toolbar.setNavigationIcon(R.drawable.vec_back_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFavoriteSelection();
            }
        });
        supportInvalidateOptionsMenu();
    }

    /**
     * Leaves favorite selection mode the same way, cancelling the fragment's editing state.
     */
    public void clearFavoriteSelection() {
        selectionMode = false;
        selectionType = 0;
        favoriteFragment.cancelEditing();
        toolbar.setNavigationIcon(null);
        toolbar.setTitle("Favorite");
        supportInvalidateOptionsMenu();
    }

    /**
     * Starts selection mode for the playlist tab (type 3) with one item selected; the back arrow
     * leads to clearPlaylistSelection.
     */
    @Override
    public void onEditModeStarted() {
        selectionMode = true;
        selectionType = 3;
        toolbar.setTitle("1 Selected");
        selectedCount = 1;
        toolbar.setNavigationIcon(R.drawable.vec_back_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPlaylistSelection();
            }
        });
        supportInvalidateOptionsMenu();
    }

    /**
     * Leaves playlist selection mode the same way, cancelling the playlist fragment's editing.
     */
    public void clearPlaylistSelection() {
        selectionMode = false;
        selectionType = 0;
        playlistFragment.cancelEditing();
        toolbar.setNavigationIcon(null);
        toolbar.setTitle("Playlists");
        supportInvalidateOptionsMenu();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs and the mini player are built anew below, so the fragments saved with an
        // earlier instance (after a rotation, say) are not restored beside them.
        super.onCreate(null);
        NumberFormatter.rotateKeys();
        // AdManager gets the application context before the interstitial and banner loads that
        // follow.
        AdManager.init(getApplicationContext());
        AdManager.loadInterstitial();
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the @BindView fields are looked up in the inflated
        // layout, and toolbar is used just below.
        ButterKnife.bind(this);
        AnalyticsTracker.trackScreen(MainActivity.class.getSimpleName());
        AdManager.loadBanner(this, R.id.adView, R.id.startAppBanner);
        UserRegistrar.getInstance().handleLaunchIntent(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.popular));
        getSupportActionBar().setElevation(0f);
        // View.setElevation exists only from API 21, hence the version check; the action bar
        // elevation above covers earlier devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
        }
        fragments = new ArrayList<>();
        popularFragment = FragmentPopular.newInstance();
        recentFragment = FragmentRecent.newInstance();
        // Only the recent, favorite and playlist fragments get this activity as listener, since
        // only they report selections; popular and genres get none.
        recentFragment.setListener(this);
        favoriteFragment = FragmentFavorite.newInstance();
        favoriteFragment.setListener(this);
        playlistFragment = FragmentPlaylist.newInstance();
        playlistFragment.setListener(this);
        fragments.add(popularFragment);
        fragments.add(FragmentGenres.newInstance());
        fragments.add(playlistFragment);
        fragments.add(favoriteFragment);
        fragments.add(recentFragment);
        // Tab titles are given in the same order as the fragments list, so tab i shows the title
        // of fragment i.
        pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, Arrays.asList(new String[]{
                getString(R.string.popular), getString(R.string.genres), getString(R.string.playlists),
                getString(R.string.favorites), getString(R.string.recents)}));
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 5 keeps every tab's fragment retained, so the fragment
        // fields can be called whichever tab is showing.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Changing tab first ends any open selection, so the selection menu never stays up
                // over a tab that does not own it.
                switch (selectionType) {
                    case 1:
                        clearRecentSelection();
                        break;
                    case 2:
                        clearFavoriteSelection();
                        break;
                    case 3:
                        clearPlaylistSelection();
                        break;
                }
                // Each tab retitles the toolbar and reloads its data when shown. Genres (position
                // 1) only retitles.
                switch (position) {
                    case 0:
                        toolbar.setTitle(R.string.popular);
                        popularFragment.loadLikedIds();
                        break;
                    case 1:
                        toolbar.setTitle(R.string.genres);
                        break;
                    case 2:
                        toolbar.setTitle(R.string.playlists);
                        playlistFragment.loadPlaylists();
                        break;
                    case 3:
                        toolbar.setTitle(R.string.favorites);
                        favoriteFragment.refreshTracks(false);
                        break;
                    case 4:
                        toolbar.setTitle(R.string.recents);
                        recentFragment.loadTracks(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The mini player is added into the miniplayer frame; the frame's visibility is decided
        // later, from the service state, in onServiceConnected and onResume.
        miniPlayer = FragmentMiniPlayer.newInstance();
        miniPlayer.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.miniplayer, miniPlayer).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId;
        if (selectionMode) {
            menuId = R.menu.selection_menu;
        } else {
            menuId = R.menu.main_menu;
        }
        getMenuInflater().inflate(menuId, menu);
        // Kept so the selection callbacks can toggle items without rebuilding the menu.
        this.menu = menu;
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single bindService call made in onStart.
        unbindService(serviceConnection);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens this app's store page, built from the package name; action_moreapp does the
            // same with the playstore_id string.
            case R.id.action_rating:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                startActivity(intent);
                break;
            case R.id.action_share:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text));
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
                break;
            case R.id.action_feedback:
                // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getString(R.string.emailto), null));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(email, getString(R.string.email_sent)));
                break;
            case R.id.action_moreapp:
                String pkName = getString(R.string.playstore_id);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkName));
                startActivity(marketIntent);
                break;
            case R.id.action_select_all:
                // Select-all dispatches on the selection owner: recent calls resetAdapter, and
                // favorite and playlist call selectAll. With selectionType 0 only the two menu
                // items swap.
                switch (selectionType) {
                    case 1:
                        recentFragment.resetAdapter();
                        break;
                    case 2:
                        favoriteFragment.selectAll();
                        break;
                    case 3:
                        playlistFragment.selectAll();
                        break;
                }
                menu.findItem(R.id.action_select_all).setVisible(false);
                menu.findItem(R.id.action_deselect_all).setVisible(true);
                break;
            case R.id.action_deselect_all:
                // Deselect-all mirrors select-all: recent calls releaseAdapter, and the others
                // clear their selection.
                switch (selectionType) {
                    case 1:
                        recentFragment.releaseAdapter();
                        break;
                    case 2:
                        favoriteFragment.clearSelection();
                        break;
                    case 3:
                        playlistFragment.clearSelection();
                        break;
                }
                menu.findItem(R.id.action_select_all).setVisible(true);
                menu.findItem(R.id.action_deselect_all).setVisible(false);
                break;
            case R.id.action_delete_recent:
                // Asks before deleting, with selectedCount in the title, for example "Do you want
                // to remove 3 item ?". OK deletes the selected items and ends selection mode;
                // CANCEL, or cancelling the dialog, only dismisses it.
                switch (selectionType) {
                    case 1: {
                        final com.rey.material.app.Dialog dialog = new com.rey.material.app.Dialog(this);
                        dialog.applyStyle(R.style.Material_App_Dialog_Light)
                                .title(String.format("Do you want to remove %d item ?", selectedCount))
                                .positiveAction("OK")
                                .negativeAction("CANCEL")
                                .positiveActionClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        recentFragment.removeListened();
                                        clearRecentSelection();
                                        dialog.dismiss();
                                    }
                                })
                                .negativeActionClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                })
                                .cancelable(true)
                                .show();
                        break;
                    }
                    // Favorite selection: OK deletes the selected tracks, then ends favorite
                    // selection mode.
                    case 2: {
                        final com.rey.material.app.Dialog dialog = new com.rey.material.app.Dialog(this);
                        dialog.applyStyle(R.style.Material_App_Dialog_Light)
                                .title(String.format("Do you want to remove %d item ?", selectedCount))
                                .positiveAction("OK")
                                .negativeAction("CANCEL")
                                .positiveActionClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        favoriteFragment.deleteSelectedTracks();
                                        clearFavoriteSelection();
                                        dialog.dismiss();
                                    }
                                })
                                .negativeActionClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                })
                                .cancelable(true)
                                .show();
                        break;
                    }
                    // Playlist selection: OK deletes the selected playlists, then ends playlist
                    // selection mode.
                    case 3: {
                        final com.rey.material.app.Dialog dialog = new com.rey.material.app.Dialog(this);
                        dialog.applyStyle(R.style.Material_App_Dialog_Light)
                                .title(String.format("Do you want to remove %d item ?", selectedCount))
                                .positiveAction("OK")
                                .negativeAction("CANCEL")
                                .positiveActionClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        playlistFragment.deleteSelectedPlaylists();
                                        clearPlaylistSelection();
                                        dialog.dismiss();
                                    }
                                })
                                .negativeActionClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                })
                                .cancelable(true)
                                .show();
                        break;
                    }
                }
                break;
            case R.id.action_search:
                // The search screen's mode depends on the current tab: favorites (3) passes 3,
                // recents (4) passes 2, and every other tab passes 1.
                switch (viewPager.getCurrentItem()) {
                    case 3:
                        startActivity(SearchActivity.newIntent(MainActivity.this, 3));
                        break;
                    case 4:
                        startActivity(SearchActivity.newIntent(MainActivity.this, 2));
                        break;
                    default:
                        startActivity(SearchActivity.newIntent(MainActivity.this, 1));
                        break;
                }
                break;
        }
        // Reports every item as handled, including ids not matched above.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Receivers are registered in onStart and removed here, so broadcasts sent while the
        // activity is stopped never reach it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clickReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(musicReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs the mini player from the service, catching up on any changes broadcast while the
        // receivers were unregistered. The play or pause icon follows whether the service is
        // playing or loading.
        if (isServiceBound) {
            if (musicService.isActive()) {
                frameMiniPlayer.setVisibility(View.VISIBLE);
                miniPlayer.updateTrack(musicService.isLoading() || musicService.isPlaying(), musicService.getCurrentTrack(),
                        musicService.getCurrentIndex() + 1, musicService.getTrackCount());
                if (musicService.isPlaying() || musicService.isLoading()) {
                    miniPlayer.showPlaying();
                } else {
                    miniPlayer.showPaused();
                }
            } else {
                frameMiniPlayer.setVisibility(View.GONE);
            }
        }
        if (viewPager != null) {
            // Reloads the visible tab's data on return. Popular, favorites and recents reload;
            // genres and playlists do not.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    popularFragment.loadLikedIds();
                    break;
                case 3:
                    favoriteFragment.refreshTracks(false);
                    break;
                case 4:
                    recentFragment.loadTracks(false);
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check makes binding and starting happen only on the first onStart of this
        // instance. Starting the service as well as binding it means the unbind in onDestroy does
        // not by itself stop it.
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, SCMusicService.class);
            bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
            startService(serviceIntent);
        }
        // Registered on every onStart. musicReceiver gets one filter per action, so all four
        // pause, resume, previous and next broadcasts reach its switch.
        LocalBroadcastManager.getInstance(this).registerReceiver(clickReceiver, new IntentFilter("local.broadcast.click"));
        LocalBroadcastManager.getInstance(this).registerReceiver(musicReceiver, new IntentFilter("local.broadcast.resume.music"));
        LocalBroadcastManager.getInstance(this).registerReceiver(musicReceiver, new IntentFilter("local.broadcast.pause.music"));
        LocalBroadcastManager.getInstance(this).registerReceiver(musicReceiver, new IntentFilter("local.broadcast.prev.music"));
        LocalBroadcastManager.getInstance(this).registerReceiver(musicReceiver, new IntentFilter("local.broadcast.next.music"));
    }
}
