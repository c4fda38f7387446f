/*
 * Tests the data and playback rules directly, without screens. It covers the like and offline rows
 * kept through FavoriteDbHelper, playlists with their offline tracks through PlaylistDao and
 * OfflineDao, the stream lookup of TrackMusicTask, and the loading, pause and index handling of
 * the music service that AppTest binds. Each test starts from the fresh database that AppTest
 * gives it.
 */
package mobi.weltevio.soundcloudv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;

import mobi.weltevio.soundcloudv2.api.response.TrackMusic;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.BaseDao;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.dao.OfflineDao;
import mobi.weltevio.soundcloudv2.db.dao.PlaylistDao;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;
import mobi.weltevio.soundcloudv2.format.DateFormatter;
import mobi.weltevio.soundcloudv2.task.TrackMusicTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: the database's, the stream lookup's and the music service's. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void removingALikedTrackDeletesOneLikedRowOnly() throws Exception {
        // Track 5 gets two liked rows and one offline row, so each removal can be checked to take
        // only one liked row.
        for (int type : new int[]{FuncMusic.TYPE_LIKE, FuncMusic.TYPE_LIKE, FuncMusic.TYPE_OFFLINE}) {
            FavoriteDbHelper.insertFuncMusic(context, new FuncMusic(tracks(5).get(0), type, DateFormatter.formatDate(new Date())));
        }
        // The first removal leaves the second liked row, so the track still counts as liked. The
        // second removal clears it, and the offline row survives as the one downloaded track.
        assertTrue(FavoriteDbHelper.removeLikedTrack(context, "5"));
        assertTrue(FavoriteDbHelper.isLikedTrack(context, "5"));
        assertTrue(FavoriteDbHelper.removeLikedTrack(context, "5"));
        assertFalse(FavoriteDbHelper.isLikedTrack(context, "5"));
        assertEquals(1, FavoriteDbHelper.getDownloadedTracks(context).size());
    }

    @Test
    public void aPlaylistSumsItsDurationsAndTakesItsTracksWithItWhenDeleted() throws Exception {
        Playlist playlist = new Playlist("Long", DateFormatter.formatDate(new Date()));
        PlaylistDao.insertPlaylist(context, playlist);
        for (long duration : new long[]{180000, 240000}) {
            // The duration doubles as the track id, so the two tracks get distinct ids 180000 and
            // 240000.
            TrackResponse track = tracks(duration).get(0);
            track.setDuration(duration);
            OfflineMusic music = new OfflineMusic(track);
            music.setPlaylist(playlist);
            OfflineDao.insertOfflineMusic(context, music);
        }
        assertTrue(PlaylistDao.playlistTitleExists(context, "Long"));
        // The title lookup is exact: a different case and a trailing space do not match "Long".
        assertFalse(PlaylistDao.playlistTitleExists(context, "long "));
        Playlist stored = PlaylistDao.getPlaylistById(context, playlist.getId());
        // The playlist's duration is the sum of its tracks: 180000 + 240000 = 420000 milliseconds.
        assertEquals(420000, PlaylistDao.getPlaylistDuration(context, stored));
        PlaylistDao.deletePlaylist(context, stored);
        // Deleting the playlist must also delete the offline tracks tied to it, leaving that table
        // empty.
        assertEquals(0, BaseDao.getOfflineMusicDao(context).countOf());
        assertTrue(PlaylistDao.getAllPlaylists(context).isEmpty());
    }

    @Test
    public void aStreamThatFailsToLoadOrToPlayEndsTheServicesLoading() {
        // Uses a one-element array so the anonymous callback can set the flag that the wait reads.
        final boolean[] failed = new boolean[1];
        // Id 9999 lies outside the ids 1001 to 1069 that AppTest gives media info for.
        new TrackMusicTask(9999, new TrackMusicTask.TrackMusicCallback() {
            @Override
            public void onTrackLoaded(TrackMusic music) {
            }

            @Override
            public void onLoadFailed() {
                failed[0] = true;
            }
        }).execute();
        await(() -> failed[0]);
        // In the music service the failure ends the loading, and so does the player's error.
        musicService.setTracks(tracks(9999));
        // Playing the unknown track must end the service's loading and leave the service not
        // active.
        musicService.playTrack(0);
        await(() -> !musicService.isLoading());
        assertFalse(musicService.isActive());
        musicService.setTracks(tracks(1001));
        musicService.playTrack(0);
        // A player error while track 1001 loads must end the loading at once, with no wait.
        musicService.onError(null, 1, 0);
        assertFalse(musicService.isLoading());
    }

    @Test
    public void aPauseWhileLoadingIsKeptForWhenTheTrackIsReadyAndBadIndexesAreIgnored() {
        musicService.setTracks(tracks(1001, 1002));
        musicService.playTrack(0);
        // A pause that arrives while the track still loads is kept as a pending resume. It is
        // cleared once the track is ready, and the track then stays paused.
        musicService.pause();
        assertTrue(musicService.isPendingResume());
        await(() -> !musicService.isLoading());
        assertFalse(musicService.isPlaying());
        assertFalse(musicService.isPendingResume());
        musicService.resume();
        assertTrue(musicService.isPlaying());
        // Index 2 is past the end of the two tracks and -1 is negative. Both are ignored, so track
        // 0 keeps playing.
        musicService.playTrack(2);
        musicService.playTrack(-1);
        assertEquals(0, musicService.getCurrentIndex());
        assertTrue(musicService.isPlaying());
    }
}
