/*
 * Shows a list of genres, each row with a background image loaded by Glide and the genre name.
 * Tapping a row starts GenresDetail for that genre and then calls AdManager.showAd(). Position 0
 * is inflated from a header layout and all other rows from the normal layout, but both kinds are
 * bound through the same GenresHolder.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.ads.AdManager;

import java.util.List;

import mobi.weltevio.soundcloudv2.activity.GenresDetail;
import mobi.weltevio.soundcloudv2.model.Genres;
import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class GenresAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Genres> genres;

    public GenresAdapter(Context context, List<Genres> genres) {
        this.genres = genres;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row gets type 1, which createHolder maps to item_header_genres. Both
        // layouts must contain ivBackground and fvTitle, since the holder binds them as required
        // views.
        if (position == 0) return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GenresHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GenresHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                viewType == 1 ? R.layout.item_header_genres : R.layout.item_genres, parent, false);
        return new GenresHolder(itemView);
    }

    public void bindHolder(GenresHolder holder, int position) {
        // The genre is captured at bind time, so the click opens the genre this row was last bound
        // to.
        final Genres genre = genres.get(position);
        Glide.with(context).load(genre.getImageRes())
                .into(holder.ivBackground);
        holder.fvTitle.setText(genre.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = GenresDetail.newIntent(context, genre);
                context.startActivity(intent);
                // The ad call comes after the detail screen has been started.
                AdManager.showAd();
            }
        });
    }

    public class GenresHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ivBackground)
        ImageView ivBackground;
        @BindView(R.id.fvTitle)
        FontView fvTitle;

        public GenresHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
