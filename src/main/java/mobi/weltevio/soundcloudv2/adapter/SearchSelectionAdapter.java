/*
 * Shows a list of tracks as checkable rows and keeps the user's picks in a set that callers read
 * back through getSelectedTracks. The RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which forward to createSelectionHolder and bindSelectionHolder. Binding fills in artwork, title
 * and counts, then sets the check mark's opacity from the selection set. Tapping a row adds or
 * removes its track and updates the check mark directly, without notifying the adapter.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.weltevio.soundcloudv2.activity.SelectPlaylistActivity;
import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.format.NumberFormatter;
import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class SearchSelectionAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<TrackResponse> tracks;
    /**
     * Row state is looked up in this set by track id through isTrackSelected, not by list
     * position, so it survives rebinding and scrolling.
     */
    private Set<TrackResponse> selectedTracks;

    public SearchSelectionAdapter(Context context, List<TrackResponse> tracks){
        this.context = context;
        this.tracks = tracks;
        this.selectedTracks = new HashSet<>();
    }

    public Set<TrackResponse> getSelectedTracks() {
        return selectedTracks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectionHolder(parent, viewType);
    }

    public SelectionHolder createSelectionHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new SelectionHolder(LayoutInflater.from(context).inflate(R.layout.item_track, parent, false));
    }

    /**
     * Adds to the current selection without clearing it or refreshing rows, so rows already on
     * screen show the change only after they are rebound.
     */
    public void selectTracks(List<TrackResponse> tracks){
        selectedTracks.addAll(tracks);
    }

    public void bindSelectionHolder(final SelectionHolder holder, int position) {
        final TrackResponse track = tracks.get(position);
        // With a null or empty URL nothing is loaded, and ivIcon shows the placeholder.
        if(track.getArtwork_url() != null && !track.getArtwork_url().equals("")){
            Glide.with(context).load(track.getArtwork_url())
                    .placeholder(R.drawable.place_holder)
                    .dontAnimate()
                    .into(holder.ivIcon);
        } else {
            Glide.clear(holder.ivIcon);
            holder.ivIcon.setImageResource(R.drawable.place_holder);
        }
        holder.fvTitle.setText(track.getTitle());
        holder.tvLikeCount.setText(NumberFormatter.getInstance().formatCount(track.getLikes_count()));
        holder.tvPlayCount.setText(NumberFormatter.getInstance().formatCount(track.getPlayback_count()));
        // Full opacity marks a selected track and 0.3 an unselected one. Both branches set the
        // alpha because a recycled holder keeps the alpha of its previous track.
        if(isTrackSelected(track.getId())){
            holder.ivCheck.setAlpha(1.0f);
        }else{
            holder.ivCheck.setAlpha(.3f);
        }

        // The favorite and playlist buttons of the item_track layout are hidden, so the row only
        // offers the check mark.
        holder.ivFavorite.setVisibility(View.GONE);
        holder.ivPlaylist.setVisibility(View.GONE);
        holder.ivCheck.setVisibility(View.VISIBLE);

        // Toggle the track's selection state on tap
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured track and holder belong to this bind. A later bind replaces this
                // listener, so a recycled row never toggles an older track.
                if(isTrackSelected(track.getId())){
                    selectedTracks.remove(track);
                    holder.ivCheck.setAlpha(.3f);
                }else{
                    selectedTracks.add(track);
                    holder.ivCheck.setAlpha(1.0f);
                }
            }
        });

        holder.ivPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SelectPlaylistActivity.createIntent(context, track, 0L);
                context.startActivity(intent);
            }
        });
    }

    /**
     * A linear scan comparing ids, so a different TrackResponse object with the same id still
     * counts as selected.
     */
    public boolean isTrackSelected(long id){
        for(TrackResponse track : selectedTracks){
            if(track.getId() == id)
                return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSelectionHolder((SelectionHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is held by reference.
        return tracks.size();
    }

    public class SelectionHolder extends RecyclerView.ViewHolder{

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

        public SelectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
