/*
 * Lists recently played tracks from a FuncTracksTask and lets the user select and delete them.
 * onCreateView creates the lists and adapter, then starts a load whose result onTracksLoaded
 * appends. onRefresh clears everything and loads again. Selection events from the adapter go to an
 * optional RecentListener. The host drives selection through clearSelection, resetAdapter,
 * releaseAdapter and removeListened.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.task.FuncTracksTask;
import mobi.weltevio.soundcloudv2.task.FuncTracksTask.FuncTracksCallback;
import mobi.weltevio.soundcloudv2.adapter.TrackAdapter;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;

import soundcloud.com.soundhound.com.us.R;

public class FragmentRecent extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, FuncTracksCallback, TrackAdapter.SelectionListener, TrackAdapter.TrackClickListener {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rvTracks) RecyclerView rvTracks;
    @BindView(R.id.lnNoRecord)LinearLayout lnNoRecord;
    @BindView(R.id.pg)ProgressView pg;
    private List<TrackResponse> tracks;
    private List<Long> trackIds;
    private Context context;
    private TrackAdapter adapter;
    private RecentListener listener;
    public static FragmentRecent newInstance(){
        return new FragmentRecent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_recent,container,false);
        ButterKnife.bind(this,root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        rvTracks.setLayoutManager(linearLayoutManager);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);

        // The lists and adapter are recreated with every new view, so a recreated view starts
        // empty and loads again.
        tracks = new ArrayList<>();
        trackIds = new ArrayList<>();
        adapter = new TrackAdapter(context,tracks,trackIds);
        adapter.setSelectionListener(this);
        adapter.setTrackClickListener(this);
        rvTracks.setAdapter(adapter);

        // The fragment itself is the callback, so this result lands in onTracksLoaded.
        FuncTracksTask task = new FuncTracksTask(context);
        task.setListener(FragmentRecent.this);
        task.execute();

        return root;
    }


    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Cleared before reloading because onTracksLoaded appends to both lists.
        tracks.clear();
        trackIds.clear();
        adapter.notifyDataSetChanged();
        // Hides the empty view while the reload runs. onTracksLoaded shows it again if nothing
        // comes back.
        lnNoRecord.setVisibility(View.GONE);
        FuncTracksTask task = new FuncTracksTask(context);
        task.setListener(this);
        task.execute();
    }

    @Override
    public void onTrackClicked(int key, TrackResponse item, List<TrackResponse> tracks) {

    }

    @Override
    public void onItemToggled(int index, int key, TrackResponse item, boolean selected) {
        if (listener != null){
            // Passes the adapter's key, not the row index, as the position argument.
            listener.onItemUpdated(key,selected);
        }
    }

    @Override
    public void onItemLongPressed(int key, TrackResponse item) {
        // A long press switches the adapter into selection mode, then tells the listener, if one
        // is set, through onDataChanged.
        adapter.setSelectionMode(true);
        if (listener != null){
            listener.onDataChanged();
        }
    }

    @Override
    public void onTracksLoaded(List<TrackResponse> tracks, List<Long> trackIds) {
        // The spinner and the refresh indicator stop whatever the result. An empty result only
        // shows the empty view and leaves the lists and list visibility untouched.
        pg.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        if (tracks.size() == 0){
            lnNoRecord.setVisibility(View.VISIBLE);
        }else {
            this.tracks.addAll(tracks);
            this.trackIds.addAll(trackIds);
            adapter.notifyDataSetChanged();
            rvTracks.setVisibility(View.VISIBLE);
            lnNoRecord.setVisibility(View.GONE);
        }
    }

    public void setListener(RecentListener listener){
        this.listener = listener;
    }

    /**
     * With reload true this runs a full refresh. Otherwise it fetches again and hands the result
     * to adapter.updateTracks, without clearing the lists or touching the spinner and refresh
     * indicator.
     */
    public void loadTracks(boolean reload){

        if (reload){
            onRefresh();
        }else {
            FuncTracksTask task = new FuncTracksTask(context);
            task.setListener(new FuncTracksCallback() {
                @Override
                public void onTracksLoaded(List<TrackResponse> listenedTracks, List<Long> trackIds) {
                    if (listenedTracks.size() == 0){
                        lnNoRecord.setVisibility(View.VISIBLE);
                        rvTracks.setVisibility(View.GONE);
                    }else {
                        adapter.updateTracks(listenedTracks, trackIds);
                        rvTracks.setVisibility(View.VISIBLE);
                        lnNoRecord.setVisibility(View.GONE);
                    }
                }
            });
            task.execute();
        }
    }
    public void clearSelection(){
        adapter.setSelectionMode(false);
    }

    /**
     * Deletes each selected track from the database, using its id as a string, then removes those
     * tracks from the adapter. When none remain, the empty view replaces the list.
     */
    public void removeListened(){
        List<TrackResponse> listenedTracks = adapter.getSelectedTracks();
        for (TrackResponse trackResponse : listenedTracks){
            FavoriteDbHelper.removeDownloadedTrack(context,trackResponse.getId() + "");
        }
        adapter.removeTracks(listenedTracks);
        if (adapter.getItemCount() == 0){
            lnNoRecord.setVisibility(View.VISIBLE);
            rvTracks.setVisibility(View.GONE);
        }
    }
    /**
     * Selects every row in the adapter.
     */
    public void resetAdapter(){
        adapter.selectAll();
    }
    public void releaseAdapter(){
        adapter.clearSelection();
    }
    /**
     * Host callbacks: onItemUpdated fires on each selection toggle, and onDataChanged fires when a
     * long press starts selection mode.
     */
    public interface RecentListener{
        void onItemUpdated(int position,boolean selected);
        void onDataChanged();
    }
}
