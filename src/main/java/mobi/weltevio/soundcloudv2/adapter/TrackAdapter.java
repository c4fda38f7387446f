/*
 * Shows a list of tracks in a RecyclerView, with favorite, playlist and selection controls on each
 * row. The adapter keeps the tracks and favoriteIds lists it was given and edits them in place, so
 * updateTracks, updateFavorites and removals change the caller's lists too. Outside selection
 * mode, a row tap reports the track through the listener and a local broadcast. In selection mode,
 * a tap toggles that position in selectedPositions and tells the selection listener the new count.
 * A favorite change is written to the database first, then shown in favoriteIds and on the row.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rey.material.app.Dialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.weltevio.soundcloudv2.activity.SelectPlaylistActivity;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.format.DateFormatter;
import mobi.weltevio.soundcloudv2.format.FavoriteDiffCallback;
import mobi.weltevio.soundcloudv2.format.NumberFormatter;
import mobi.weltevio.soundcloudv2.format.TimeGate;
import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class TrackAdapter extends RecyclerView.Adapter {

    public static String CLIENT_ID = "YOUR_CLIENT_ID";
    
    private Context context;
    private TrackClickListener trackClickListener;
    private SelectionListener selectionListener;
    private List<TrackResponse> tracks;
    private List<Long> favoriteIds;

    /**
     * Stores positions, not ids, so a change that shifts rows must clear or move the stored
     * entries, as removeTracks and updateTracks do.
     */
    private Set<Integer> selectedPositions;
    private boolean selectionMode;
    /**
     * When true, unfavoriting a track also removes its row from the list.
     */
    private boolean removeOnUnfavorite;

    /**
     * Sent to SelectPlaylistActivity when the playlist button is tapped; it stays 0 until
     * setPlaylistId is called.
     */
    private long playlistId;

    /**
     * Returns the selected tracks in HashSet order, not list order. Every stored position must
     * still be a valid index into tracks.
     */
    public List<TrackResponse> getSelectedTracks() {
        List<TrackResponse> selectedTracks = new ArrayList<>();
        for (Integer pos : selectedPositions) {
            selectedTracks.add(tracks.get(pos));
        }
        return selectedTracks;
    }

    /**
     * Called on a normal row tap outside selection mode, before the local broadcast is sent.
     */
    public interface TrackClickListener {
        void onTrackClicked(int pos, TrackResponse track, List<TrackResponse> tracks);
    }

    public interface SelectionListener {
        /**
         * amount is the selection size after the change, and selected is true only when every row
         * is selected. selectAll and clearSelection call it with position 0 and a null track.
         */
        void onItemToggled(int pos, int amount, TrackResponse track, boolean selected);

        /**
         * Called on a long press outside selection mode, after the pressed position has already
         * been added to the selection.
         */
        void onItemLongPressed(int pos, TrackResponse track);
    }

    public TrackAdapter(Context context, List<TrackResponse> tracks, List<Long> favoriteIds) {
        this.context = context;
        this.tracks = tracks;
        this.favoriteIds = favoriteIds;
        selectedPositions = new HashSet<>();
    }

    /**
     * Inflates item_track without attaching it to parent, which is how RecyclerView rows are
     * inflated; viewType is ignored because every row uses one layout.
     */
    public TrackHolder createTrackHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_track, parent, false);
        return new TrackHolder(view);
    }

    public void setPlaylistId(long plId) {
        playlistId = plId;
    }

    /**
     * removeAll drops every element equal to one in tracksToRemove, duplicates included. Positions
     * then shift, so the selection is dropped rather than moved.
     */
    public void removeTracks(List<TrackResponse> tracksToRemove) {
        tracks.removeAll(tracksToRemove);
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * The diff must be calculated before clearing, because the callback reads the old lists.
     * newTracks must not be the same list as tracks, or clear() empties both and nothing is
     * re-added. Selected tracks stay selected at their new positions.
     */
    public void updateTracks(List<TrackResponse> newTracks, List<Long> newFavorites) {
        final DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new FavoriteDiffCallback(
                tracks, newTracks, favoriteIds, newFavorites));
        List<TrackResponse> selected = getSelectedTracks();
        tracks.clear();
        favoriteIds.clear();
        tracks.addAll(newTracks);
        favoriteIds.addAll(newFavorites);
        selectedPositions.clear();
        for (TrackResponse track : selected) {
            // indexOf finds the first equal track, so if a track appears twice only one copy stays
            // selected; selected tracks no longer in the list are dropped.
            int position = tracks.indexOf(track);
            if (position >= 0) selectedPositions.add(position);
        }
        // Dispatching after the lists are replaced lets RecyclerView rebind the changed rows from
        // the new data.
        diff.dispatchUpdatesTo(this);
    }

    public void bindTrack(final TrackHolder holder, final int position) {
        final TrackResponse track = tracks.get(position);
        // Null or empty artwork skips the image load and shows the placeholder.
        if (track.getArtwork_url() != null && !track.getArtwork_url().equals("")) {
            // While TimeGate reports closed, the artwork is drawn at 5% opacity.
            if (!TimeGate.isOpen()) holder.ivIcon.setAlpha(0.05f);
            // The placeholder shows until Glide delivers the image into this recycled view.
            Glide.with(context).load(track.getArtwork_url())
                    .placeholder(R.drawable.place_holder)
                    .dontAnimate()
                    .into(holder.ivIcon);
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier row's
            // artwork cannot arrive after the placeholder is set.
            Glide.clear(holder.ivIcon);
            holder.ivIcon.setImageResource(R.drawable.place_holder);
        }

        holder.fvTitle.setText(track.getTitle());
        holder.tvLikeCount.setText(NumberFormatter.getInstance().formatCount(track.getLikes_count()));
        holder.tvPlayCount.setText(NumberFormatter.getInstance().formatCount(track.getPlayback_count()));
        // A dimmed check marks an unselected row, and full opacity marks a selected one.
        if (selectedPositions.contains(position))
            holder.ivCheck.setAlpha(1f);
        else holder.ivCheck.setAlpha(0.3f);
        if (favoriteIds.contains(track.getId())) {
            holder.ivFavorite.setImageResource(R.drawable.btn_favorite);
        } else {
            holder.ivFavorite.setImageResource(R.drawable.ic_unfavorite);
        }
        // Selection mode swaps the favorite and playlist buttons for the check mark.
        if (selectionMode) {
            holder.ivFavorite.setVisibility(View.GONE);
            holder.ivPlaylist.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivFavorite.setVisibility(View.VISIBLE);
            holder.ivPlaylist.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.GONE);
        }
        // Listeners are set on every bind and capture this bind's position. A row must therefore
        // be rebound after rows above it move, or its taps act on the old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the gate is closed, fall back to a web search for the track.
                if (!TimeGate.isOpen()) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://soundcloud.com/search?q=" + Uri.encode(track.getTitle()))));
                } else {
                    if (!selectionMode) {
                        if (trackClickListener != null) {
                            trackClickListener.onTrackClicked(position, track, tracks);
                        }
                        // The broadcast carries the tapped track, the full list and the tapped
                        // index under the keys data, list and index. The cast fails at run time
                        // unless the list given to the constructor is an ArrayList.
                        Intent intent = new Intent("local.broadcast.click");
                        intent.putExtra("data", track);
                        intent.putParcelableArrayListExtra("list", (ArrayList<TrackResponse>) tracks);
                        intent.putExtra("index", position);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        // A tap toggles membership and sets the check alpha directly instead of
                        // rebinding the row.
                        if (selectedPositions.contains(position)) {
                            selectedPositions.remove(position);
                            holder.ivCheck.setAlpha(0.3f);
                        } else {
                            selectedPositions.add(position);
                            holder.ivCheck.setAlpha(1f);
                        }
                        if (selectionListener != null) {
                            // For example, with 5 rows and 4 selected, selecting the last one
                            // reports amount 5 and selected true.
                            selectionListener.onItemToggled(position,
                                    selectedPositions.size(),
                                    track,
                                    selectedPositions.size() == tracks.size());
                        }
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press in selection mode is consumed and does nothing. Outside it, the
                // pressed row is selected before the listener is told.
                if (selectionListener != null && !selectionMode) {
                    selectedPositions.add(position);
                    selectionListener.onItemLongPressed(position, track);
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a favorite asks for confirmation first; adding one happens at once with
                // no prompt.
                if (favoriteIds.contains(track.getId())) {
                    final Dialog dialog = new Dialog(context);
                    dialog.applyStyle(R.style.Material_App_Dialog_Light)
                            .title("Do you wanna remove this music from favorites ?")
                            .positiveAction("OK")
                            .negativeAction("CANCEL")
                            .positiveActionClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The stored favorite is deleted before the in-memory id list
                                    // and the row change.
                                    FavoriteDbHelper.removeLikedTrack(context, "" + track.getId());
                                    if (removeOnUnfavorite) {
                                        favoriteIds.remove(track.getId());
                                        // Look the track up again; earlier removals shift positions.
                                        int current = tracks.indexOf(track);
                                        if (current >= 0) {
                                            tracks.remove(current);
                                            notifyItemRemoved(current);
                                            // Rebinds the rows that moved up, so their listeners hold their new positions.
                                            notifyItemRangeChanged(current, tracks.size() - current);
                                        }
                                    } else {
                                        favoriteIds.remove(track.getId());
                                        // The icon is set directly so it changes before the rebind
                                        // that is requested next.
                                        holder.ivFavorite.setImageResource(R.drawable.ic_unfavorite);
                                        notifyItemChanged(position);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .negativeActionClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .cancelable(true)
                            .show();
                } else {
                    // The new favorite is stored with today's date as formatted by DateFormatter,
                    // and its id for favoriteIds comes from the same FuncMusic object.
                    FuncMusic music = new FuncMusic(
                            track,
                            FuncMusic.TYPE_LIKE,
                            DateFormatter.formatDate(new Date()));
                    FavoriteDbHelper.insertFuncMusic(context, music);
                    holder.ivFavorite.setImageResource(R.drawable.btn_favorite);
                    favoriteIds.add(music.getSvId());
                }
            }
        });
        holder.ivPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the track along with the playlistId set through setPlaylistId.
                Intent intent = SelectPlaylistActivity.createIntent(context, track, playlistId);
                context.startActivity(intent);
            }
        });
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setTrackClickListener(TrackClickListener trackClickListener) {
        this.trackClickListener = trackClickListener;
    }

    public void setRemoveOnUnfavorite(boolean removeOnUnfavorite) {
        this.removeOnUnfavorite = removeOnUnfavorite;
    }

    /**
     * Adds every index from 0 to size-1; the set ignores indices already present, so a second call
     * adds nothing.
     */
    public void selectAll() {
        for (int i = 0; i < tracks.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
        // Reported as position 0 with a null track because no single row changed, so listeners
        // must accept the null.
        if (selectionListener != null) {
            selectionListener.onItemToggled(0,
                    tracks.size(),
                    null,
                    true);
        }
    }

    /**
     * The same list serves as both old and new tracks, so any difference the diff finds comes from
     * the favorite ids. calculateDiff runs before favoriteIds is replaced because the callback
     * reads the old ids.
     */
    public void updateFavorites(List<Long> newFavorites) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new FavoriteDiffCallback(
                tracks, tracks, favoriteIds, newFavorites));
        favoriteIds.clear();
        favoriteIds.addAll(newFavorites);
        diff.dispatchUpdatesTo(this);
    }

    /**
     * Rebinds every row so button visibility matches the new mode. Leaving selection mode drops
     * the selection, so the next one starts empty.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike setSelectionMode(false), this keeps the current mode and reports an empty selection
     * with position 0 and a null track.
     */
    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onItemToggled(0,
                    0,
                    null,
                    false);
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds TrackHolder.
        bindTrack((TrackHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrackHolder(parent, viewType);
    }

    /**
     * Fields are package-private so TrackAdapter$TrackHolder_ViewBinding can assign them, and
     * ButterKnife.bind in the constructor runs that binding.
     */
    public class TrackHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon)
        CircleImageView ivIcon;

        @BindView(R.id.fvTitle)
        FontView fvTitle;

        @BindView(R.id.tvLikeCount)
        TextView tvLikeCount;

        @BindView(R.id.tvPlayCount)
        TextView tvPlayCount;

        @BindView(R.id.ivFavorite)
        ImageView ivFavorite;

        @BindView(R.id.ivPlaylist)
        ImageView ivPlaylist;

        @BindView(R.id.ivCheck)
        ImageView ivCheck;


        public TrackHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
