/*
 * Shows a fixed number of rows, each labelled with its own position as a two-digit number. The
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to createTimerHolder
 * and bindTimerHolder. Holders keep no state of their own, so each bind only rewrites the label.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class TimerAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Number of rows, fixed at construction; row labels run from 0 to itemCount minus one.
     */
    private int itemCount;

    public TimerAdapter(Context context, int itemCount){
        this.context = context;
        this.itemCount = itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimerHolder(parent, viewType);
    }

    public TimerHolder createTimerHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, which leaves it to the RecyclerView to add the row.
        return new TimerHolder(LayoutInflater.from(context).inflate(R.layout.timer_item, parent, false));
    }

    public void bindTimerHolder(TimerHolder holder, int position) {
        // Zero-padded to two digits, so position 5 reads "05" while position 100 reads "100".
        holder.tvNumber.setText(String.format("%02d", position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimerHolder((TimerHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class TimerHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvNumber)
        FontView tvNumber;

        public TimerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
