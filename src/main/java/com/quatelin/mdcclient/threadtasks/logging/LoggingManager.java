package com.quatelin.mdcclient.threadtasks.logging;

import android.os.Environment;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.anchor.RMMobile;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.TimeSensitiveMessage;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.DebugEchoMessage;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * Manages all events regarding the logging.
 * The working is as follows:
 *  - when the logging manager is notified of a new message (via this.enqueueMessageToLog(..)), it will
 *   - echo the message to RMGate if its type bits are set in the echo bitmask
 *   - check the write-to-file bitmask and if type bit turned on:
 *    - add the message to the queue
 *    - add message length to this.m_QueueSize
 *  - the logging manager will flush when either of the following conditions are met:
 *   - queue size >= 2kb
 *   - or the time threshold has elapsed since the last notify and there are messages waiting
 *   - or a flush has been requested
 *
 */
public class LoggingManager
{
	/**
	 * Time in MS until we want to write all log entrees
	 */
    private static final long TIME_THRESHOLD = 10000L;
    /**
     * Maximum number of characters in the buffer allowed
     */
    private static final int BUFFER_CAP = 2048;

    private long m_LastNotify;
    private MainAnchorPoint m_AnchorPt;
    private File m_LogFile;

    private Vector<TimeSensitiveMessage> m_LogQueue = new Vector<>();
    private Vector<TimeSensitiveMessage> m_WriteQueue = new Vector<>();

    private LoggingWriterThread m_LoggingThread;
    private int m_QueueSize = 0;
    private boolean m_FlushLogs=false;
    private Process m_AdbExecutor=null;

    /**
     * Main constructor needs an anchor point
     * @param anchorPoint - pointer to application domain variables
     */
    public LoggingManager (MainAnchorPoint anchorPoint)
    {
        m_LastNotify = 0L;
        m_AnchorPt = anchorPoint;
        // The log file is set up before the writer thread is started.
        this.createLog();
        startLoggingWriterThread();
    }

    public LoggingWriterThread startLoggingWriterThread() {
        m_LoggingThread = new LoggingWriterThread(this.m_AnchorPt, this);
        m_LoggingThread.start();
        return m_LoggingThread;
    }

    public void stopLoggingWriterThread() {
        if(m_LoggingThread!=null) {
            m_LoggingThread.terminate();
        }
    }

    /**
     * Public entry point for a log message
     *
     * @param msg
     *            TimeSensitiveMessage that has type data & is size to track
     */
    public void enqueueMessageToLog(TimeSensitiveMessage msg)
    {
        // flushLogs synchronizes on m_LoggingThread, so it must not be null here.
        if(this.m_LoggingThread==null) {
            this.startLoggingWriterThread();
        }

        //need to echo information in the message
        if ((msg.getType() & m_AnchorPt.getConfigData().getDbgEchoBits()) == msg.getType() &&
                msg.getType()!=1024L && msg.getType()!= ((long)0x0800)&& msg.getType() !=256L)
        {
            // A message is echoed only when every one of its type bits is set in the echo mask,
            // and types 256, 1024 and 0x0800 are never echoed. The file check below is separate,
            // so a message can be echoed, written, both or neither.
            echoRMGate(msg);
        }

        //log the message
        if ((msg.getType() & m_AnchorPt.getConfigData().getDbgWrite2FileBits()) == msg.getType())
        {
            //lock the Vector so nothing gets read from it while we edit it.
            synchronized (m_LogQueue)
            {
                m_LogQueue.add(msg); //add the message to the queue
            }
            // m_QueueSize is not cleared by flushLogs. Once it reaches BUFFER_CAP, every later
            // message flushes until resetQueueSize or deleteLogFile sets it back to 0. For
            // example, sizes 800, 800 and 800 total 2400 and flush on the third message.
            synchronized (m_LogQueue) { m_QueueSize += msg.getSize(); }
            //Write, if queue is filled (2KB or more)
            //or after the time threshold since notify
            //was done the last time.
            if(m_QueueSize >= BUFFER_CAP ||
                    (System.currentTimeMillis() - m_LastNotify > TIME_THRESHOLD
                            && (m_LogQueue.size() > 0 || m_WriteQueue.size() > 0)) || m_FlushLogs == true)
            {
                // m_LastNotify starts at 0, so the first logged message always flushes. After
                // flush() has set m_FlushLogs, every message flushes, because nothing here sets it
                // back to false.
                flushLogs();
            }
        }

    }

