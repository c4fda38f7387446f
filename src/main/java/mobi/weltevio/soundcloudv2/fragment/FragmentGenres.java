/*
 * Shows a fixed grid of music genres, each with a display label, a query string of the form
 * soundcloud:genres:<name>, and a drawable. The list is built once in onCreate, so it survives
 * view recreation. onCreateView passes it to GenresAdapter over a two-column grid whose first cell
 * spans both columns. Each time the view is created, the screen is reported to AnalyticsTracker.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tracking.analytics.AnalyticsTracker;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.adapter.GenresAdapter;
import mobi.weltevio.soundcloudv2.model.Genres;

import soundcloud.com.soundhound.com.us.R;

public class FragmentGenres extends BaseFragment{

	@BindView(R.id.rvGenres)
	RecyclerView rvGenres;

	private Context 			context;
	/**
	 * Holds 29 entries, and their order is their grid order; the first one gets the full-width
	 * cell.
	 */
	private List<Genres> 		genres;
	private GenresAdapter 		adapter;

	public static FragmentGenres newInstance() {
		FragmentGenres fragment = new FragmentGenres();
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
		genres = new ArrayList<>();
		// An embedded \n breaks a label over two lines in its cell.
		genres.add(new Genres("Alternative\nRock", "soundcloud:genres:alternativerock", R.drawable.rock_alternatif));
		genres.add(new Genres("Ambient", "soundcloud:genres:ambient", R.drawable.ambiance));
		genres.add(new Genres("Classical", "soundcloud:genres:classical", R.drawable.classique));
		genres.add(new Genres("Country", "soundcloud:genres:country", R.drawable.country));
		genres.add(new Genres("Dance \nEDM", "soundcloud:genres:danceedm", R.drawable.dance_edm));
		genres.add(new Genres("Dance Hall", "soundcloud:genres:dancehall", R.drawable.dancehall));
		genres.add(new Genres("Deep house", "soundcloud:genres:deephouse", R.drawable.deep_house));
		genres.add(new Genres("Disco", "soundcloud:genres:disco", R.drawable.disco));
		genres.add(new Genres("Drum &\nBass", "soundcloud:genres:drumbass", R.drawable.drum_bass));
		genres.add(new Genres("Dupstep", "soundcloud:genres:dubstep", R.drawable.dupstep));
		genres.add(new Genres("Electronic", "soundcloud:genres:electronic", R.drawable.electro));
		genres.add(new Genres("Folk &\nSingle", "soundcloud:genres:folksingersongwriter", R.drawable.folk));
		genres.add(new Genres("Hip-hop &\nRap", "soundcloud:genres:hiphoprap", R.drawable.hiphop));
		genres.add(new Genres("House", "soundcloud:genres:house", R.drawable.house));
		genres.add(new Genres("Indie", "soundcloud:genres:indie", R.drawable.indie));
		genres.add(new Genres("Jazz &\nBlue", "soundcloud:genres:jazzblues", R.drawable.jazz));
		genres.add(new Genres("Latin", "soundcloud:genres:latin", R.drawable.latin));
		genres.add(new Genres("Metal", "soundcloud:genres:metal", R.drawable.metal));
		genres.add(new Genres("Piano", "soundcloud:genres:piano", R.drawable.piano));
		genres.add(new Genres("Pop", "soundcloud:genres:pop", R.drawable.pop));
		genres.add(new Genres("R & B", "soundcloud:genres:rbsoul", R.drawable.r_b));
		genres.add(new Genres("Reggae", "soundcloud:genres:reggae", R.drawable.reggae));
		genres.add(new Genres("Reggaeton", "soundcloud:genres:reggaeton", R.drawable.reggaeton));
		genres.add(new Genres("Rock", "soundcloud:genres:rock", R.drawable.rock));
		genres.add(new Genres("Techno", "soundcloud:genres:techno", R.drawable.techno));
		genres.add(new Genres("Trance", "soundcloud:genres:trance", R.drawable.trance));
		genres.add(new Genres("Trap", "soundcloud:genres:trap", R.drawable.trap));
		genres.add(new Genres("Triphop", "soundcloud:genres:triphop", R.drawable.triphop));
		genres.add(new Genres("World", "soundcloud:genres:world", R.drawable.world));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_genres, container, false);
		// This runs on every view creation, so returning to this screen reports it again.
		AnalyticsTracker.trackScreen(FragmentGenres.class.getSimpleName());
		ButterKnife.bind(this, view);


		// Two spans per row; getSpanSize below decides how many of them each cell takes.
		final GridLayoutManager lm = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
		// the first item spans the whole row
		lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Position 0 takes both spans, and each later pair shares a row. With 29 genres
				// that gives 1 full row plus 28 / 2 = 14 paired rows, and no half-empty last row.
				if(position == 0) {
					return 2;
				} else {
					return 1;
				}
			}
		});
		rvGenres.setLayoutManager(lm);
		adapter = new GenresAdapter(context, genres);
		rvGenres.setAdapter(adapter);
		return view;
	}
}
