/*
 * Binds the seven views of the search screen into the matching SearchActivity fields by id, and
 * routes clicks on the back button to onBackClick through a debouncing listener that ignores rapid
 * repeat taps. Each lookup throws at bind time if its id is absent from the layout or the view has
 * another type. unbind nulls the fields, detaches the back listener kept in viewIvBack, and clears
 * target, so calling it twice throws.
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

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * The one clickable view, kept so that unbind can remove its listener.
   */
  private View viewIvBack;

  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", ProgressView.class);
    target.lnNoRecord = Utils.findRequiredViewAsType(source, R.id.lnNoRecord, "field 'lnNoRecord'", LinearLayout.class);
    target.rvTracks = Utils.findRequiredViewAsType(source, R.id.rvTracks, "field 'rvTracks'", RecyclerView.class);
    // The description names both the field and onBackClick, so a missing id reports both uses.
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the fields are not cleared a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchView = null;
    target.pg = null;
    target.lnNoRecord = null;
    target.rvTracks = null;
    target.ivBack = null;
    target.rlSearch = null;
    target.refreshLayout = null;

    // Detaching first stops later clicks from reaching a released activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
