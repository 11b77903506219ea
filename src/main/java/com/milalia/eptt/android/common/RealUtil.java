/*
 * Implements the platform Util timer service on Android by giving every timer two ways to expire:
 * a task on a six-thread scheduled executor, and an RTC_WAKEUP alarm set for the earliest pending
 * expiry, which broadcasts to the class given to the constructor. handleAlarmIntent then expires
 * whatever is overdue. rtcTimerMap, keyed by expiry time, records which timers are pending, and
 * its lock also guards activeTimers. Whichever path removes a timer's entry first is the one that
 * notifies the observer. Static helpers resolve the external files directory used for debug
 * output.
 */
package com.milalia.eptt.android.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.milalia.eptt.core.platform.Util;
import com.milalia.eptt.jcommon.Debugger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RealUtil implements Util {
    private static final String TAG = "RU";
    /**
     * Subtracted in getTimeMs: a clock reading of 1,000,000 ms is returned as 974,000.
     */
    private static final long LEAP_MILLISECONDS = 26000L;
    private Observer observer = null;
    /**
     * Holds each pending task's executor future so that rescheduling, cancelling and alarm expiry
     * can cancel the thread-pool copy; guarded by the rtcTimerMap lock.
     */
    private HashMap<InternalTimerTask, ScheduledFuture<InternalTimerTask>> activeTimers = new HashMap<>(12);
    /**
     * Pending tasks sorted by absolute expiry in ms; firstKey() is the alarm time, and keys are
     * kept unique by the collision loop in scheduleTimer.
     */
    private SortedMap<Long, InternalTimerTask> rtcTimerMap = new TreeMap<>();
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private ScheduledThreadPoolExecutor pool;

    private WatchdogTimer watchdogTimer;

    public RealUtil(Context ctx, Class cls) {
        alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, cls);
        // One PendingIntent serves every alarm, so each AlarmManager.set replaces the previous
        // alarm and cancel clears it.
        pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);

        int corePoolSize = 6;
        pool = new ScheduledThreadPoolExecutor(corePoolSize);

        watchdogTimer = new WatchdogTimer();
        watchdogTimer.start();
    }

    @SuppressWarnings("unchecked")
    public boolean scheduleTimer(Timer timer, long timeout) {
        synchronized (rtcTimerMap) {
            // Rescheduling a pending timer discards its old task, future and map entry; if the old
            // task still runs, it finds itself absent from the map and returns.
            InternalTimerTask tmp = findInternalTimer(timer);
            long expiresAt = System.currentTimeMillis() + timeout;
            if (tmp == null) {
                tmp = new InternalTimerTask(timer, expiresAt);
            } else {
                removeFromActiveTimers(tmp);
                rtcTimerMap.remove(tmp.expiresAt);
                tmp = new InternalTimerTask(timer, expiresAt);
            }

            activeTimers.put(tmp,
                    (ScheduledFuture<InternalTimerTask>) pool.schedule(tmp, timeout, TimeUnit.MILLISECONDS));

            // Avoid putting multiple timers under the same key (time stamp/millisec) into rtcTimerMap:
            // a displaced timer is moved one millisecond earlier.
            while ((tmp = rtcTimerMap.put(expiresAt, tmp)) != null) {
                // Example: A pending at 1000 and B scheduled for 1000: put returns A, A becomes
                // 999 and is put there; the loop stops if 999 was free. Updating expiresAt keeps
                // run()'s own lookup by key valid.
                tmp.expiresAt = --expiresAt;
            }

            setAlarm();
            return true;
        }
    }

    private void setAlarm() {
        if (rtcTimerMap.size() > 0) {
            Debugger.i("Util", "SETTING ALARM TIMEOUT FOR: " + rtcTimerMap.firstKey());
            alarmManager.set(AlarmManager.RTC_WAKEUP, rtcTimerMap.firstKey(), pendingIntent);
        }
    }

    private void removeFromActiveTimers(InternalTimerTask timer) {
        ScheduledFuture<InternalTimerTask> sf = activeTimers.get(timer);
        if (sf != null) {
            // cancel(false) does not interrupt a task already running; such a task waits for the
            // lock, then returns because its entry is gone.
            sf.cancel(false);
            activeTimers.remove(timer);
        }
    }

    public void cancelTimer(Timer timer) {
        synchronized (rtcTimerMap) {
            InternalTimerTask tmp = findInternalTimer(timer);
            if (tmp != null) {
                removeFromActiveTimers(tmp);
                rtcTimerMap.remove(tmp.expiresAt);

                // With nothing pending the alarm is cancelled outright; otherwise it moves to the
                // new earliest expiry.
                if (rtcTimerMap.size() == 0) {
                    Debugger.i("Util", "CANCELING ALARM");
                    alarmManager.cancel(pendingIntent);
                } else {
                    setAlarm();
                }
            }
        }
    }


    public boolean isTimerRunning(Timer timer) {
        boolean isRunning = findInternalTimer(timer) != null;
        return isRunning;
    }

    public void stopAllTimers() {

        Debugger.i("Util", "stopAllTimers");

        synchronized (rtcTimerMap) {
            InternalTimerTask t;
            Iterator<InternalTimerTask> itr = activeTimers.keySet().iterator();
            while (itr.hasNext()) {
                t = itr.next();
                // Cancelled and removed through the iterator so the map empties during the walk;
                // the executor itself is not shut down.
                activeTimers.get(t).cancel(false);
                itr.remove();
            }

            rtcTimerMap.clear();
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * Linear search by identity (==), not equals; returns null when the timer is not pending.
     */
    private InternalTimerTask findInternalTimer(Timer timer) {

        InternalTimerTask tmp = null;

        synchronized (rtcTimerMap) {
            for (Iterator<InternalTimerTask> itr = rtcTimerMap.values().iterator(); itr.hasNext(); ) {
                tmp = itr.next();
                if (tmp.timer == timer) {
                    break;
                } else {
                    tmp = null;
                }
            }

            return tmp;
        }
    }


    private class InternalTimerTask implements Runnable {
        public Timer timer = null;
        private long expiresAt;

        public InternalTimerTask(Timer timer, long expiresAt) {
            this.timer = timer;
            this.expiresAt = expiresAt;
        }

        @Override
        public void run() {
            synchronized (rtcTimerMap) {
                // If the alarm path already expired this task, or it was rescheduled or cancelled,
                // the entry is gone or belongs to another task, and nothing happens.
                if (rtcTimerMap.get(expiresAt) != this) {
                    return;
                }
                Debugger.i("Util", "expiring timer " + timer.toString());
                rtcTimerMap.remove(expiresAt);
                activeTimers.remove(this);
                // The observer runs while the lock is held; a callback that schedules or cancels
                // timers re-enters the same monitor, which Java allows.
                observer.timerExpired(timer);
            }
        }
    }


    // Timer that reschedules itself every WATCHDOG_TIMEOUT milliseconds.
    private class WatchdogTimer extends Timer {

        private static final long WATCHDOG_TIMEOUT = 60 * 1000;

        public WatchdogTimer() {
            name = "WatchdogTimer";
        }

        @Override
        public void expired() {
            // scheduleTimer replaces any pending entry for this same instance, so at most one
            // watchdog task is pending.
            start();
        }

        public void start() {
            scheduleTimer(this, WATCHDOG_TIMEOUT);
        }

    }

    @Override
    public long getTimeMs() {
        return System.currentTimeMillis() - LEAP_MILLISECONDS;
    }

    @Override
    public void registerObserver(Observer obsIn) {
        observer = obsIn;
    }

    public void handleAlarmIntent(Intent intent) {

        Debugger.i("Util", "handleAlarmIntent");

        synchronized (rtcTimerMap) {

            Long currentTime = System.currentTimeMillis();
            Long timeout;
            InternalTimerTask timer;

            // Expire only the timers whose time has actually passed.
            while (rtcTimerMap.size() > 0 && (timeout = rtcTimerMap.firstKey()) < currentTime) {
                // Strictly earlier than currentTime: an entry due exactly now is left for its
                // executor task or the next alarm.
                timer = rtcTimerMap.remove(timeout);
                removeFromActiveTimers(timer);
                Debugger.i("Util", "expiring timer " + timer.timer.toString());
                observer.timerExpired(timer.timer);
            }
            // Re-arms for what remains; with an empty map no new alarm is set.
            setAlarm();
        }

    }

    public static File getRootDirectory(Context ctx) {
        if (ctx == null) {
            Log.w(TAG, "Fail getRootDirectory: null");
            return null;
        }
        // Check if an external storage medium is mounted as read/write
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.w(TAG, "Fail getRootDirectory: no writeable external storage");
            return null;
        }

        File root = null;
        // Where AndroidDevice.isSonimXP5700() is true, the app-specific path is built by hand
        // under the external storage root; elsewhere getExternalFilesDir(null) supplies it, and
        // either may yield null.
        if (!AndroidDevice.isSonimXP5700()) {
            root = ctx.getExternalFilesDir(null);
        } else {
            File externalPath = Environment.getExternalStorageDirectory();
            if (externalPath != null) {
                root = new File(externalPath.getAbsolutePath() +
                        "/Android/data/" + ctx.getPackageName() + "/files");
            }
        }
        if (root == null) {
            Log.w(TAG, "Fail getRootDirectory: root: " +
                    AndroidDevice.isSonimXP5700());
        }
        return root;
    }

    /**
     * Static synchronized, so calls serialize on the RealUtil class; returns null in the same
     * cases as getRootDirectory.
     */
    public synchronized static String getDebugDirectoryName(Context ctx) {
        File root = getRootDirectory(ctx);
        if (root != null) {
            String path = root.toString();
            Log.i(TAG,"getDebugDirectoryName:" + path);
            return path;
        }
        return null;
    }

}
