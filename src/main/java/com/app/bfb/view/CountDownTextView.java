package com.app.bfb.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * "Get code" button that counts down after a code was sent. While counting it shows
 * prefix + remaining + suffix and, unless made clickable, ignores clicks.
 * <p>
 * With keepCountDown the end of the countdown is stored, so it goes on while the screen is gone:
 * the same screen picks it up again when it comes back, and any screen can ask the statics
 * whether a code sent earlier is still within its countdown. The end time is kept twice: for the
 * app as a whole (statics with byScreen false) and for the screen that owns the button (statics
 * with byScreen true, keyed by the screen's class).
 */
public class CountDownTextView extends AppCompatTextView {

    private static final String PREFS = "count_down_text_view";
    private static final String KEY_APP = "end_app";
    private static final String KEY_SCREEN = "end_";

    private String normalText = "";
    private String prefix = "";
    private String suffix = "";
    private boolean keepCountDown;
    private boolean countDownClickable;
    private boolean showFormatTime;
    private TimeUnit timeUnit = TimeUnit.SECONDS;
    private boolean autoStart;
    private long initTime;

    private CountDownTimer timer;
    private boolean counting;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText() != null) {
            normalText = getText().toString();
        }
    }

    /**
     * Text shown while not counting.
     */
    public CountDownTextView setNormalText(String text) {
        normalText = text;
        if (!counting) {
            setText(text);
        }
        return this;
    }

    public CountDownTextView setIdleText(String text) {
        return setNormalText(text);
    }

    /**
     * While counting the text is prefix + remaining + suffix.
     */
    public CountDownTextView setCountDownText(String prefix, String suffix) {
        this.prefix = prefix == null ? "" : prefix;
        this.suffix = suffix == null ? "" : suffix;
        return this;
    }

    public CountDownTextView setCountdownFormat(String prefix, String suffix) {
        return setCountDownText(prefix, suffix);
    }

    /**
     * True keeps the countdown going after the screen is closed (see the class comment).
     */
    public CountDownTextView setKeepCountDown(boolean keep) {
        keepCountDown = keep;
        return this;
    }

    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        return setKeepCountDown(keep);
    }

    public CountDownTextView setResetOnFinish(boolean keep) {
        return setKeepCountDown(keep);
    }

    /**
     * False ignores clicks and disables the view while counting.
     */
    public CountDownTextView setCountDownClickable(boolean clickable) {
        countDownClickable = clickable;
        return this;
    }

    public CountDownTextView setEnabledWhenIdle(boolean clickable) {
        return setCountDownClickable(clickable);
    }

    /**
     * True shows the remaining time as mm:ss, false as a plain number in the time unit.
     */
    public CountDownTextView setShowFormatTime(boolean show) {
        showFormatTime = show;
        return this;
    }

    public CountDownTextView setShowProgress(boolean show) {
        return setShowFormatTime(show);
    }

    /**
     * Unit of the times passed to startCountDown and initCountDown, and of the number shown.
     */
    public CountDownTextView setTimeUnit(TimeUnit unit) {
        timeUnit = unit;
        return this;
    }

    public CountDownTextView setIntervalUnit(TimeUnit unit) {
        return setTimeUnit(unit);
    }

    /**
     * True makes a click start the countdown of the initCountDown time by itself; false leaves the
     * start to the caller (after the code was really sent).
     */
    public CountDownTextView setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    /**
     * Sets the time used by auto start and starts counting it now: the screen opens right after
     * a code was sent (or with the rest of an earlier countdown).
     */
    public CountDownTextView initCountDown(long time) {
        initTime = time;
        if (time > 0) {
            startCountDown(time);
        }
        return this;
    }

    public void start(long time) {
        startCountDown(time);
    }

    public void startCountDown(long time) {
        long millis = timeUnit.toMillis(time);
        if (millis <= 0) {
            return;
        }
        if (keepCountDown) {
            long end = System.currentTimeMillis() + millis;
            prefs(getContext()).edit()
                    .putLong(KEY_APP, end)
                    .putLong(screenKey(getContext()), end)
                    .apply();
        }
        runTimer(millis);
    }

    /**
     * Stops counting, forgets a kept countdown and shows the normal text again.
     */
    public void cancelCountDown() {
        stopTimer();
        if (keepCountDown) {
            prefs(getContext()).edit()
                    .remove(KEY_APP)
                    .remove(screenKey(getContext()))
                    .apply();
        }
        onFinished();
    }

    private void runTimer(long millis) {
        stopTimer();
        counting = true;
        if (!countDownClickable) {
            setEnabled(false);
        }
        showRemaining(millis);
        final long end = SystemClock.elapsedRealtime() + millis;
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(end - SystemClock.elapsedRealtime());
            }

            @Override
            public void onFinish() {
                timer = null;
                onFinished();
            }
        };
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void onFinished() {
        counting = false;
        setText(normalText);
        if (!countDownClickable) {
            setEnabled(true);
        }
    }

    private void showRemaining(long millis) {
        // Rounded up, so a 60 s countdown shows 60 first and 1 last.
        long seconds = Math.max(0, (millis + 999) / 1000);
        String time;
        if (showFormatTime) {
            time = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        } else {
            long inUnit = timeUnit.convert(seconds, TimeUnit.SECONDS);
            if (timeUnit.toSeconds(inUnit) < seconds) {
                inUnit++;
            }
            time = String.valueOf(inUnit);
        }
        setText(prefix + time + suffix);
    }

    @Override
    public boolean performClick() {
        if (counting && !countDownClickable) {
            return false;
        }
        boolean handled = super.performClick();
        if (autoStart && !counting && initTime > 0) {
            startCountDown(initTime);
        }
        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A kept countdown of this screen that is still running goes on where it is.
        if (keepCountDown && !counting) {
            long left = prefs(getContext()).getLong(screenKey(getContext()), 0) - System.currentTimeMillis();
            if (left > 0) {
                runTimer(left);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A kept countdown is picked up again from the stored end on the next attach.
        stopTimer();
        if (counting) {
            onFinished();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Whether a kept countdown is still running: the app's last one (byScreen false) or the one
     * of the given screen (byScreen true).
     */
    public static boolean isCountingDown(Context context, boolean byScreen) {
        return getRemainingTime(context, byScreen) > 0;
    }

    public static boolean isCounting(Context context, boolean byScreen) {
        return isCountingDown(context, byScreen);
    }

    /**
     * Seconds left of that countdown, rounded up; 0 when none is running.
     */
    public static long getRemainingTime(Context context, boolean byScreen) {
        String key = byScreen ? screenKey(context) : KEY_APP;
        long left = prefs(context).getLong(key, 0) - System.currentTimeMillis();
        return left > 0 ? (left + 999) / 1000 : 0;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String screenKey(Context context) {
        // A view's context may wrap the activity (themes, tinting).
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return KEY_SCREEN + context.getClass().getName();
    }
}
