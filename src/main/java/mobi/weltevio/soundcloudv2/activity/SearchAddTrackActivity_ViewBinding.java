/*
 * Binds the add-track search screen's views into SearchAddTrackActivity by id and routes the back
 * and done buttons to onBackClick and onDone. Each button uses a debouncing listener, so a rapid
 * double tap runs its handler once. Each lookup throws at bind time when an id is missing or the
 * view has an unexpected type. Both clickable views are kept in their own fields, so unbind can
 * detach their listeners after nulling the eight bound fields. target is cleared last, so a second
 * unbind throws.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.ProgressView;

import soundcloud.com.soundhound.com.us.R;

public class SearchAddTrackActivity_ViewBinding<T extends SearchAddTrackActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the back button's listener.
   */
  private View viewIvBack;

  /**
   * Kept only so that unbind can remove the done button's listener.
   */
  private View viewIvDone;

  public SearchAddTrackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", ProgressView.class);
    target.lnNoRecord = Utils.findRequiredViewAsType(source, R.id.lnNoRecord, "field 'lnNoRecord'", LinearLayout.class);
    target.rvTracks = Utils.findRequiredViewAsType(source, R.id.rvTracks, "field 'rvTracks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // Done is bound after the other views. By the time onDone can run, refreshLayout and the other
    // fields are already set.
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onDone'");
    target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
    viewIvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchView = null;
    target.pg = null;
    target.lnNoRecord = null;
    target.rvTracks = null;
    target.ivBack = null;
    target.rlSearch = null;
    target.refreshLayout = null;
    target.ivDone = null;

    // Both listeners are removed, so neither button can call into the activity after unbinding.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDone.setOnClickListener(null);
    viewIvDone = null;

    this.target = null;
  }
}
