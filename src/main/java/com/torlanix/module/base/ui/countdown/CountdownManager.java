/*
 * Drives a one-second tick for registered listeners. The first registration starts a Timer whose
 * background task posts message 1 to a Handler, and the Handler passes the current time in
 * milliseconds to each live listener's onTick. Removing the last registration cancels the timer.
 * The Handler is bound to the looper of the thread that builds the manager, so ticks arrive on
 * that thread, and that thread must have a looper.
 */
package com.torlanix.module.base.ui.countdown;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownManager {
    private ArrayList<WeakReference<CountdownListener>> observers;
    private Timer timer;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyObservers();
                    break;
            }
            return false;
        }
    });

    private boolean running = false;

    public CountdownManager() {
        observers = new ArrayList<WeakReference<CountdownListener>>();
    }

    private void startTimer() {
        timer = new Timer();
        // There is no initial delay, so the first tick follows registration at once; fixed-rate
        // scheduling catches up when runs are delayed.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);//0 is time that schedule start
        running = true;
    }

    private void notifyObservers() {
        long milliseconds = new Date(System.currentTimeMillis()).getTime();
        for (int i = 0; i < observers.size(); i++) {
            WeakReference<CountdownListener> observer = observers.get(i);

            // A listener that has been garbage-collected returns null and is skipped, but its
            // reference stays in the list.
            CountdownListener listener = observer.get();
            if (listener != null) {
                listener.onTick(milliseconds);
            }
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
    }

    public void register(WeakReference<CountdownListener> observer) {
        if (observers == null) {
            observers = new ArrayList<WeakReference<CountdownListener>>();
        }
        // WeakReference does not override equals, so duplicates are detected by reference
        // identity, and unregister must receive the same WeakReference instance.
        if (!observers.contains(observer)) {
            observers.add(observer);
            if (!observers.isEmpty() && !running) {
                startTimer();
            }
        } else {
            Log.e(CountdownManager.class.toString(), "CountdownObserver: " + observer.toString() + " ALREADY REGISTER!!");
        }
    }

    public void unregister(WeakReference<CountdownListener> observer) {
        if (observers != null && observers.contains(observer)) {
            observers.remove(observer);
            //if empty stop countdown
            if (observers.isEmpty() && running) {
                stopTimer();
            }
        }
    }
}
