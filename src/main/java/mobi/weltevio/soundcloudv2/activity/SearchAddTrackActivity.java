/*
 * Lets the user search remote tracks with SearchTask and choose some of them for a playlist, whose
 * id and current tracks arrive as intent extras from newIntent. Submitting a query, or pulling to
 * refresh, loads page 0 into the tracks list that SearchSelectionAdapter reads, and scrolling near
 * the end appends further pages. The adapter starts with the passed tracks marked as selected.
 * Done hands the adapter's selection to PlaylistSyncTask and finishes with RESULT_OK, and back
 * finishes with RESULT_CANCELED.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import mobi.weltevio.soundcloudv2.task.PlaylistSyncTask;
import mobi.weltevio.soundcloudv2.task.SearchTask;
import mobi.weltevio.soundcloudv2.adapter.SearchSelectionAdapter;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.callback.ResultCallback;
import mobi.weltevio.soundcloudv2.format.ConnectivityHelper;

import soundcloud.com.soundhound.com.us.R;

public class SearchAddTrackActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, ResultCallback {
    /**
     * Extra keys shared by newIntent, which writes them, and onCreate, which reads them.
     */
    private static final String INTENT_KEY_PLAYLIST_ID = "playlist_id";
    private static final String INTENT_KEY_SELECTED_TRACKS = "tracks";

    public static Intent newIntent(Context context, long playlistId, ArrayList<TrackResponse> selectedTracks) {
        Intent intent = new Intent(context, SearchAddTrackActivity.class);
        intent.putExtra(INTENT_KEY_PLAYLIST_ID, playlistId);
        intent.putParcelableArrayListExtra(INTENT_KEY_SELECTED_TRACKS, selectedTracks);
        return intent;
    }

    /**
     * Zero-based SearchTask page, reset per query and rolled back when a next-page request fails.
     */
    private int page;
    /**
     * Paging starts when the last visible row is within 5 of the end. For example, 20 items with
     * last visible position 15 triggers a load.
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
    @BindView(R.id.ivDone)
    ImageView ivDone;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private SearchSelectionAdapter adapter;

    private String query;
    /**
     * Given to SearchSelectionAdapter in onCreate and only changed in place, so the adapter always
     * reads this instance.
     */
    private List<TrackResponse> tracks;
    /**
     * Guards the scroll listener so that only one next-page request runs at a time.
     */
    private boolean loading;
    private long playlistId;

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.ivDone)
    public void onDone() {
        // The sync task is started and the activity finishes right away, so the caller receives
        // RESULT_OK without waiting for the task to complete.
        new PlaylistSyncTask(SearchAddTrackActivity.this, playlistId, adapter.getSelectedTracks()).execute();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Appends page+1 of the current query and notifies only the new range. With 20 rows and 10
     * returned, rows 20 to 29 are inserted.
     */
    private void loadNextPage() {
        loading = true;
        page++;
        new SearchTask(SearchAddTrackActivity.this, query, page, new ResultCallback() {
            @Override
            public void onError(String errorMessage) {
                // Restores the page number, so the next scroll asks for the same page again.
                page--;
                loading = false;
            }

            @Override
            public void onSuccess(String message, List<TrackResponse> tracks, List<Long> trackIds) {
                int positionStart = SearchAddTrackActivity.this.tracks.size();
                SearchAddTrackActivity.this.tracks.addAll(tracks);
                adapter.notifyItemRangeInserted(positionStart, tracks.size());
                loading = false;
            }
        }).execute();
    }

    /**
     * This screen keeps no id list, so trackIds is ignored. A null or empty result goes to onError
     * instead.
     */
    private void showResults(String status, List<TrackResponse> tracks, List<Long> trackIds) {
        if (tracks == null || tracks.size() == 0) {
            onError(status);
            return;
        }

        // Refilling in place keeps the adapter's reference valid.
        this.tracks.clear();
        this.tracks.addAll(tracks);
        adapter.notifyDataSetChanged();
        rvTracks.setVisibility(View.VISIBLE);
        lnNoRecord.setVisibility(View.GONE);
        pg.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_add_track);
        ButterKnife.bind(SearchAddTrackActivity.this);

        AdManager.loadBanner(this, R.id.adView, R.id.startAppBanner);

        // Bundle.getLong returns 0 if the key is missing. The extras bundle itself must be
        // present.
        playlistId = getIntent().getExtras().getLong(INTENT_KEY_PLAYLIST_ID);

        EditText et = (EditText) searchView.findViewById(com.rey.material.R.id.search_src_text);
        et.setTextColor(ContextCompat.getColor(SearchAddTrackActivity.this, android.R.color.white));
        et.setHintTextColor(Color.WHITE);
        searchView.onActionViewExpanded();
        searchView.requestFocus();

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(SearchAddTrackActivity.this, LinearLayoutManager.VERTICAL, false);
        rvTracks.setLayoutManager(layoutManager);
        tracks = new ArrayList<>();
        adapter = new SearchSelectionAdapter(SearchAddTrackActivity.this, tracks);
        // Marks the playlist's current tracks as selected before any results load.
        ArrayList<TrackResponse> selectedTracks = getIntent().getParcelableArrayListExtra(INTENT_KEY_SELECTED_TRACKS);
        adapter.selectTracks(selectedTracks);
        rvTracks.setAdapter(adapter);
        rvTracks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                itemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Every search here goes through SearchTask, so paging applies whenever the user
                // is online.
                if (!loading && itemCount <= (lastVisiblePosition + visibleThreshold) &&
                        ConnectivityHelper.isOnline(SearchAddTrackActivity.this)) {
                    loadNextPage();
                }
            }
        });
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onError(String errorMessage) {
        tracks.clear();
        adapter.notifyDataSetChanged();
        rvTracks.setVisibility(View.GONE);
        lnNoRecord.setVisibility(View.VISIBLE);
        pg.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(String query, List<TrackResponse> tracks, List<Long> trackIds) {
        showResults(query, tracks, trackIds);
        hideKeyboard();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        pg.setVisibility(View.VISIBLE);
        lnNoRecord.setVisibility(View.GONE);
        rvTracks.setVisibility(View.GONE);

        this.query = query;
        page = 0;
        new SearchTask(SearchAddTrackActivity.this, query, page, SearchAddTrackActivity.this).execute();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }
}
