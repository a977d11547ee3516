package com.jalnera.door.common;

import android.os.CountDownTimer;

/**
 * The wait before a security code may be sent again: ticks every second, then 0 once at the end.
 */
public class SendAuthCodeCommon {

    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    public interface OnTimingChangeListener {
        void onTimingChange(long millisUntilFinished);
    }

    private final OnTimingChangeListener mListener;
    private boolean isCounting;

    public SendAuthCodeCommon(OnTimingChangeListener listener) {
        mListener = listener;
    }

    public void startCountdown() {
        isCounting = true;
        new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mListener.onTimingChange(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                isCounting = false;
                mListener.onTimingChange(0);
            }
        }.start();
    }

    /**
     * True while no countdown runs.
     */
    public boolean isTryAgain() {
        return !isCounting;
    }
}