    /**
     * Starts a logcat process that writes into the log file
     */
    public void grabAdbLog()
    {
        System.out.println("DEBUG_ADB bit is on! ");
        try
        {
            if(this.m_LogFile==null) {
                this.createLog();
            }
            if(m_AdbExecutor==null) {
                System.out.println("starting process to capture logcat -d");
                // The process is started at most once per manager. flush destroys it but leaves
                // m_AdbExecutor set, so later calls do not start it again.
                m_AdbExecutor = Runtime.getRuntime().exec("logcat -f " + this.m_LogFile.getAbsolutePath());
            }
        }
        catch (IOException e)
        {
            if((RMLogger.getInstance().getLogFlags() & 4L) != 0L)
				RMLogger.getInstance().log(this, "IOException grabbing ADB log: \n" + UsefulTools.getExceptionStackTrace(e), 4L);
        }
    }

    /**
     * @return true if write queue is empty; returns false otherwise
     */
    public boolean isWriteQueueEmpty() {
        return this.m_WriteQueue.isEmpty();
    }

    public File getLogFile() {
        return this.m_LogFile;
    }

    /**
     * Creates a log file named with the current date and time in the external log dir,
     * or in the local files directory of the application if external storage is not mounted.
     */
    public void createLog()
    {
        // createLog can be called repeatedly: once a file is set, it is kept until deleteLogFile
        // succeeds.
        if(this.m_LogFile!=null) {
            System.out.println("Log file is already created.");
            return;
        }

        Calendar dateTime = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Locale.US keeps the digits ASCII, giving
        // names of the form YYYY-MM-DD_hh-mm-ss_rmmobile-log.txt.
        String file_name = String.format(Locale.US, "%04d-%02d-%02d_%02d-%02d-%02d_rmmobile-log.txt", dateTime.get(Calendar.YEAR),
                dateTime.get(Calendar.MONTH) + 1, dateTime.get(Calendar.DATE),
                dateTime.get(Calendar.HOUR_OF_DAY),dateTime.get(Calendar.MINUTE),dateTime.get(Calendar.SECOND));

        String strDir ;
        if (Environment.MEDIA_MOUNTED.equals (Environment.getExternalStorageState ())){
            System.out.println ("log files are stored in the external storage");
            strDir = MainAnchorPoint.getExternalLogDir ();

            //create directory if it doesn't exist
            if(!(new File(strDir)).exists ()){
                System.out.println ("creating directory as it doesn't exist");
                // mkdir creates only the last directory level, and its result is not checked.
                new File(strDir).mkdir ();
            }
        } else {
            System.out.println ("log files are stored in the local files directory");
            strDir ="" + RMMobile.getInstance ().getAndroidActivity ().getApplicationContext ().getFilesDir ();
        }
        this.m_AnchorPt.setLogDir (strDir);
        this.m_LogFile = new File (strDir, file_name);

        boolean fileCreated = false;
        try
        {
            // createNewFile returns false if the file already exists. On an IOException the trace
            // is printed, but m_LogFile stays set either way.
            fileCreated = this.m_LogFile.createNewFile();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace ();
        }

        System.out.println("logFile named: " + file_name + " created in the dir: " + strDir +"; created="+fileCreated);
    }

