/*
 * Shows stored playlists below a fixed add-playlist row, each with a thumbnail, date, title, and
 * song count and minutes, and supports a multi-select mode. Adapter position p shows
 * playlists[p-1] and durations[p-1], so the two lists must stay parallel. In normal mode, taps and
 * long presses are reported to PlaylistActionListener. In selection mode, taps toggle membership
 * in a HashSet of Playlist objects and report the new count and whether all rows are selected. Set
 * membership therefore depends on Playlist's equals and hashCode.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;
import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Playlist> playlists;
    private List<Long> durations;
    /**
     * With no listener set, taps in selection mode do not toggle anything, because the toggle runs
     * inside the null check.
     */
    private PlaylistActionListener listener;

    private boolean selectionMode;
    private Set<Playlist> selected;

    public PlaylistAdapter(Context context, List<Playlist> playlists, List<Long> durations) {
        this.context = context;
        this.playlists = playlists;
        this.durations = durations;
        selected = new HashSet<>();
    }

    /**
     * Returns the live set rather than a copy, so changes made by the caller show on the next
     * bind.
     */
    public Set<Playlist> getSelected() {
        return selected;
    }

    public void removeSelected(Set<Playlist> toRemove) {
        // The playlist list is the one passed to the constructor, so the caller's list shrinks
        // too. Each duration goes with its playlist.
        for (Playlist playlist : toRemove) {
            // Every entry of toRemove must be in the list, or indexOf gives -1 and remove fails.
            // Passing getSelected() itself works, because the set is cleared only after the loop.
            int index = playlists.indexOf(playlist);
            playlists.remove(index);
            durations.remove(index);
        }
        selected.clear();
        notifyDataSetChanged();
    }

    public void setListener(PlaylistActionListener listener) {
        this.listener = listener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving selection mode drops the selection, so the next one starts empty.
        if (!selectionMode) selected.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        selected.addAll(playlists);
        notifyDataSetChanged();
        if (listener != null) {
            // Reports position 0, the full list size as the count, no single playlist, and true
            // for all selected.
            listener.onSelectionChanged(0, playlists.size(), null, true);
        }
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(0, 0, null, false);
        }
    }

    // One extra row on top for adding a new playlist.
    @Override
    public int getItemCount() {
        return playlists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the add row (type 1) and every other row is type 2; this must match
        // onCreateViewHolder.
        if (position == 0) return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            ((AddPlaylistHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddPlaylistClicked();
                    }
                }
            });
        } else {
            // The index is shifted by one for the add row: position 3 shows playlists[2] with
            // durations[2].
            final Playlist p = playlists.get(position - 1);

            final PlaylistHolder playlistHolder = (PlaylistHolder) holder;
            playlistHolder.fvDate.setText(p.getDate());
            playlistHolder.fvPlaylistName.setText(p.getTitle());
            long duration = durations.get(position-1);
            // Conversion truncates: 150000 ms gives 2 min.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);

            if (selectionMode) {
                playlistHolder.ivCheck.setVisibility(View.VISIBLE);
                // Checked rows show the mark fully opaque and unchecked rows at 30% alpha.
                if (selected.contains(p)) {
                    playlistHolder.ivCheck.setAlpha(1f);
                } else {
                    playlistHolder.ivCheck.setAlpha(.3f);
                }
            } else {
                playlistHolder.ivCheck.setVisibility(View.GONE);
            }

            // Artwork comes from the first track in the collection's iteration order. It is loaded
            // only when that track's URL is non-null and non-empty; otherwise the row shows the
            // placeholder, whatever playlist it showed before.
            Glide.clear(playlistHolder.ivIcon);
            playlistHolder.ivIcon.setImageResource(R.drawable.playlist_thumb);
            if(p.getTracks().size()!=0) {
                OfflineMusic firstTrack = p.getTracks().iterator().next();
                if (firstTrack != null && firstTrack.getArtworkUrl() != null && !firstTrack.getArtworkUrl().equals("")) {
                    Glide.with(this.context).load(firstTrack.getArtworkUrl())
                            .placeholder(R.drawable.playlist_thumb)
                            .into(((PlaylistHolder) holder).ivIcon);
                }
            }
            // Example text: a playlist with 4 tracks and 150000 ms shows "4 Songs, 2 min".
            playlistHolder.fvPlaylistInfo.setText(String.format("%d Songs, %d min", p.getTracks().size(), minutes));

            playlistHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectionMode) {
                        if (listener != null) {
                            listener.onPlaylistClicked(position - 1, p);
                        }
                    } else {
                        if (listener != null) {
                            // The check alpha is set directly instead of rebinding the row, so
                            // only this view changes.
                            if (selected.contains(p)) {
                                selected.remove(p);
                                playlistHolder.ivCheck.setAlpha(.3f);
                            } else {
                                selected.add(p);
                                playlistHolder.ivCheck.setAlpha(1f);
                            }
                            // Passes the adapter position, which is not shifted by one as in
                            // onPlaylistClicked. All are selected when the set size equals the
                            // list size.
                            listener.onSelectionChanged(position, selected.size(), p, selected.size() == playlists.size());
                        }
                    }
                }
            });
            playlistHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                       // A long press in normal mode reports the playlist and adds it to selected
                       // without changing the mode. setSelectionMode(true) keeps the set, so this
                       // playlist starts out checked.
                       if(!selectionMode) {
                           listener.onPlaylistLongClicked(position - 1, p);
                           selected.add(p);
                       }
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is a playlist row; any other type gets the add row.
        if (viewType == 2) {
            return new PlaylistHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
        }
        return new AddPlaylistHolder(LayoutInflater.from(context).inflate(R.layout.layout_add_new_playlist, parent, false));
    }

    public class PlaylistHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.fvDate)
        FontView fvDate;
        @BindView(R.id.fvPlaylistName)
        FontView fvPlaylistName;
        @BindView(R.id.fvPlaylistInfo)
        FontView fvPlaylistInfo;
        @BindView(R.id.ivCheck)
        ImageView ivCheck;

        public PlaylistHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds no views; its click handler is attached in onBindViewHolder.
     */
    public class AddPlaylistHolder extends RecyclerView.ViewHolder {

        public AddPlaylistHolder(View itemView) {
            super(itemView);
        }
    }

    public interface PlaylistActionListener {
        void onAddPlaylistClicked();
        void onPlaylistClicked(int position, Playlist id);
        void onPlaylistLongClicked(int position, Playlist id);
        /**
         * position is the adapter position, selected is the current set size, and selectedPlaylist
         * is null for selectAll and clearSelection.
         */
        void onSelectionChanged(int position, int selected, Playlist selectedPlaylist, boolean isAllSelected);
    }
}
