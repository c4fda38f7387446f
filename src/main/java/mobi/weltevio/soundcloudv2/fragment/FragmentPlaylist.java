/*
 * Lists locally saved playlists and lets the user open one, create one through a title dialog, or
 * select several for deletion. PlaylistIdsTask loads playlists and their ids in the background
 * into onPlaylistsLoaded, which replaces the contents of two lists that PlaylistAdapter shares by
 * reference. Loads start in onCreateView, again in onResume and again after returning from the
 * add-track screen, so they can overlap. Selection changes and the start of edit mode reach the
 * host through PlaylistListener.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import mobi.weltevio.soundcloudv2.task.PlaylistIdsTask;
import mobi.weltevio.soundcloudv2.activity.PlaylistDetailActivity;
import mobi.weltevio.soundcloudv2.activity.SearchAddTrackActivity;
import mobi.weltevio.soundcloudv2.adapter.PlaylistAdapter;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.PlaylistDao;
import mobi.weltevio.soundcloudv2.db.model.Playlist;
import mobi.weltevio.soundcloudv2.format.DateFormatter;
import mobi.weltevio.soundcloudv2.view.AddPlaylistDialog;

import soundcloud.com.soundhound.com.us.R;

public class FragmentPlaylist extends BaseFragment implements PlaylistIdsTask.PlaylistsCallback,
		PlaylistAdapter.PlaylistActionListener, AddPlaylistDialog.PlaylistTitleListener {

	private Context context;
	private PlaylistAdapter adapter;

	/**
	 * Created in onCreate rather than onCreateView so they outlive view recreation; the adapter
	 * holds them by reference.
	 */
	private List<Playlist> playlists;
	private List<Long> playlistIds;
	
	private PlaylistListener listener;

	@BindView(R.id.rvPlaylist)
	RecyclerView rvPlaylist;

	public static FragmentPlaylist newInstance() {
		FragmentPlaylist fragment = new FragmentPlaylist();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playlists = new ArrayList<>();
		playlistIds = new ArrayList<>();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_playlist, container, false);
		ButterKnife.bind(this, view);

		LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		rvPlaylist.setLayoutManager(lm);

		adapter = new PlaylistAdapter(context, playlists, playlistIds);
		adapter.setListener(this);

		rvPlaylist.setAdapter(adapter);

		PlaylistIdsTask task = new PlaylistIdsTask(context);
		task.setListener(this);
		task.execute();
		return view;
	}

	@Override
	public void onPlaylistClicked(int position, Playlist playlist) {
		// The detail screen gets both the id and the title, so it can show the title without
		// loading it.
		Intent intent = PlaylistDetailActivity.createIntent(context, playlist.getId(), playlist.getTitle());
		startActivity(intent);
	}

	@Override
	public void onSelectionChanged(int i, int selectedCount, Playlist playlist, boolean checked) {
		if(this.listener != null) {
			this.listener.onSelectionChanged(selectedCount, checked);
		}
	}

	@Override
	public void onPlaylistLongClicked(int i, Playlist playlist) {
		this.adapter.setSelectionMode(true);
		if(this.listener != null) {
			this.listener.onEditModeStarted();
		}
	}

	@Override
	public void onAddPlaylistClicked() {
		AddPlaylistDialog dialog = AddPlaylistDialog.newInstance(context, this);
		// "ADDPLAYLIST" is the fragment-manager tag for the dialog, and this fragment receives the
		// chosen title in onTitleSelected.
		dialog.show(getFragmentManager(), "ADDPLAYLIST");
	}

	@Override
	public void onTitleSelected(String title) {
		// The playlist is titled as entered and dated with the current time. It is stored before
		// its id is read for the add-track screen, which opens with an empty track list.
		Playlist playlist = new Playlist(title, DateFormatter.formatDate(new Date()));
		PlaylistDao.insertPlaylist(context, playlist);
		Intent intent = SearchAddTrackActivity.newIntent(context, playlist.getId(), new ArrayList<TrackResponse>());
		// 7789 is the code that onActivityResult matches in order to reload afterwards.
		startActivityForResult(intent, 7789);
	}

	public void loadPlaylists() {
		// Clears only once onCreate has created the lists; the load is started either way.
		if(this.playlists != null && this.playlistIds != null) {
			this.playlists.clear();
			this.playlistIds.clear();
		}
		PlaylistIdsTask task = new PlaylistIdsTask(context);
		task.setListener(this);
		task.execute();
	}
	
	public void setListener(PlaylistListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPlaylistsLoaded(List<Playlist> results, List<Long> ids) {
		// Replaces the rows, so loads that overlap show each playlist once.
		this.playlists.clear();
		this.playlistIds.clear();
		this.playlists.addAll(results);
		this.playlistIds.addAll(ids);
		this.adapter.notifyDataSetChanged();
	}

	public void selectAll() {
		this.adapter.selectAll();
	}
	
	public void clearSelection() {
		this.adapter.clearSelection();
	}
	
	public void cancelEditing() {
		this.adapter.setSelectionMode(false);
	}
	
	public void deleteSelectedPlaylists() {
		// Each selected playlist is deleted from the database first and then removed from the
		// adapter as one set.
		Set<Playlist> records = adapter.getSelected();
		for(Playlist playlist : records) {
			PlaylistDao.deletePlaylist(context, playlist);
		}
		this.adapter.removeSelected(records);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For 7789, the list reloads whatever the result code, so cancelling also refreshes; other
		// codes go to the superclass.
		switch (requestCode) {
			case 7789:
				playlists.clear();
				playlistIds.clear();
				PlaylistIdsTask task = new PlaylistIdsTask(context);
				task.setListener(this);
				task.execute();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This also runs right after the first onCreateView, so opening the screen starts two
		// loads, and the clearing in onPlaylistsLoaded keeps them from doubling rows.
		loadPlaylists();
	}

	/**
	 * Implemented by the host to follow selection counts and the start of edit mode.
	 */
	public static interface PlaylistListener {
		public void onSelectionChanged(int selected, boolean canEdit);
		public void onEditModeStarted();
	}
}
