/*
 * A DiffUtil callback that compares two track lists together with a favorite-id list for each, so
 * a RecyclerView adapter updates only the rows that changed. A row's identity is its track id. Its
 * contents count as unchanged only when its favorite state matches and it has not moved.
 */
package mobi.weltevio.soundcloudv2.format;

import android.support.v7.util.DiffUtil;

import java.util.List;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;

/**
 * Rows are the same item when their track ids are, and unchanged while their favorite state and
 * position are, since a row binds its position.
 */
public class FavoriteDiffCallback extends DiffUtil.Callback {
    private final List<TrackResponse> oldTracks, newTracks;
    private final List<Long> oldFavorites, newFavorites;

    public FavoriteDiffCallback(List<TrackResponse> oldTracks, List<TrackResponse> newTracks,
                                List<Long> oldFavorites, List<Long> newFavorites) {
        this.oldTracks = oldTracks;
        this.newTracks = newTracks;
        this.oldFavorites = oldFavorites;
        this.newFavorites = newFavorites;
    }

    @Override
    public int getOldListSize() {
        return oldTracks.size();
    }

    @Override
    public int getNewListSize() {
        return newTracks.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Compares primitive longs, so equal ids match even when the TrackResponse objects differ.
        return oldTracks.get(oldPosition).getId() == newTracks.get(newPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // A track that moves from position 2 to position 3 reports changed even with the same
        // favorite state, so its row rebinds. contains scans each favorites list linearly, boxing
        // the id to Long.
        return oldPosition == newPosition && oldFavorites.contains(oldTracks.get(oldPosition).getId())
                == newFavorites.contains(newTracks.get(newPosition).getId());
    }
}
