/*
 * Shows the locally stored liked tracks in a vertical list, with pull-to-refresh, an empty-state
 * panel and a multi-select edit mode. An OfflineTracksTask loads tracks and their ids in the
 * background and reports them to onTracksLoaded, which appends them to two lists that the
 * TrackAdapter shares by reference. A long press turns on selection mode and tells the host
 * through FavoriteListener, and the host then calls selectAll, clearSelection, cancelEditing or
 * deleteSelectedTracks. onCreateView must run before the other public methods, because it creates
 * the lists and the adapter they use.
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

import mobi.weltevio.soundcloudv2.task.OfflineTracksTask;
import mobi.weltevio.soundcloudv2.adapter.TrackAdapter;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;

import soundcloud.com.soundhound.com.us.R;

public class FragmentFavorite extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		OfflineTracksTask.TracksAndIdsCallback, TrackAdapter.SelectionListener {

	@BindView(R.id.rvTracks)
	RecyclerView rvTracks;

	@BindView(R.id.pg)
	ProgressView pg;

	@BindView(R.id.lnNoRecord)
	LinearLayout lnNoRecord;

	@BindView(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;

	private TrackAdapter adapter;
	private Context context;

	/**
	 * Handed to the adapter by reference, so adding to or clearing this list changes the rows once
	 * the adapter is notified.
	 */
	private List<TrackResponse> tracks;
	/**
	 * Filled and cleared together with tracks, and shared with the adapter in the same way.
	 */
	private List<Long> favoriteIds;

	/**
	 * May stay null; every call through it is guarded.
	 */
	private FavoriteListener listener;
	
	public static FragmentFavorite newInstance() {
		return new FragmentFavorite();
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
		// Reuses the fragment_recent layout, which must contain all four views bound above.
		View view = inflater.inflate(R.layout.fragment_recent, container, false);
		ButterKnife.bind(this, view);

		LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		rvTracks.setLayoutManager(lm);

		refreshLayout.setColorSchemeResources(R.color.colorPrimary);
		refreshLayout.setOnRefreshListener(this);

		tracks = new ArrayList<>();
		favoriteIds = new ArrayList<>();
		adapter = new TrackAdapter(context, tracks, favoriteIds);
		adapter.setSelectionListener(this);
		adapter.setRemoveOnUnfavorite(true);

		rvTracks.setAdapter(adapter);

		// First load; the progress view stays visible until onTracksLoaded hides it.
		OfflineTracksTask task = new OfflineTracksTask(context);
		task.setListener(this);
		task.execute();

		return view;
	}

	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(true);
		// The lists are emptied before reloading because onTracksLoaded appends; without this each
		// refresh would duplicate every row.
		tracks.clear();
		favoriteIds.clear();
		adapter.notifyDataSetChanged();
		lnNoRecord.setVisibility(View.GONE);
		OfflineTracksTask task = new OfflineTracksTask(context);
		task.setListener(this);
		task.execute();
	}
	
	public void cancelEditing() {
		this.adapter.setSelectionMode(false);
	}
	
	public void deleteSelectedTracks() {
		List<TrackResponse> selected = this.adapter.getSelectedTracks();
		for(TrackResponse track : selected) {
			// The database call takes the id as a String, built here by concatenation.
			FavoriteDbHelper.removeLikedTrack(context, "" + track.getId());
			// Boxing to Long makes this List.remove(Object), which removes the matching id,
			// instead of remove(int), which would treat the id as an index.
			this.favoriteIds.remove(Long.valueOf(track.getId()));
		}
		this.adapter.removeTracks(selected);
		// Deleting the last rows switches to the empty panel; a partial delete leaves the list
		// visible.
		if(this.adapter.getItemCount() == 0) {
			this.lnNoRecord.setVisibility(View.VISIBLE);
			this.rvTracks.setVisibility(View.GONE);
		}
	}
	
	public void selectAll() {
		this.adapter.selectAll();
	}

	public void clearSelection() {
		this.adapter.clearSelection();
	}

	@Override
	public void onItemToggled(int position, int index,  TrackResponse track, boolean checked) {
		if(this.listener != null) {
			// The row index goes into the host's first parameter and the checked flag into its
			// second.
			this.listener.onTrackSelectionChanged(index,  checked);
		}
	}

	@Override
	public void onItemLongPressed(int i, TrackResponse track) {
		// Enters selection mode before notifying the host, so the host sees the adapter already in
		// edit mode.
		this.adapter.setSelectionMode(true);
		if(this.listener != null) {
			this.listener.onTracksUpdated();
		}
	}

	@Override
	public void onTracksLoaded(List<TrackResponse> tracks, List<Long> ids) {
		pg.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
		// On an empty result the existing lists are left untouched; on a non-empty result rows are
		// appended, so callers clear first, as onRefresh does.
		if(tracks.size() == 0) {
			lnNoRecord.setVisibility(View.VISIBLE);
		} else {
			this.tracks.addAll(tracks);
			this.favoriteIds.addAll(ids);
			this.adapter.notifyDataSetChanged();

			rvTracks.setVisibility(View.VISIBLE);
			lnNoRecord.setVisibility(View.GONE);
		}
	}

	public void setListener(FavoriteListener listener) {
		this.listener = listener;
	}

	/**
	 * When clearSelection is true this is a full refresh through onRefresh. When it is false,
	 * fresh data goes to adapter.updateTracks through a separate callback, so the fragment's own
	 * lists are not cleared, and neither the progress view nor the refresh spinner is changed.
	 */
	public void refreshTracks(boolean clearSelection) {
		if(clearSelection) {
			onRefresh();
		} else {
			OfflineTracksTask otask = new OfflineTracksTask(context);
			otask.setListener(new OfflineTracksTask.TracksAndIdsCallback() {
				@Override
				public void onTracksLoaded(List<TrackResponse> tracks, List<Long> ids) {
					if(tracks.size() == 0) {
						rvTracks.setVisibility(View.GONE);
						lnNoRecord.setVisibility(View.VISIBLE);
					} else {
						rvTracks.setVisibility(View.VISIBLE);
						lnNoRecord.setVisibility(View.GONE);
						adapter.updateTracks(tracks, ids);
					}
				}
			});
			otask.execute();
		}
	}

	/**
	 * Implemented by the host to follow selection changes and the start of edit mode.
	 */
	public static interface FavoriteListener {
		public void onTrackSelectionChanged(int selected, boolean canEdit);
		public void onTracksUpdated();
	}
}
