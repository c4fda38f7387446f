/*
 * Lists saved playlists under a leading "add new playlist" row and lets the user pick one, showing
 * the choice with a check mark. Because position 0 is that extra row, every playlist and its
 * duration are read at position minus one, and getItemCount adds one. Taps go to an optional
 * OnPlaylistSelectedListener. The chosen adapter position is kept in selectedPosition, which
 * callers can pass to getPlaylist to get the Playlist back.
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

import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.weltevio.soundcloudv2.db.model.Playlist;
import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class SelectionPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<Playlist> playlists;
    /**
     * Adapter position of the checked row, not a list index; -1 means nothing is chosen yet.
     */
    private int selectedPosition = -1;
    /**
     * Total playing time in milliseconds for each playlist, aligned index for index with
     * playlists.
     */
    private List<Long> trackDurations;
    private OnPlaylistSelectedListener listener;

    public SelectionPlaylistAdapter(Context context, List<Playlist> playlists, List<Long> trackDurations){
        this.context = context;
        this.playlists = playlists;
        this.trackDurations = trackDurations;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    // Position 0 is the "add new playlist" row
    public Playlist getPlaylist(int position){
        if(position == 0)
            return null;
        else
            return playlists.get(position-1);
    }

    public void setListener(OnPlaylistSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return playlists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add row and type 2 a playlist row; onCreateViewHolder inflates one layout
        // per type.
        if(position == 0){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(position == 0){
            AddNewPlaylistHolder addNewPlaylistHolder = (AddNewPlaylistHolder) holder;
            addNewPlaylistHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onAddNewPlaylistClick();
                }
            });
        }else{
            final Playlist playlist = playlists.get(position - 1);
            final PlaylistHolder playlistHolder = (PlaylistHolder) holder;
            playlistHolder.fvDate.setText(playlist.getDate());
            playlistHolder.fvPlaylistName.setText(playlist.getTitle());
            // Milliseconds are truncated to whole minutes, so 150000 ms shows as 2 min.
            long duration = trackDurations.get(position - 1);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
            // Both branches set the alpha because a recycled holder may still show the mark of
            // another playlist.
            if(position == selectedPosition)
                playlistHolder.ivCheck.setAlpha(1.f);
            else
                playlistHolder.ivCheck.setAlpha(.3f);
            playlistHolder.ivCheck.setVisibility(View.VISIBLE);
            // For 12 tracks and 2700000 ms the text reads "12 Songs, 45 min".
            playlistHolder.fvPlaylistInfo.setText(String.format("%d Songs, %d min", playlist.getTracks().size(), minutes));
            playlistHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the index into playlists, while selectedPosition stores
                    // the adapter position, which is one higher.
                    if(listener != null)
                        listener.onPlaylistSelected(position - 1, playlist);
                    final int previousSelected = selectedPosition;
                    selectedPosition = position;
                    // The tapped row is updated in place. Only the previous row is rebound, which
                    // resets its mark to 0.3 because it no longer matches selectedPosition.
                    // Tapping the row that is already checked rebinds that same row, and it stays
                    // checked.
                    playlistHolder.ivCheck.setAlpha(1.f);
                    if(previousSelected != -1){
                        notifyItemChanged(previousSelected);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                return new AddNewPlaylistHolder(LayoutInflater.from(context).inflate(R.layout.layout_add_new_playlist, parent, false));
            case 2:
                return new PlaylistHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
            // Any unknown type falls back to the add row layout.
            default:
                return new AddNewPlaylistHolder(LayoutInflater.from(context).inflate(R.layout.layout_add_new_playlist, parent, false));
        }
    }

    public class PlaylistHolder extends RecyclerView.ViewHolder{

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
     * Holds only the add row's root view; its click handler is set in onBindViewHolder.
     */
    public class AddNewPlaylistHolder extends RecyclerView.ViewHolder{

        public AddNewPlaylistHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnPlaylistSelectedListener{
        void onPlaylistSelected(int position, Playlist playlist);
        void onAddNewPlaylistClick();
    }
}
