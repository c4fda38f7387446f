/*
 * A compact playback bar that shows the current track's artwork, its title and its position in the
 * list, with previous, play/pause and next buttons. The fragment plays nothing itself; each click
 * is forwarded to a MiniPlayerListener set by the host. The host sends state back through
 * updateTrack, showPlaying and showPaused. These only change the views, so they must not be called
 * before onCreateView has bound them.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;
import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class FragmentMiniPlayer extends BaseFragment {

    @BindView(R.id.ivTrack)
    CircleImageView ivTrack;

    @BindView(R.id.fvTitle)
    FontView fvTitle;

    @BindView(R.id.fvPlaylistInfo)
    FontView fvInfo;

    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    @BindView(R.id.ivPrev)
    ImageView ivPrev;

    @BindView(R.id.ivNext)
    ImageView ivNext;

    private Context 			context;

    /**
     * May be null; every click handler checks it before calling.
     */
    private MiniPlayerListener listener;

    public static FragmentMiniPlayer newInstance() {
        FragmentMiniPlayer fragment = new FragmentMiniPlayer();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_miniplayer, container, false);
        ButterKnife.bind(this, view);

        fvTitle.requestFocus();

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onPlayPauseClick();
                }
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onPreviousClick();
                }
                // Switches to the pause icon right away, and does so even when no listener is set.
                ivPlay.setImageResource(R.drawable.btn_pause);
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onNextClick();
                }
                ivPlay.setImageResource(R.drawable.btn_pause);
            }
        });

        // A tap anywhere on the bar outside the buttons is reported as onPlayerClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onPlayerClick();
                }
            }
        });

        return view;
    }

    public void setListener(MiniPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Shows position and listSize exactly as given, so position 3 with listSize 10 reads "3/10";
     * whether position starts at 0 or 1 is up to the caller.
     */
    public void updateTrack(boolean playing,  TrackResponse track, int position, int listSize) {
        fvTitle.setText(track.getTitle());
        fvInfo.setText(String.format("%d/%s", position, listSize));
        // Glide shows the placeholder until the artwork loads, and dontAnimate drops the
        // transition into the circular image.
        Glide.with(context).load(track.getArtwork_url()).placeholder(R.drawable.not_place_holder).dontAnimate().into(ivTrack);
        // The icon shows the action available: pause while playing, play while paused.
        if(playing) {
            ivPlay.setImageResource(R.drawable.btn_pause);
        } else {
            ivPlay.setImageResource(R.drawable.btn_play);
        }
    }

    public void showPlaying() {
        ivPlay.setImageResource(R.drawable.btn_pause);
    }

    public void showPaused() {
        ivPlay.setImageResource(R.drawable.btn_play);
    }

    public static interface MiniPlayerListener {
        public void onPreviousClick();
        public void onNextClick();
        public void onPlayPauseClick();
        public void onPlayerClick();
    }
}
