/*
 * Empty support-library Fragment subclass that both list fragments extend.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
