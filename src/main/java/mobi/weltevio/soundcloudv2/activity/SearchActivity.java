/*
 * Runs a track search screen in one of three modes, chosen by the "type" extra from newIntent.
 * Mode 1 pages through remote results with SearchTask. Modes 2 and 3 list tracks through
 * LocalTracksTask with selector 1 or 2, and they reload on each text change. Submitting a query,
 * or pulling to refresh, which resubmits the last query, resets page to 0 and refills the tracks
 * and trackIds lists. TrackAdapter reads these lists directly, so each change to them is followed
 * by an adapter notify call. In mode 1, scrolling near the end appends the next page, and tapping
 * a track opens the player on the current list.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.ads.AdManager;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.task.LocalTracksTask;
import mobi.weltevio.soundcloudv2.task.SearchTask;
import mobi.weltevio.soundcloudv2.adapter.TrackAdapter;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.callback.ResultCallback;
import mobi.weltevio.soundcloudv2.format.ConnectivityHelper;

import soundcloud.com.soundhound.com.us.R;

public class SearchActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, TrackAdapter.TrackClickListener, ResultCallback {

    public static String apiKey = "YOUR_API_KEY";

    /**
     * type should be 1, 2 or 3. With any other value, submitting shows only the loading state,
     * because no task is started.
     */
    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Zero-based page index for SearchTask. Each new query resets it to 0, and it is raised before
     * each next-page request and lowered again if that request fails.
     */
    private int page;
    /**
     * A next page is requested once the last visible row is within visibleThreshold of the end.
     * For example, with 20 items and last visible position 15, 20 <= 15 + 5 starts a load, while
     * position 14 gives 19 and does not.
     */
    private int lastVisiblePosition, visibleThreshold = 5;
    private int itemCount;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.pg)
    ProgressView pg;
    @BindView(R.id.lnNoRecord)
    LinearLayout lnNoRecord;
    @BindView(R.id.rvTracks)
    RecyclerView rvTracks;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private TrackAdapter adapter;

    private String query;
    /**
     * Parallel lists handed to TrackAdapter in onCreate. They are changed in place with clear and
     * addAll, never reassigned, so the adapter keeps reading the same instances.
     */
    private List<TrackResponse> tracks;
    private List<Long> trackIds;
    /**
     * True while a next-page request is running. The scroll listener fires many times per scroll,
     * and this flag keeps it to one request at a time.
     */
    private boolean loading;
    private int searchType;
    private boolean pendingInitialQuery = false;

    @OnClick(R.id.ivBack)
    public void onBackClick(){
        finish();
    }

    /**
     * Appends the next page of the current query to the end of both lists and notifies only the
     * inserted range, so rows already shown are not rebound. With 20 tracks and 10 returned, rows
     * 20 to 29 are inserted.
     */
    private void loadNextPage() {
        loading = true;
        page++;
        new SearchTask(SearchActivity.this, query, page, new ResultCallback() {
            @Override
            public void onError(String errorMessage) {
                // Rolling back the page lets the next scroll past the threshold retry the same
                // page instead of skipping it.
                page--;
                loading = false;
            }

            @Override
            public void onSuccess(String message, List<TrackResponse> tracks, List<Long> trackIds) {
                int positionStart = SearchActivity.this.tracks.size();
                SearchActivity.this.tracks.addAll(tracks);
                SearchActivity.this.trackIds.addAll(trackIds);
                adapter.notifyItemRangeInserted(positionStart, tracks.size());
                loading = false;
            }
        }).execute();
    }

    /**
     * A null or empty result is handed to onError together with status, which shows the no-results
     * view. Otherwise the lists are replaced and the results view is shown.
     */
    private void showResults(String status, List<TrackResponse> tracks, List<Long> trackIds) {
        if (tracks == null || tracks.size() == 0) {
            onError(status);
            refreshLayout.setRefreshing(false);
            return;
        }

        // Clearing and refilling keeps the list objects shared with the adapter instead of
        // replacing them.
        this.tracks.clear();
        this.trackIds.clear();
        this.tracks.addAll(tracks);
        this.trackIds.addAll(trackIds);
        adapter.notifyDataSetChanged();
        setViewState(3);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Drops focus from whichever view holds it and from the search container after results arrive.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        rlSearch.clearFocus();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        onQueryTextSubmit(query);
    }

    // 1: loading, 2: no results, 3: results
    public void setViewState(int state) {
        // A state other than 1, 2 or 3 leaves all three views as they are.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(SearchActivity.this);

        AdManager.loadBanner(this, R.id.adView, R.id.startAppBanner);

        EditText et = (EditText) searchView.findViewById(com.rey.material.R.id.search_src_text);
        et.setTextColor(Color.WHITE);
        et.setHintTextColor(Color.WHITE);
        // Bundle.getInt returns 0 when the key is absent, and 0 matches no mode. The extras
        // themselves must exist, which newIntent ensures.
        searchType = getIntent().getExtras().getInt("type");
        // Expands the search field at once, so the user can type without first tapping a search
        // icon.
        searchView.onActionViewExpanded();
        searchView.requestFocus();

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        // Final so the scroll listener below can read item counts and positions from it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTracks.setLayoutManager(layoutManager);
        tracks = new ArrayList<>();
        trackIds = new ArrayList<>();
        adapter = new TrackAdapter(this, tracks, trackIds);
        adapter.setTrackClickListener(this);
        rvTracks.setAdapter(adapter);
        rvTracks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                itemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Only mode 1 pages. Local lists in modes 2 and 3 arrive whole from
                // LocalTracksTask.
                if (!loading && itemCount <= (lastVisiblePosition + visibleThreshold) &&
                        searchType == 1 && ConnectivityHelper.isOnline(SearchActivity.this)) {
                    loadNextPage();
                }
            }
        });
        searchView.setOnQueryTextListener(this);

        // Types 2 and 3 load their list right away with an empty query
        if (searchType == 2 || searchType == 3) {
            pendingInitialQuery = true;
            // The first empty-query load is posted through the search view with a 500 ms delay
            // instead of running inside onCreate.
            searchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onQueryTextChange("");
                }
            }, 500);
        }

    }

    @Override
    public void onError(String errorMessage) {
        tracks.clear();
        adapter.notifyDataSetChanged();
        setViewState(2);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onTrackClicked(int index, TrackResponse track, List<TrackResponse> currentPlaylist) {
        // Opens the player at the tapped index of the list the adapter reports, then asks
        // AdManager to show an ad.
        startActivity(PlayerActivity.createIntent(SearchActivity.this, (ArrayList) currentPlaylist, index));
        AdManager.showAd();
    }

    @Override
    public void onSuccess(String query, List<TrackResponse> tracks, List<Long> trackIds) {
        showResults(query, tracks, trackIds);
        hideKeyboard();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The loading state is shown before the task starts, and onSuccess or onError replaces it.
        pg.setVisibility(View.VISIBLE);
        lnNoRecord.setVisibility(View.GONE);
        rvTracks.setVisibility(View.GONE);

        // Mode 2 maps to LocalTracksTask selector 1 and mode 3 to selector 2. Each case stores the
        // query so that a refresh can repeat it.
        switch (searchType) {
            case 1:
                this.query = query;
                page = 0;
                new SearchTask(this, query, page, this).execute();
                break;
            case 2:
                this.query = query;
                page = 0;
                new LocalTracksTask(this, 1, query, this).execute();
                break;
            case 3:
                this.query = query;
                page = 0;
                new LocalTracksTask(this, 2, query, this).execute();
                break;
        }
        // Returning false lets SearchView also perform its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Types 2 and 3 refresh the list as the query changes
        if (searchType == 2 || searchType == 3) {
            // Unlike submit, live filtering keeps the current list visible while the task runs, so
            // it does not blank the screen on every keystroke.
            lnNoRecord.setVisibility(View.GONE);
            rvTracks.setVisibility(View.VISIBLE);

            switch (searchType) {
                case 2:
                    this.query = query;
                    page = 0;
                    // This callback replaces the list without going through showResults, so an
                    // empty result here shows no-results without clearing the lists.
                    new LocalTracksTask(this, 1, this.query, new ResultCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            // Errors are ignored here
                        }

                        @Override
                        public void onSuccess(String status, List<TrackResponse> tracks, List<Long> trackIds) {
                            if (tracks == null || tracks.size() == 0) {
                                setViewState(2);
                            } else {
                                SearchActivity.this.tracks.clear();
                                SearchActivity.this.trackIds.clear();
                                SearchActivity.this.tracks.addAll(tracks);
                                SearchActivity.this.trackIds.addAll(trackIds);
                                adapter.notifyDataSetChanged();
                                setViewState(3);
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }).execute();
                    break;
                case 3:
                    this.query = query;
                    page = 0;
                    // Same as mode 2 with selector 2. A non-empty result refills the lists and
                    // leaves the view visibility as set above.
                    new LocalTracksTask(this, 2, this.query, new ResultCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            // Errors are ignored here
                        }

                        @Override
                        public void onSuccess(String status, List<TrackResponse> tracks, List<Long> trackIds) {
                            if (tracks == null || tracks.size() == 0) {
                                setViewState(2);
                            } else {
                                SearchActivity.this.tracks.clear();
                                SearchActivity.this.trackIds.clear();
                                SearchActivity.this.tracks.addAll(tracks);
                                SearchActivity.this.trackIds.addAll(trackIds);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }).execute();
                    break;
            }
        }
        // False keeps SearchView's own text-change handling.
        return false;
    }
}
