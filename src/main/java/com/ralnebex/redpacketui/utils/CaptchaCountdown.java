package com.ralnebex.redpacketui.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * The 60 s wait before an SMS code may be asked for again, shown on the resend button. Posted
 * once (handler.postDelayed(countdown, 1000)) it counts down a second a run on the button itself;
 * at the end the button shows its text and is clickable again.
 */
public class CaptchaCountdown implements Runnable {
    private static final long TICK = 1000L;
    private final Context context;
    private final TextView button;
    private final String text;
    private long millisInFuture = 60000L;
    private long millisUntilFinished = millisInFuture;

    public CaptchaCountdown(Context context, TextView button, String text) {
        this.context = context;
        this.button = button;
        this.text = text;
    }

    @Override
    public void run() {
        button.removeCallbacks(this);
        millisUntilFinished -= TICK;
        if (millisUntilFinished > 0) {
            button.setClickable(false);
            button.setText(String.format("%ds", millisUntilFinished / TICK));
            button.postDelayed(this, TICK);
        } else {
            reset();
        }
    }

    /** Stops and shows the button text again, ready to count from the start. */
    public void reset() {
        cancel();
        millisUntilFinished = millisInFuture;
        button.setText(text);
        button.setClickable(true);
    }

    /** Stops where it is. */
    public void cancel() {
        button.removeCallbacks(this);
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisInFuture(long millis) {
        millisInFuture = millis;
        millisUntilFinished = millis;
    }
}
