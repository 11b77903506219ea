package com.milalia.eptt.core.common;

import com.milalia.eptt.core.platform.Debug;

import java.util.Iterator;

/**
 * The base class for all list types.
 */
public abstract class List {

    /**
     * Synchronisation states that a list's dirtyState field can hold.
     */
    public static final class DirtyState {
        public static final int CLEAN = 0;
        public static final int DIRTY = 1;
        public static final int SYNC_FAIL = 2;

        /**
         * Any value other than the three constants maps to "UNKNOWN" rather than throwing, so it
         * is safe to call on unchecked input.
         */
        public static String getName(int dstate) {
            String str;

            switch (dstate) {
            case CLEAN:
                str = "CLEAN";
                break;
            case DIRTY:
                str = "DIRTY";
                break;
            case SYNC_FAIL:
                str = "SYNC_FAIL";
                break;
            default:
                str = "UNKNOWN";
            }
            return str;
        }
    }

    /**
     * The base class for all list entry types.
     */
    public static abstract class Entry {
        public int id;

        public int dId;

        /**
         * Get presence
         * 
         * @return presence
         */
        public abstract int getPresence();

        /**
         * Get fully qualified name
         * 
         * @return a fully qualified name
         */
        public abstract String getFullyQualifiedName();

        /**
         * Clone
         * 
         * @return a list entry
         */
        public abstract Entry clone();

        /**
         * Get DND flag
         * 
         * @return true if DND is on, false otherwise
         */
        public boolean isDndOn() {
            return false;
        }

        /**
         * Set DND flag
         * 
         * @param on
         *            true to turn DND on, false to turn it off
         */
        public void setDndOn(boolean on) {
        }
    }

    public int type = 0;

    public int version = 0;

    public String name = null;

    public Entry[] entries = null;

    /**
     * Synchronization state of the list, one of {@link DirtyState}
     */
    public transient int dirtyState = DirtyState.DIRTY;

    /**
     * Iterator type for list
     */
    public static class ListIterator implements Iterator {
        /**
         * Holds the array reference from construction. If expandListForIndex later swaps in a new
         * array, this iterator keeps walking the old one.
         */
        private Entry[] entries = null;
        private int nextIndex = 0;

        ListIterator(Entry[] entries) {
            this.entries = entries;
        }

        /** @return true if there's another entry */
        public boolean hasNext() {
            // Looks ahead without moving nextIndex, so null slots are skipped and repeated calls
            // do not consume entries.
            int offset = nextIndex;

            // find the next entry in the list
            for (; (offset < entries.length) && (entries[offset] == null); ++offset);

            return offset < entries.length;
        }

        /** @return the next entry or null if there isn't one */
        public Entry next() {
            // Skips null slots and returns null once the array is exhausted instead of throwing.
            // For [null, A, null], the first call returns A and leaves nextIndex at 2; the second
            // returns null with nextIndex at 3.
            Entry entry = null;

            // find the next entry in the list
            for (; (nextIndex < entries.length) && (entry == null); ++nextIndex) {
                entry = entries[nextIndex];
            }

            return entry;
        }

        public void remove() {
        }
    }

    /**
     * Create an instance
     * 
     * @param size
     *            the number of entries in the list
     */
    public List(int size) {
        // Every slot starts empty, so a new list reports getEntryCount() of 0 while entries.length
        // equals size. A negative size throws.
        entries = new Entry[size];

        for (int i = 0; i < size; ++i) {
            entries[i] = null;
        }
    }

    /**
     * Grow the entries array so that it can hold the given index
     * 
     * @param entryIndex
     *            the index that must fit into the list
     */
    protected void expandListForIndex(int entryIndex) {
        // Precondition: entryIndex >= entries.length. A smaller index makes the copy loop overrun
        // the new array. Example: index 9 on a 4-slot array gives 10 slots, with the first 4
        // copied and the rest null.
        Entry[] newList = null;
        Debug.debug3(8, "LIST: Expand entries from ", entries.length, " to ", (entryIndex + 1));
        newList = new Entry[(entryIndex + 1)];
        for (int i = 0; i < entries.length; ++i) {
            newList[i] = entries[i];
        }
        entries = newList;
    }

