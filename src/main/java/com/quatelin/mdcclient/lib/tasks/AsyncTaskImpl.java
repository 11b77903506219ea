/*
 * Wraps an abstract run method in Android's AsyncTask so it executes on a background thread, with
 * an optional modal progress dialog and error reporting. onPreExecute builds and shows the dialog,
 * doInBackground calls run and records any Exception instead of letting it escape, and
 * onPostExecute reports a recorded failure through UIController and then dismisses the dialog. A
 * flag makes the post-execute step run at most once.
 */
package com.quatelin.mdcclient.lib.tasks;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.quatelin.mdcclient.R;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.UIController;
import com.sun.lwuit.impl.android.LWUITActivity;

abstract public class AsyncTaskImpl extends AsyncTask<Void, Void, Void>
{
    private Dialog m_ProgressDialog = null;
    private Exception m_CaughtException = null;
    private Throwable m_CaughtThrowable = null;
    protected View m_ProgressDialogContentView = null;
    private String m_Title;
    private boolean m_IsModal;
    private boolean m_PostExecuted = false;

    public AsyncTaskImpl(String title, boolean isModal)
    {
        super();
        m_Title = title;
        m_IsModal = isModal;
    }

    public AsyncTaskImpl()
    {
        this("", false);
    }

    @Override
    protected void onPreExecute()
    {
        m_ProgressDialogContentView = LWUITActivity.currentActivity.getLayoutInflater().inflate(R.layout.progress_dialog, null);

        if( m_IsModal )
        {
            RMLogger.getInstance().flow( this.getClass(), "calling on UiThread" );
            // AsyncTask calls onPreExecute on the UI thread, and runOnUiThread runs the action at
            // once when already on that thread, so the Dialog exists before the wait loop below.
            LWUITActivity.currentActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    m_ProgressDialog = new Dialog(LWUITActivity.currentActivity);
                    m_ProgressDialog.setCancelable(false);
                    m_ProgressDialog.setContentView(m_ProgressDialogContentView);

                    if( m_Title != null )
                    {
                        m_ProgressDialog.setTitle(m_Title);
                    }
                }
            });
        }

        // This loop only spins if the creation runnable was queued instead of run directly, which
        // happens when this method is invoked from another thread.
        while( m_ProgressDialog == null && m_IsModal )
        {
            Thread.yield();
        }

        if( m_ProgressDialog != null )
        {
            LWUITActivity.currentActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if( m_ProgressDialog != null )
                    {
                        m_ProgressDialog.show();
                    }
                }
            });
        }
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            run();
        } catch(Exception e) {
            // Both fields get the same object. Only Exception subclasses are caught, so an Error
            // ends the background work without being recorded.
            m_CaughtThrowable = e;
            m_CaughtException = e;

            // Bit 8 of the log flags gates this error log, and the stack trace string is built
            // only when that bit is set.
            if( (RMLogger.getInstance().getLogFlags() & 8L) != 0)
            {
                RMLogger.getInstance().log( this, "Error during task execution\n"+ UsefulTools.getExceptionStackTrace(e), 8L);
            }
        }

        // On API level 13 and below, this class calls onPostExecute itself from the background
        // thread. m_PostExecuted then stops the framework's later call from repeating the work.
        if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2 ) {
            onPostExecute(null);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if( m_PostExecuted )
        {
            return;
        }
        m_PostExecuted = true;
        // A dialog appears only when a caught exception has a non-null message. An exception whose
        // getMessage returns null is recorded but shows nothing.
        if( getFailureMessage() != null && getException() != null)
        {
            getException().printStackTrace();
            UIController.getInstance().showException("Task Error",getFailureMessage());
        }
        dismissProgressDialog();
    }

    protected void dismissProgressDialog()
    {

        if( m_ProgressDialog != null )
        {
            RMLogger.getInstance().flow( this.getClass(), "calling dismissProgressDialog on on UiThread" );
            LWUITActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if( m_ProgressDialog != null )
                    {
                        // Holds the UI thread until the dialog reports that it is showing. The
                        // show runnable from onPreExecute is normally ahead of this one in the
                        // queue.
                        while( m_ProgressDialog.isShowing() == false)
                        {
                            Thread.yield();
                        }
                    }

                    if( m_ProgressDialog != null )
                    {
                        m_ProgressDialog.dismiss();
                    }
                }
            });
        }
    }

    public abstract void run() throws Exception;

    public Exception getException()
    {
        return m_CaughtException;
    }

    public String getFailureMessage()
    {
        if( m_CaughtThrowable != null )
        {
            return m_CaughtThrowable.getMessage();
        } else {
            return null;
        }
    }
}
