/*
 * Lists the player's tracks as numbered titles and highlights one selected row in bold white, with
 * the others in the default typeface and textColor2. The selection changes through
 * setSelectedPosition or a row tap; both store the new index and redraw only the old and new rows.
 * A tap first reports its position and track to the optional OnTrackClickListener.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class PlayerTracksAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TrackResponse> tracks;
    private OnTrackClickListener listener;
    /**
     * Starts at 0, so the first track is highlighted before anything is chosen; values are not
     * range-checked.
     */
    private int selectedPosition = 0;

    public PlayerTracksAdapter(Context context, List<TrackResponse> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Both the old and new rows are notified so the old highlight is cleared; if they are
        // equal, the same row is simply redrawn twice.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlayTracksHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setTrackClickListener(OnTrackClickListener listener) {
        this.listener = listener;
    }

    public PlayTracksHolder createHolder(ViewGroup parent, int viewType) {
        return new PlayTracksHolder(LayoutInflater.from(context).inflate(R.layout.item_player_tracks, parent, false));
    }

    public void bindHolder(PlayTracksHolder holder, final int position) {
        final TrackResponse track = tracks.get(position);
        // Both branches set typeface and colour because holders are reused; without the else, a
        // reused row would keep the bold white style.
        if(selectedPosition == position){
            holder.fvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            holder.fvTitle.setTextColor(Color.WHITE);
        }
        else {
            holder.fvTitle.setTypeface(Typeface.DEFAULT);
            holder.fvTitle.setTextColor(ContextCompat.getColor(context, R.color.textColor2));
        }

        // Numbering is 1-based: position 0 shows "1. " followed by the title.
        holder.fvTitle.setText(String.format("%d. %s", position + 1, track.getTitle()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before selectedPosition changes, so during the callback
                    // the old row is still the selected one.
                    listener.onTrackClick(position, track);
                }
                int oldPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(oldPosition);
                notifyItemChanged(selectedPosition);
            }
        });
    }

    public interface OnTrackClickListener {
        void onTrackClick(int position, TrackResponse track);
    }

    public class PlayTracksHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fvTitle)
        FontView fvTitle;

        public PlayTracksHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