    /**
     * Handles the echoing of RMGate log messages
     * @param msg - message to Echo in TimeSensitiveMessage object form
     */
    private void echoRMGate(TimeSensitiveMessage msg)
    {
        try
        {
            System.out.println("need to echo - ");
            DebugEchoMessage echoDebugMsg = new DebugEchoMessage(this.m_AnchorPt,
                    new HeaderInfo(this.m_AnchorPt.getConfigData().getDeviceID(), 10, MessageFormatter.getNextMessageTag(), false),
                    msg.getDebugInfo());

            System.out.println("debugmsg created, about to enqueue it in outbound queue.");
            //enqueue it
            if(this.m_AnchorPt.getOutboundMsgMgr()!=null) {
                if (!this.m_AnchorPt.getOutboundMsgMgr ().enqueueOutboundMsg (echoDebugMsg, false)) {
                    throw new WirelessClientException ("Unable to queue outbound message.");
                }
            } else {
                if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L)
				RMLogger.getInstance().log(this, "OBMgrInstance is not set; can't echo", 256L);
            }

        }
        catch (WirelessClientException e)
        {
            System.out.println("echoRMGate - WirelessClientException:\n" + UsefulTools.getExceptionStackTrace(e) + e.toString());
        }
    }

    /**
     * Flushes the buffer to write to the file
     */
    private void flushLogs()
    {
        //if new message pushed in queue
        synchronized (m_LogQueue)
        {
            if (m_LogQueue.size() > 0)
            {
                //copy all entry to write queue
                //used synchronized to ensure that the write file thread does not try to empty the queue while we are writing to it.
                synchronized (m_WriteQueue) {m_WriteQueue.addAll(m_LogQueue);}
            }
            //if message in queue, write to file
            if (m_WriteQueue.size() > 0)
                synchronized(m_LoggingThread) {m_LoggingThread.notifyAll();}
            //set time to now, so we can write again
            //after the time threshold (if message pushed in)
            m_LastNotify = System.currentTimeMillis();
            // The queue is cleared while its lock is still held. A message added after the copy
            // therefore cannot be dropped by this clear.
            m_LogQueue.removeAllElements();
        } //m_LogQueue
    }

    /**
     * @return true if size of write queue >= BUFFER_CAP
     */
    public boolean isWriteQueueFull() {
        synchronized (m_WriteQueue) {
            int size = 0;
            for (TimeSensitiveMessage tsm : m_WriteQueue) {
                size += tsm.getSize();
            }
            // This sums the sizes of messages still waiting for the writer. It is independent of
            // m_QueueSize, which counts what was enqueued.
            return size >= BUFFER_CAP;
        }
    }

    /**
     * forces unit to set size equal to zero.
     *
     */
    public void resetQueueSize() {
        synchronized (m_LogQueue) { this.m_QueueSize = 0; }
    }

    /**
     * THis method is synchronized on the writequeue
     *
     * @return TimeSensitiveMessage containing data
     */
    public TimeSensitiveMessage getNextElement()
    {
        synchronized (m_WriteQueue)
        {
            // Vector.remove(0) throws ArrayIndexOutOfBoundsException on an empty queue, so callers
            // should check isWriteQueueEmpty first.
            return m_WriteQueue.remove(0); // get first and remove it from queue
        }
    }

    /**
     * Pushes all queued content to the writer thread and makes every later message flush immediately.
     * Also stops the logcat capture process if one was started.
     */
    public void flush() {
        this.m_FlushLogs = true;
        flushLogs();
        if(this.m_AdbExecutor!=null) {
            this.m_AdbExecutor.destroy();
        }
    }

    public void deleteLogFile()
    {
        if(this.m_LogFile == null) {
            System.out.println("Log file is null. Nothing to delete.");
            return;
        }

        System.out.println("Deleting log file: " + this.m_LogFile.getAbsolutePath());
        //Empty all the writing queues
        synchronized (m_LogQueue)
        {
            m_LogQueue.removeAllElements();
            m_QueueSize = 0;
        }

        synchronized (m_WriteQueue)
        {
            m_WriteQueue.removeAllElements();
        }
        Object bufferedWriterLock = new Object();

        //Make sure that the process of writing to the log file is completed
        if(m_LoggingThread!=null) { //the thread has been instantiated
            // Holding the writer's lock keeps the delete from running during a write. Without a
            // thread, a fresh object is locked, which excludes nothing.
            bufferedWriterLock =this.m_LoggingThread.getBufferedWriterLock();
        }

        synchronized (bufferedWriterLock) {
            boolean deleted = this.m_LogFile.delete();
            if (!deleted) {
                System.out.println("Failed to delete the log file");
            } else {
                System.out.println("Deleted the log file.");
                // m_LogFile becomes null only when the delete succeeds. A later createLog or
                // grabAdbLog then makes a new file.
                this.m_LogFile = null;
            }
        }
    } //deleteLogFile
}
