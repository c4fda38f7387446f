/*
 * Runs SearchActivity in the three modes its tests use: type 1 searches the remote track server,
 * type 3 lists stored likes and type 2 lists stored recents. store writes a FuncMusic record of a
 * given type and title directly through FavoriteDbHelper, so the local modes have titles to
 * filter.
 */
package mobi.weltevio.soundcloudv2.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import java.util.Date;

import mobi.weltevio.soundcloudv2.AppTest;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.format.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soundcloud.com.soundhound.com.us.R;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTest {

    private static SearchActivity start(int type) {
        Context context = RuntimeEnvironment.getApplication();
        return launch(SearchActivity.class, SearchActivity.newIntent(context, type));
    }

    private static void store(int type, long id, String title) {
        TrackResponse track = tracks(id).get(0);
        track.setTitle(title);
        FavoriteDbHelper.insertFuncMusic(RuntimeEnvironment.getApplication(), new FuncMusic(track, type, DateFormatter.formatDate(new Date())));
    }

    @Test
    public void remoteSearchFindsTitlesAndPagesOn() {
        // The progress bar is hidden before any query is made.
        SearchActivity activity = start(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvTracks);
        assertEquals(View.GONE, activity.findViewById(R.id.pg).getVisibility());
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("e", true);
        await(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling far past the end loads the next page, taking the list from 20 rows to 40.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 40);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("nothing like this", true);
        await(() -> activity.findViewById(R.id.lnNoRecord).getVisibility() == View.VISIBLE);
    }

    @Test
    public void localSearchListsFavoritesOrRecentsByTitle() {
        store(FuncMusic.TYPE_LIKE, 1, "Liked Song");
        store(FuncMusic.TYPE_LIKE, 2, "Another Liked");
        store(FuncMusic.TYPE_OFFLINE, 3, "Played Song");

        SearchActivity favorites = start(3);
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.rvTracks);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, favorites.findViewById(R.id.pg).getVisibility());
        ((SearchView) favorites.findViewById(R.id.searchView)).setQuery("another", false);
        await(() -> list.getAdapter().getItemCount() == 1);

        SearchActivity recents = start(2);
        RecyclerView recentList = (RecyclerView) recents.findViewById(R.id.rvTracks);
        await(() -> recentList.getAdapter().getItemCount() == 1);
        ((SearchView) recents.findViewById(R.id.searchView)).setQuery("liked", false);
        await(() -> recents.findViewById(R.id.lnNoRecord).getVisibility() == View.VISIBLE);
    }
}
