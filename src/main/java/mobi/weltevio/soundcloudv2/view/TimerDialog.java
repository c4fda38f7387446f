/*
 * Timer dialog with three snapping wheels for hours, minutes and seconds, which either let the
 * user pick a duration or show a countdown that is already running. newInstance stores the context
 * and remaining time in static fields and splits the time into wheel positions. show() builds the
 * dialog and scrolls the wheels to those positions; when the timer is running, it also locks the
 * wheels and starts a once-a-second tick on the handler. The start button reports either a new
 * time or a cancel to the listener, and the buttons and the dismiss listener remove pending ticks.
 * The state is static and shared by every instance, so newInstance must be called before show().
 */
package mobi.weltevio.soundcloudv2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import mobi.weltevio.soundcloudv2.adapter.TimerAdapter;
import tracking.analytics.AnalyticsTracker;

import soundcloud.com.soundhound.com.us.R;

public class TimerDialog extends DialogFragment {

    /**
     * These fields are static, so the last newInstance and setListener calls apply to every
     * instance of the dialog.
     */
    private static Context context;
    private static TimerListener listener;
    private static long timeLeft;
    private static long hours, minutes, seconds;
    /**
     * Set to 1 while a countdown is shown and the wheels are locked, and to 0 when the user may
     * pick a time.
     */
    private static int running = 0;

    Button startButton;
    Button closeButton;
    RecyclerView hourList;
    RecyclerView minuteList;
    RecyclerView secondList;

    FlexiableScrollLinearLayoutManager hourLayoutManager;
    FlexiableScrollLinearLayoutManager minuteLayoutManager;
    FlexiableScrollLinearLayoutManager secondLayoutManager;

    public static TimerDialog newInstance(Context ctx, long millisecs) {
        TimerDialog fragment = new TimerDialog();

        context = ctx;
        timeLeft = millisecs;

        if (millisecs <= 0)
            running = 0;
        else
            running = 1;

        // Splits the time into wheel positions, e.g. 3,723,000 ms gives 1 h, 2 min and 3 s; hours
        // wrap at 24, so 25 h shows as 1.
        hours = millisecs > 0 ? TimeUnit.MILLISECONDS.toHours(millisecs) % 24 : 0;
        minutes = millisecs > 0 ? TimeUnit.MILLISECONDS.toMinutes(millisecs) % 60 : 0;
        seconds = millisecs > 0 ? TimeUnit.MILLISECONDS.toSeconds(millisecs) % 60 : 0;

        AnalyticsTracker.log("Timeleft:\nHour: %d, Minute: %d, Second: %d", hours, minutes, seconds);
        return fragment;
    }

    /**
     * Reads the item at the top of a wheel, with type 1 for hours, 2 for minutes and 3 for
     * seconds; any other type gives 0. The layout managers are created in show(), so calling this
     * earlier throws NullPointerException.
     */
    public int getFirstVisiblePosition(int type) {
        switch (type) {
            case 1 : { // Hour
                return (hourLayoutManager.findFirstVisibleItemPosition());
            }

            case 2 : { // Minute
                return (minuteLayoutManager.findFirstVisibleItemPosition());
            }

            case 3 : { // Second
                return (secondLayoutManager.findFirstVisibleItemPosition());
            }
        }

        return 0;
    }

    /**
     * Set timer listener
     */
    public void setListener(TimerListener l) {
        listener = l;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        final Dialog dialog = new Dialog(context, R.style.AppTheme_TimePicker);
        dialog.setContentView(R.layout.timer_layout2);

        // The item counts match the ranges 0 to 23 and 0 to 59, so an item's position is its
        // value.
        TimerAdapter hourAdapter = new TimerAdapter(context, 24);
        TimerAdapter minuteAdapter = new TimerAdapter(context, 60);
        TimerAdapter secondAdapter = new TimerAdapter(context, 60);

        hourList = (RecyclerView) dialog.findViewById(R.id.rvHour);
        minuteList = (RecyclerView) dialog.findViewById(R.id.rvMinute);
        secondList = (RecyclerView) dialog.findViewById(R.id.rvSecond);

        hourLayoutManager = new FlexiableScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false, true);
        hourList.setLayoutManager(hourLayoutManager);

