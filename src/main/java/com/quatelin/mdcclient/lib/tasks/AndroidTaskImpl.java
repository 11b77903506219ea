/*
 * Base class for tasks that show an optional progress dialog while they run, built on the Task
 * lifecycle hooks. The constructors store title and modality and then call init, which inflates
 * the dialog content view and, for modal tasks, posts creation of the Dialog to the UI thread.
 * onPreExecute waits for that dialog and posts a show; onFinished calls the parent hook and then
 * posts a dismiss. Non-modal tasks never get a Dialog, so show and dismiss do nothing for them,
 * although the content view still exists.
 */
package com.quatelin.mdcclient.lib.tasks;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

import com.quatelin.mdcclient.R;
import com.quatelin.mdcclient.debug.RMLogger;
import com.sun.lwuit.impl.android.LWUITActivity;

public abstract class AndroidTaskImpl extends Task
{
    /**
     * Assigned from a UI-thread runnable and read from other threads. It stays null for non-modal
     * tasks.
     */
    Dialog m_ProgressDialog = null;
    boolean m_isModal = false;
    protected String m_Title = "";
    public static final int ANDROID_TASK_IMPL_DIALOG_RETRY_LIMIT = 1000;
    protected View m_ProgressDialogContentView = null;

    public AndroidTaskImpl()
    {
        super();
        init();
    }

    public AndroidTaskImpl(String title)
    {
        super();
        m_Title = title;
        init();
    }

    public AndroidTaskImpl(String title, boolean isModal)
    {
        super();
        m_Title = title;
        m_isModal = isModal;
        init();
    }

    public AndroidTaskImpl(boolean isModal)
    {
        super();
        m_isModal = isModal;
        init();
    }

    public void setTitle(String title)
    {
        m_Title = title;
    }

    /**
     * Chooses which bar in the inflated layout is visible. A max above zero shows the horizontal
     * bar and hides the spinner, and any other value does the reverse, so max 0 or -1 returns the
     * indeterminate bar. max is not applied to the returned bar, so the caller sets its range.
     */
    public ProgressBar showProgressBar(int max)
    {
        ProgressBar retval = null;
        if(max > 0)
        {
            ProgressBar p = (ProgressBar) m_ProgressDialogContentView.findViewById(R.id.progressBarIndeterminate);
            p.setVisibility(View.GONE);
            p = (ProgressBar) m_ProgressDialogContentView.findViewById(R.id.progressBarHorizontal);
            p.setVisibility(View.VISIBLE);
            retval = p;
        }
        else
        {
            ProgressBar p = (ProgressBar) m_ProgressDialogContentView.findViewById(R.id.progressBarIndeterminate);
            p.setVisibility(View.VISIBLE);
            retval = p;
            p = (ProgressBar) m_ProgressDialogContentView.findViewById(R.id.progressBarHorizontal);
            p.setVisibility(View.GONE);
        }
        return retval;
    }

    private void init() {
        // Inflated on the calling thread from the current activity. Every constructor runs this,
        // so getDialogView and showProgressBar never see a null view.
        m_ProgressDialogContentView = LWUITActivity.currentActivity.getLayoutInflater().inflate(R.layout.progress_dialog, null);

        RMLogger.getInstance().flow(this.getClass(), "calling on on UiThread - unless Modal is false: "+m_isModal);
        if( m_isModal )
        {
            LWUITActivity.currentActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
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
    }

    @Override
    public void onPreExecute()
    {
        boolean dUp = (m_ProgressDialog!=null)?true:false;
        RMLogger.getInstance().flow( this, "is our loading dialog present? "+dUp );
        showProgressDialog();
    }

    protected void showProgressDialog()
    {
        // wait for the UI thread to create the modal dialog
        while( m_ProgressDialog == null && m_isModal )
        {
            // The wait has no timeout and ends only once the creation runnable posted by init has
            // run on the UI thread, so for modal tasks this must be called from another thread.
            Thread.yield();
        }

        if( m_ProgressDialog != null )
        {
            LWUITActivity.currentActivity.runOnUiThread(new Runnable() {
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

    protected void dismissProgressDialog()
    {

        if( m_ProgressDialog != null )
        {
            // When onPreExecute has run, its show runnable is queued ahead of this one on the same
            // thread, so isShowing is already true by the time this check runs.
            LWUITActivity.currentActivity.runOnUiThread(() -> {
                if( m_ProgressDialog != null )
                {
                    while( m_ProgressDialog.isShowing() == false)
                    {
                        Thread.yield();
                    }
                }

                if( m_ProgressDialog != null )
                {
                    m_ProgressDialog.dismiss();
                }
            });

        }

    }

    public View getDialogView(){
        return m_ProgressDialogContentView;
    }
    @Override
    public void onFinished() {
        // The parent hook runs first, and only then is the dismiss posted.
        super.onFinished();
        dismissProgressDialog();
    }
}