    /**
     * Get a duplicate of the current list
     */
    public abstract List clone();

    /**
     * Copy list class data
     */
    protected void copyData(List fromList) {
        // Entries are cloned one by one so the copy shares no entry objects. Null slots stay null
        // at the same index, so indices match between the two lists.
        this.type = fromList.type;
        this.version = fromList.version;
        this.name = (fromList.name == null) ? null : new String(fromList.name);
        this.dirtyState = fromList.dirtyState;
        this.entries = new Entry[fromList.entries.length];
        for (int i = 0; i < fromList.entries.length; i++) {
            if (fromList.entries[i] != null) {
                this.entries[i] = fromList.entries[i].clone();
            } else {
                this.entries[i] = null;
            }
        }
    }

    /**
     * Add a row to the list
     * 
     * @param dId
     *            the row id
     * @param name
     *            the row name
     */
    public abstract void addRow(int dId, String name);

    /**
     * Drop a given entry
     */
    public abstract void dropRow(int dId);

    /**
     * Get the list entry associated with the given index
     * 
     * @param offset
     *            an index
     * 
     * @return the entry associated with the given index
     */
    public synchronized Entry getEntry(int offset) {
        // An out-of-range offset and an empty slot both give null.
        if ((offset >= 0) && (offset < entries.length)) {
            return entries[offset];
        } else {
            return null;
        }
    }

    /**
     * Get the list entry associated with the given key
     * 
     * @param key
     *            a fully qualified name
     * 
     * @return the entry associated with the given fully qualified name
     */
    public synchronized Entry getEntry(String key) {
        // The lock is held across the lookup and the fetch, so the index cannot go stale in
        // between.
        int idx = getIndexOfEntry(key);

        return (idx >= 0) ? getEntry(idx) : null;
    }

    /**
     * Get the number of entries in the list
     * 
     * @return the number of entries in the list
     */
    public int getEntryCount() {
        // Counts occupied slots only, not the array length.
        synchronized (this) {
            int count = 0;

            for (int i = 0; i < entries.length; ++i) {
                if (entries[i] != null)
                    ++count;
            }
            return count;
        }
    }

    /**
     * Get the fully qualified name for a given list entry
     * 
     * @param entry
     *            a list entry
     * 
     * @return the fully qualified name for the given list entry
     */
    public String getFullyQualifiedName(Entry entry) {
        if (entry != null) {
            return entry.getFullyQualifiedName();
        } else {
            // A null entry is logged at class 2 and yields null.
            Debug.debug0(2, "List.getFullyQualifiedName: null");
            return null;
        }
    }

    /**
     * Get the index associated with the given key
     * 
     * @param id
     *            the id associated with the entry
     * 
     * @return the index associated with the given key
     */
    public synchronized int getIndexOfEntry(int id) {
        // Ids of zero or below never match. With duplicate ids, the lowest index wins.
        if (id > 0) {
            for (int idx = 0; idx < entries.length; ++idx) {
                if ((entries[idx] != null) && (entries[idx].id == id)) {
                    return idx;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Get the index associated with the given key
     * 
     * @param key
     *            a fully qualified name
     * 
     * @return the index associated with the given fully qualified name
     */
    public synchronized int getIndexOfEntry(String key) {
        // Matches on the fully qualified name. A null key gives -1, and with duplicate names the
        // lowest index wins.
        if (key != null) {
            for (int idx = 0; idx < entries.length; ++idx) {
                if ((entries[idx] != null) && key.equals(getFullyQualifiedName(entries[idx]))) {
                    return idx;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Get an iterator for the list
     * 
     * @return an iterator for the list
     */
    public abstract ListIterator iterator();

    /**
     * Result codes for unpacking a list
     */
    public static final class UnpackStatus {
        public static final int SUCCESS = 0;

        public static final int ERROR_CORRUPT = 1;
    }
}
