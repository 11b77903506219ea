/*
 * Routes the messages of the shared Debug logger to an Observer and to a set of rotating files
 * named debug-N inside one directory. create builds the instance and stores it in Debug's out.
 * Each message gets a timestamp, is passed to the observer according to its debug class, and is
 * kept in a static buffer list. When ten messages have built up, flush writes them all to the
 * current file. A new file is opened if there is no open stream, if the file is more than a day
 * old, or if it has grown past maxFileSize. The slot number wraps around modulo maxDebugFiles, so
 * older slots get overwritten.
 */
package com.milalia.eptt.jcommon;

import com.milalia.eptt.core.platform.Debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class Debugger extends Debug {

    /**
     * Number of debug-N slots that are cycled through. The paired size limit defaults to 1,000,000
     * bytes for each file.
     */
    public static final int DEFAULT_maxDebugFiles = 6;
    private static final long DEFAULT_maxFileSize = 1000000L;

    private static final String TIMESTAMP_FORMAT = "MM-dd HH:mm:ss.SSS z";
    private static final SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
    /**
     * Once output has buffered this many messages, it flushes them to the file in one pass.
     */
    private static final int BUFFER_FLUSH_SIZE = 10;
    private static final int BUFFER_LENGTH = 256;

    /**
     * Compared against lastLogTime, which is set only when a file is opened. It therefore limits
     * how old a file can be, not the gap between writes.
     */
    private static final long LOG_ROTATION_DURATION = 1000L * 60 * 60 * 24; // 24 hrs

    private static final String TAG = "Debugger";

    private static final String DEBUG_FILENAME_PREFIX = "debug-";

    /**
     * Static, so messages still buffered when create replaces the instance are kept and written by
     * the new instance's next flush. Every add and clear runs under the instance lock.
     */
    private static List<StringBuffer> buffers = new LinkedList<StringBuffer>();

    private PrintStream fout = null;
    private File currentDebugFile = null;
    private long lastLogTime = 0;

    /**
     * Slot that the next openNewFile will use. After a file opens successfully it points one past
     * that file, wrapping at maxDebugFiles.
     */
    private int nextDebugFileNum = 0;
    private int maxDebugFiles;
    private String directory;
    private long maxFileSize;

    private Observer observer;

    /**
     * In addition to logging, Debugger implements this observer interface to
     * publish the messages.
     */
    public interface Observer {
        void i(String tag, String message);

        void e(String tag, String message);

        void w(String tag, String message);

        void exception(String tag, String text, Throwable t);
    }

    public static void create(String directory, Observer obs) {
        create(directory, obs, DEFAULT_maxDebugFiles, DEFAULT_maxFileSize);
    }

    /**
     * Closes the previous instance's stream before replacing out. closeFile does not flush, but
     * the static buffers survive the swap.
     */
    public static void create(String directory, Observer obs, int maxDebugFiles,
                              long maxDebugFileLengthInBytes) {
        Debugger currentDebugger = getInstance();
        if (currentDebugger != null) {
            currentDebugger.closeFile();
        }
        out = new Debugger(directory, obs, maxDebugFiles, maxDebugFileLengthInBytes);
        setFilter(255);
    }

    public static Debugger getInstance() {
        return (Debugger) out;
    }

    /**
     * A null directory only logs a warning and returns without opening a file, so fout stays null
     * until the first flush calls openNewFile.
     */
    private Debugger(String directory, Observer obs, int maxDebugFiles, long maxFileSize) {
        observer = obs;
        this.directory = directory;
        this.maxDebugFiles = maxDebugFiles;
        this.maxFileSize = maxFileSize;

        if (this.directory == null) {
            w(TAG, "Fail directory null");
            return;
        }
        File debugDirectory = new File(directory);
        // The result of mkdirs is not checked. A directory that is still missing only gives a
        // warning here, and the open failure is then reported by openNewFile.
        debugDirectory.mkdirs();
        if (!debugDirectory.exists()) {
            w(TAG, "Fail invalid directory");
        }

        // calculate the starting file number
        boolean append = determineStartingFileNum();
        openNewFile(append);
    }

    /**
     * Continues with the most recently modified debug file, or the one after
     * it if that file is already too big.
     * 
     * @return true if the chosen file should be appended to
     */
    private boolean determineStartingFileNum() {
        // With no files present, File.lastModified and length both return 0, so slot 0 beats
        // Long.MIN_VALUE and is appended. If debug-3 is the newest file and holds 1,200,000 bytes,
        // the method picks slot 4 and returns false, which truncates it.
        long maxDate = Long.MIN_VALUE;
        long fileLength = 0;
        int numDebugFile = -1;
        for (int i = 0; i < maxDebugFiles; i++) {
            File debugFile = getDebugFile(i);
            if (debugFile != null) {
                long dateModified = debugFile.lastModified();
                if (dateModified > maxDate) {
                    maxDate = dateModified;
                    numDebugFile = i;
                    fileLength = debugFile.length();
                }
            }
        }
        if (numDebugFile != -1) {
            nextDebugFileNum = numDebugFile;
        }

        // if the last file is bigger than max for a single file, then start on
        // next file in sequence
        boolean createNewFile = fileLength > maxFileSize;
        if (createNewFile) {
            nextDebugFileNum = (nextDebugFileNum + 1) % maxDebugFiles;
        }

        return !createNewFile;
    }

    public String getDebugDirectory() {
        return directory;
    }

    public String getDebugFileName(int fileNum) {
        return directory + "/" + DEBUG_FILENAME_PREFIX + Integer.toString(fileNum);
    }

    public File getDebugFile(int fileNum) {
        return new File(getDebugFileName(fileNum));
    }

    public int getMaxDebugFiles() {
        return maxDebugFiles;
    }

    /**
     * With append false, FileOutputStream truncates the slot being reused. If the open fails, fout
     * stays null and nextDebugFileNum does not move, so the next flush retries the same slot.
     */
    private synchronized void openNewFile(boolean append) {
        observer.i(TAG, "openNewFile: " + nextDebugFileNum + ", append: " + append);
        currentDebugFile = getDebugFile(nextDebugFileNum);
        try {
            if (null != fout) {
                fout.close();
                fout = null;
            }
            fout = new PrintStream(new FileOutputStream(currentDebugFile, append));
            lastLogTime = System.currentTimeMillis();

            // increment the file num
            nextDebugFileNum = (nextDebugFileNum + 1) % maxDebugFiles;

        } catch (FileNotFoundException e) {
            observer.e("DEBUGGER", "FAILURE OPENING NEW FILE: " + currentDebugFile);
        }
    }

    private synchronized void closeFile() {
        if (fout != null) {
            fout.close();
            fout = null;
        }
    }

    @Override
    protected synchronized void output(int dbgclass, StringBuffer x) {
        try {
            x.insert(0, getTime() + ": ");
        } catch (java.lang.StringIndexOutOfBoundsException e) {
            observer.w(TAG, "Failed to insert time into message: " + BUFFER_LENGTH + ": " + x.length()
                    + ": " + x);
        }

        switch (dbgclass) {
        case 1:
            observer.e("ESCHAT", x.toString());
            break;
        case 2:
            observer.w("ESCHAT", x.toString());
            break;
        case 4:
            observer.e("ESCHAT", x.toString());
            break;
        case 8:
            observer.i("ESCHAT", x.toString());
            break;
        case 16:
            observer.e("ESCHAT", x.toString());
            break;
        }

        buffers.add(x);

        if ((buffers.size() >= BUFFER_FLUSH_SIZE)) {
            flush();
        }
    }

    @Override
    protected synchronized void exception(int level, StringBuffer str, Throwable t) {
        observer.exception("ESCHAT", str != null ? str.toString() : null, t);
    }

    /**
     * Say the current file was opened 25 hours ago. It is rotated even if it is small, and the new
     * slot is truncated. Errors writing a single message are swallowed. The buffers are cleared
     * even when no stream could be opened, so those messages are lost.
     */
    public void flush() {
        synchronized (this) {

            // check for opening a new file
            if (fout == null
                    || currentDebugFile == null
                    || (System.currentTimeMillis() - lastLogTime) > LOG_ROTATION_DURATION
                    || currentDebugFile.length() > maxFileSize) {
                openNewFile(false);
            }

            if (null != fout) {
                int nbufs = buffers.size();
                for (int i = 0; i < nbufs; i++) {
                    try {
                        fout.append(buffers.get(i).toString()).append("\n");
                    } catch (Exception e) {
                    }
                }
                fout.flush();
            } else {
                observer.e("DEBUGGER", "FLUSH FAILURE. CLEARING BUFFERS");
            }
            buffers.clear();
        }
    }

    @Override
    protected synchronized StringBuffer allocateStringBuffer() {
        return new StringBuffer(BUFFER_LENGTH);
    }

    /**
     * Uses the shared US-locale formatter, so the prefix does not depend on the device locale.
     */
    public static String getTime() {
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Class 8, which output sends to observer.i.
     */
    public static void i(String tag, String msg) {
        debug7(8, tag, " ", msg, null, null, null, null, null);
    }

    public static void e(String tag, String msg) {
        debug7(1, tag, " ", msg, null, null, null, null, null);
    }

    /**
     * Logs at class 1 and also prints the stack trace to standard error.
     */
    public static void e(String tag, String msg, Exception e) {
        debug7(1, tag, " ", msg, " ", e, null, null, null);
        e.printStackTrace();
    }

    public static void w(String tag, String msg) {
        debug7(2, tag, " ", msg, null, null, null, null, null);
    }

    /**
     * Logs at class 2 and, unlike the error variant, does not print the stack trace.
     */
    public static void w(String tag, String msg, Exception e) {
        debug7(2, tag, " ", msg, " ", e, null, null, null);
    }
}
