package mobi.weltevio.soundcloudv2.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.widget.ProgressView;

import soundcloud.com.soundhound.com.us.R;

public class FragmentRecent_ViewBinding<T extends FragmentRecent> implements Unbinder {
  protected T target;

  public FragmentRecent_ViewBinding(T target, View source) {
    this.target = target;

    // Fields are assigned directly, so they must not become private.
    target.lnNoRecord = Utils.a(source, R.id.lnNoRecord, "field 'lnNoRecord'", LinearLayout.class);
    target.rvTracks = Utils.a(source, R.id.rvTracks, "field 'rvTracks'", RecyclerView.class);
    target.pg = Utils.a(source, R.id.pg, "field 'pg'", ProgressView.class);
    target.refreshLayout = Utils.a(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

}
