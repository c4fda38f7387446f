/*
 * Fills MainActivity's annotated view fields from a source view, each looked up by id and cast to
 * the field's type, and clears them again in unbind.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.frameMiniPlayer = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.miniplayer, "field 'frameMiniPlayer'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.rlMainContent = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.rlMainContent, "field 'rlMainContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind returns here, because the first one sets target to null.
    if (target == null) {
      return;
    }
    // Clearing every field stops the activity from holding views after unbind.
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.frameMiniPlayer = null;
    target.appBarLayout = null;
    target.rlMainContent = null;
    this.target = null;
  }
}