        minuteLayoutManager = new FlexiableScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false, true);
        minuteList.setLayoutManager(minuteLayoutManager);

        secondLayoutManager = new FlexiableScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false, true);
        secondList.setLayoutManager(secondLayoutManager);
        // Each list needs its own helper, since one SnapHelper attaches to a single RecyclerView.
        SnapHelper helper1 = new LinearSnapHelper();
        SnapHelper helper2 = new LinearSnapHelper();
        SnapHelper helper3 = new LinearSnapHelper();
        helper1.attachToRecyclerView(hourList);
        helper2.attachToRecyclerView(minuteList);
        helper3.attachToRecyclerView(secondList);

        hourList.setAdapter(hourAdapter);
        minuteList.setAdapter(minuteAdapter);
        secondList.setAdapter(secondAdapter);

        hourList.scrollToPosition((int) hours);
        minuteList.scrollToPosition((int) minutes);
        secondList.scrollToPosition((int) seconds);

        startButton = (Button) dialog.findViewById(R.id.btnStart);
        closeButton = (Button) dialog.findViewById(R.id.btnClose);

        // A running countdown locks the wheels, and the first tick comes one second after the
        // dialog opens.
        if (running == 1) {
            startButton.setText("STOP");
            hourLayoutManager.setScrollEnabled(false);
            minuteLayoutManager.setScrollEnabled(false);
            secondLayoutManager.setScrollEnabled(false);

            handler.postDelayed(tickRunnable, 1000);
        } else {
            startButton.setText("START");
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (running == 0) {
                        int hh = getFirstVisiblePosition(1);
                        int mm = getFirstVisiblePosition(2);
                        int ss = getFirstVisiblePosition(3);
                        // With wheels at 1, 2 and 3 the total is 3723 seconds, so the listener
                        // receives 3,723,000.
                        int total = hh * 3600 + mm * 60 + ss;

                        listener.onTimeSet(total * 1000);
                    } else {
                        if (listener != null)
                            listener.onTimerCancel();
                    }
                }

                // The countdown is stopped before closing, so no further tick runs once the dialog
                // is gone.
                handler.removeCallbacks(tickRunnable);
                dialog.dismiss();
                dialog.cancel();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(tickRunnable);
                dialog.dismiss();
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // However the dialog goes away, by a button, back or a touch outside, its ticks stop.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(tickRunnable);
            }
        });
        dialog.show();
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick takes one second off the shared remaining time and moves the wheels to the
            // new values.
            timeLeft -= 1000;
            hours = timeLeft > 0 ? TimeUnit.MILLISECONDS.toHours(timeLeft) % 24 : 0;
            minutes = timeLeft > 0 ? TimeUnit.MILLISECONDS.toMinutes(timeLeft) % 60 : 0;
            seconds = timeLeft > 0 ? TimeUnit.MILLISECONDS.toSeconds(timeLeft) % 60 : 0;

            hourList.scrollToPosition((int) hours);
            minuteList.scrollToPosition((int) minutes);
            secondList.scrollToPosition((int) seconds);

            // The tick reschedules first, and the stop branch below then removes the tick just
            // posted; e.g. 1500 ms drops to 500, and the countdown ends with the wheels at 0.
            handler.postDelayed(tickRunnable, 1000);

            if (timeLeft < 1000) {
                running = 0;
                startButton.setText("START");

                hourLayoutManager.setScrollEnabled(true);
                minuteLayoutManager.setScrollEnabled(true);
                secondLayoutManager.setScrollEnabled(true);

                handler.removeCallbacks(tickRunnable);
            }
        }
    };

    /**
     * Created with the fragment and bound to the looper of the thread that builds it, so ticks run
     * on that thread.
     */
    Handler handler = new Handler();

    public interface TimerListener {
        /**
         * The start button passes the picked time here in milliseconds.
         */
        void onTimeSet(int totalSeconds);
        void onTimerCancel();
    }
}
