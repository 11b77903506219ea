package com.quatelin.mdcclient.lib.utils;

import com.quatelin.mdcclient.debug.RMLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A file of typed entries. Each entry is an int type, an int length and that many bytes; the
 * stored bytes are the entry's data followed by one terminator byte (ENTRY_TERMINATOR), which
 * readEntry returns with the data (SDCardHelper drops it).
 * <p>
 * getInstance().setFile(path, name) gives an object bound to one file; every file operation is
 * serialised per file, so helpers on different threads can share a file.
 */
public class RMSerialize
{
	public static final byte ENTRY_TERMINATOR = '\n';

	private static final RMSerialize m_Instance = new RMSerialize(null);
	private static final Map<String, Object> m_Locks = new HashMap<String, Object>();

	private final File m_File;

	private RMSerialize(File file)
	{
		m_File = file;
	}

	public static RMSerialize getInstance()
	{
		return m_Instance;
	}

	/**
	 * @param fullPath the file's full path, or the folder that holds it
	 * @param baseName the file's name, used when fullPath is a folder
	 * @return an RMSerialize bound to that file
	 */
	public RMSerialize setFile(String fullPath, String baseName)
	{
		File f = new File(fullPath);
		if (f.isDirectory() && baseName != null)
			f = new File(f, baseName);
		return new RMSerialize(f);
	}

	private Object lock()
	{
		synchronized (m_Locks)
		{
			String key = m_File.getAbsolutePath();
			Object o = m_Locks.get(key);
			if (o == null)
			{
				o = new Object();
				m_Locks.put(key, o);
			}
			return o;
		}
	}

	/** One stored entry. */
	private static class Entry
	{
		final int type;
		final byte[] bytes;

		Entry(int type, byte[] bytes)
		{
			this.type = type;
			this.bytes = bytes;
		}
	}

	/** Reads all entries; a truncated entry at the end of the file is ignored. */
	private ArrayList<Entry> readAll() throws IOException
	{
		ArrayList<Entry> entries = new ArrayList<Entry>();
		if (m_File == null || !m_File.isFile())
			return entries;
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(m_File)));
		try
		{
			long remaining = m_File.length();
			while (remaining >= 8)
			{
				int type = in.readInt();
				int len = in.readInt();
				remaining -= 8;
				if (len < 0 || len > remaining)
				{
					RMLogger.getInstance().w(this, "Truncated entry of type " + type + " in " + m_File);
					break;
				}
				byte[] bytes = new byte[len];
				in.readFully(bytes);
				remaining -= len;
				entries.add(new Entry(type, bytes));
			}
		}
		catch (EOFException e)
		{
			RMLogger.getInstance().w(this, "Unexpected end of " + m_File);
		}
		finally
		{
			in.close();
		}
		return entries;
	}

	private static void writeEntry(DataOutputStream out, int type, byte[] bytes) throws IOException
	{
		out.writeInt(type);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	/**
	 * @return the first entry of the type, its data followed by the terminator byte, or null when
	 *         there is none or the file cannot be read
	 */
	public byte[] readEntry(int type)
	{
		synchronized (lock())
		{
			try
			{
				for (Entry e : readAll())
				{
					if (e.type == type)
						return e.bytes;
				}
			}
			catch (IOException e)
			{
				RMLogger.getInstance().e(this, "readEntry " + type + " from " + m_File + ": " + e);
			}
			return null;
		}
	}

	/**
	 * Removes every entry of the type, rewriting the file; the file is deleted when nothing is
	 * left in it.
	 *
	 * @return true when the file holds no entry of the type afterwards
	 */
	public boolean removeEntry(int type)
	{
		synchronized (lock())
		{
			try
			{
				ArrayList<Entry> entries = readAll();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				boolean removed = false;
				for (Entry e : entries)
				{
					if (e.type == type)
						removed = true;
					else
						writeEntry(out, e.type, e.bytes);
				}
				if (!removed)
					return true;
				if (bytes.size() == 0)
					return m_File.delete() || !m_File.exists();
				File tmp = new File(m_File.getPath() + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmp);
				try
				{
					bytes.writeTo(fos);
					fos.getFD().sync();
				}
				finally
				{
					fos.close();
				}
				return tmp.renameTo(m_File);
			}
			catch (IOException e)
			{
				RMLogger.getInstance().e(this, "removeEntry " + type + " from " + m_File + ": " + e);
				return false;
			}
		}
	}

	/**
	 * Appends an entry at the end of the file, creating the file and its folders when needed.
	 *
	 * @return true when written; false for null data or an I/O error
	 */
	public boolean appendEntry(int type, byte[] data)
	{
		if (data == null || m_File == null)
			return false;
		synchronized (lock())
		{
			File parent = m_File.getParentFile();
			if (parent != null && !parent.exists())
				parent.mkdirs();
			try
			{
				byte[] stored = new byte[data.length + 1];
				System.arraycopy(data, 0, stored, 0, data.length);
				stored[data.length] = ENTRY_TERMINATOR;
				FileOutputStream fos = new FileOutputStream(m_File, true);
				try
				{
					DataOutputStream out = new DataOutputStream(fos);
					writeEntry(out, type, stored);
					out.flush();
				}
				finally
				{
					fos.close();
				}
				return true;
			}
			catch (IOException e)
			{
				RMLogger.getInstance().e(this, "appendEntry " + type + " to " + m_File + ": " + e);
				return false;
			}
		}
	}
}
