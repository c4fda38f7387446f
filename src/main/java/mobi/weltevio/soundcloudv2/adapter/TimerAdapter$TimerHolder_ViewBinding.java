/*
 * Binds a TimerAdapter.TimerHolder to its single number view by id and clears that field on
 * unbind.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class TimerAdapter$TimerHolder_ViewBinding<T extends TimerAdapter.TimerHolder> implements Unbinder {
  protected T target;

  public TimerAdapter$TimerHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing tvNumber id makes this lookup fail, naming the field.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", FontView.class);
  }

  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNumber = null;

    this.target = null;
  }
}
