/*
 * Shows popular tracks with pull-to-refresh and endless scrolling. onCreateView builds the list
 * and, when online, starts a first PopularTracksTask with refreshCallback. A scroll listener then
 * requests later pages through loadNextPage with loadMoreCallback. Both callbacks append tracks to
 * the list the TrackAdapter was built with, replace trackIds, and notify the adapter. The page
 * counter and loading flag are shared between the scroll listener and the callbacks, which keeps
 * load-more requests from overlapping.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.SoundCloudV2;
import mobi.weltevio.soundcloudv2.task.IdLoaderTask;
import mobi.weltevio.soundcloudv2.task.IdLoaderTask.IdsCallback;
import mobi.weltevio.soundcloudv2.task.PopularTracksTask;
import mobi.weltevio.soundcloudv2.task.PopularTracksTask.PopularCallback;
import mobi.weltevio.soundcloudv2.adapter.TrackAdapter;
import mobi.weltevio.soundcloudv2.api.SoundCloudV2Service;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.format.ConnectivityHelper;

import soundcloud.com.soundhound.com.us.R;

import tracking.analytics.AnalyticsTracker;

public class FragmentPopular extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rvTracks) RecyclerView rvTracks;
    @BindView(R.id.lnNoRecord)LinearLayout lnNoRecord;
    @BindView(R.id.pg)ProgressView pg;
    private List<TrackResponse> tracks;
    private List<Long> trackIds;
    private SoundCloudV2Service service;
    private TrackAdapter adapter;
    private Context context;
    /**
     * Zero-based page counter. Each task receives page*20, so page 0 gives 0 and page 3 gives 60.
     * onRefresh resets it to 0 and a failed load-more rolls it back.
     */
    private int page = 0;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Set in loadNextPage and cleared by either loadMoreCallback method, so the scroll listener
     * cannot start a second load-more while one is running.
     */
    private boolean loading;
    private int prefetchThreshold = 5;
    public static FragmentPopular newInstance(){
        return new FragmentPopular();
    }


    /**
     * The flag is raised before the page is bumped, so scroll events that arrive while the task
     * runs do not start it again.
     */
    private void loadNextPage(){
        loading = true;
        page++;
        PopularTracksTask task = new PopularTracksTask(context,page*20,loadMoreCallback);
        task.execute();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are made here, before onCreateView, so they already exist when they are passed
        // to the adapter there and when the callbacks fill them.
        service = SoundCloudV2.getInstance().getV2Service();
        tracks = new ArrayList<>();
        trackIds = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_popular,container,false);
        AnalyticsTracker.trackScreen(FragmentPopular.class.getSimpleName());
        ButterKnife.bind(this,root);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        rvTracks.setLayoutManager(linearLayoutManager);
        adapter = new TrackAdapter(context,tracks,trackIds);
        rvTracks.setAdapter(adapter);
        rvTracks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 40 rows and row 35 last visible, 40 <= 35 + 5 holds and the next page
                // loads. With row 34 last visible it does not. The totalItemCount > 0 check keeps
                // an empty list from triggering a load.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // load the next page once the end of the list comes near
                if (!loading && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + prefetchThreshold) && ConnectivityHelper.isOnline(context)) {
                    loadNextPage();
                }
            }
        });
        // When offline the request is skipped and the empty view shows with a toast. The list
        // stays empty until a pull-to-refresh.
        if (ConnectivityHelper.isOnline(context)) {
            PopularTracksTask task = new PopularTracksTask(context,page*20,refreshCallback);
            task.execute();
        }else {
            showState(2);
            Toast.makeText(context, R.string.require_network,Toast.LENGTH_SHORT).show();
        }
        return root;
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Restarts from page 0 and drops the old rows. trackIds is left alone here because
        // refreshCallback clears and refills it when the result arrives.
        page = 0;
        tracks.clear();
        showState(1);
        PopularTracksTask task = new PopularTracksTask(context,page*20,refreshCallback);
        task.execute();
    }
    /**
     * 1 shows the spinner, 2 the empty view and 3 the list. Any other value leaves visibility
     * unchanged.
     */
    public void showState(int state){
        switch (state) {
            case 1: // loading
                lnNoRecord.setVisibility(View.GONE);
                rvTracks.setVisibility(View.GONE);
                pg.setVisibility(View.VISIBLE);
                break;
            case 2: // no records
                lnNoRecord.setVisibility(View.VISIBLE);
                rvTracks.setVisibility(View.GONE);
                pg.setVisibility(View.GONE);
                break;
            case 3: // track list
                lnNoRecord.setVisibility(View.GONE);
                rvTracks.setVisibility(View.VISIBLE);
                pg.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Fetches liked track ids in the background and passes them to the adapter. It must run after
     * onCreateView has created the adapter.
     */
    public void loadLikedIds(){
        IdLoaderTask idLoaderTask = new IdLoaderTask(SoundCloudV2.getInstance());
        idLoaderTask.setListener(new IdsCallback() {
            @Override
            public void onIdsLoaded(List<Long> ids) {
                adapter.updateFavorites(ids);
            }
        });
        idLoaderTask.execute();
    }
    /**
     * Used for the first load and for refreshes. On success the list replaces the spinner. On
     * failure the empty view shows and the refresh indicator stops.
     */
    private PopularCallback refreshCallback = new PopularCallback() {
        @Override
        public void onTracksLoaded(List<TrackResponse> tracks, List<Long> trackIds) {
            FragmentPopular.this.tracks.addAll(tracks);
            FragmentPopular.this.trackIds.clear();
            FragmentPopular.this.trackIds.addAll(trackIds);
            adapter.notifyDataSetChanged();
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
     * Used for later pages. It clears loading so scrolling can request again, then swaps in the
     * returned ids and appends the new tracks.
     */
    private PopularCallback loadMoreCallback = new PopularCallback() {
        @Override
        public void onTracksLoaded(List<TrackResponse> tracks, List<Long> trackIds) {
            loading = false;
            FragmentPopular.this.trackIds.clear();
            FragmentPopular.this.trackIds.addAll(trackIds);
            FragmentPopular.this.tracks.addAll(tracks);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadFailed() {
            loading = false;
            // Undoes the increment from loadNextPage, so the next scroll retries the same page
            // instead of skipping it.
            page--;
        }
    };
}
