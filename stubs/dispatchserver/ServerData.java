// Stand-in for the dispatch server (the host the app calls RMGate): loads the data it serves
// (drivers, server lists, per-driver manifests, admin password) from its data folder.
package dispatchserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data, read from a folder:
 * <ul>
 * <li>{@code drivers.txt}: blocks {@code [driver ID]} of {@code key=value} lines; a {@code [default]}
 * block gives values every driver inherits (keys: see {@link #LOGON_KEYS} and the file's comments);</li>
 * <li>{@code lists/canned.txt, noshow.txt, payment.txt, break.txt, prompts.txt, outoforder.txt}: one
 * list entry per line, list types 0..5;</li>
 * <li>{@code manifests/<driver ID>.txt}: one block per MUW, {@code key=value} with the names of
 * {@link #MUW_KEYS} (or {@code fNN} for field NN);</li>
 * <li>{@code admin_password.txt}: the password answered to a password request.</li>
 * </ul>
 * Values use the separator notation of {@link Frame#readable(String)} ({@code <S>} sub-field,
 * {@code <T>} tab...). Lines starting with '#' are comments.
 */
public final class ServerData
{
	/** List files by list type (0 canned ... 5 out-of-order reasons). */
	public static final String[] LIST_FILES = { "canned.txt", "noshow.txt", "payment.txt", "break.txt", "prompts.txt", "outoforder.txt" };

	/** Logon response fields by index (0 = status, set by the server). */
	public static final String[] LOGON_KEYS = { "status", "gpsInterval", "deltaDistance", "minTime", "setupFlags", "gpsConfidence",
		"lockSpeed", "echoDebugBits", "logDebugBits", "preInspection", "postInspection", "groupArrive", "manifestLayout",
		"historyLayout", "minNoShowWait", "tab1Prompts", "tab1Extra", "tab2Prompts", "tab2Extra", "tab3Prompts", "tab3Extra",
		"enabledTabs", "odometerThreshold", "whatsNextBits", "statusBarBits", "gpsDeltaSignOff", "stopRadius", "visibleItems" };

	/** MUW section fields by index, as ManifestUnitOfWorkDO reads them. */
	public static final String[] MUW_KEYS = { "kind", "id", "behavior", "instance", "flags", "funding", "payType", "amount",
		"comments", "attendants", "guests", "apptTime", "lastName", "firstName", "mobility", "assistance", "custPhone", "puTime",
		"f18", "puName", "puLine1", "puLine2", "puCity", "puZip", "puStatus", "puSort", "puLat", "puLon", "puRadius", "doTime",
		"f30", "doName", "doLine1", "doLine2", "doCity", "doZip", "doStatus", "doSort", "doLat", "doLon", "doRadius", "animals",
		"puEarly", "puLate", "doEarly", "doLate", "extraTitle", "extraDetail", "doDepartPrompts", "puDepartPrompts",
		"doArrivePrompts", "puArrivePrompts", "puNoShowPrompts", "riderAmounts", "puIcon", "doIcon", "account", "tcx",
		"customerId", "tripDate", "driverId", "puPhone", "doPhone", "puComments", "doComments", "additionalInfo" };

	public static final int MUW_KIND = 0, MUW_ID = 1, MUW_INSTANCE = 3, MUW_FLAGS = 4, MUW_PU_STATUS = 24, MUW_DO_STATUS = 36,
		MUW_DATE = 59, MUW_DRIVER = 60;
	/** Setup flag: the app has no manifest (MUW messages ignored); the server always clears it. */
	public static final int SETUP_NO_MANIFEST = 0x800;
	public static final int SETUP_NOSHOW_IS_REQUEST = 0x10;

	/** One driver: its ID and its settings (own values over the defaults). */
	public static final class Driver
	{
		public final String id;
		private final Map<String, String> m_Values;

		Driver(String id, Map<String, String> values)
		{
			this.id = id;
			m_Values = values;
		}

		/** @return the value of a key, or def when the driver and the defaults lack it. */
		public String get(String key, String def)
		{
			String v = m_Values.get(key);
			return (v == null) ? def : v;
		}

		/** Changes a setting for the logins that follow (a test's knob). */
		public void set(String key, String value)
		{
			m_Values.put(key, value);
		}

		public long getLong(String key, long def)
		{
			try
			{
				return Long.parseLong(get(key, Long.toString(def)).trim());
			}
			catch (NumberFormatException e)
			{
				return def;
			}
		}

		public String getPin()
		{
			return get("pin", "");
		}

		/** @return the setup flags sent in the logon response (hex in the file), 0x800 cleared. */
		public int getSetupFlags()
		{
			try
			{
				return Integer.parseInt(get("setupFlags", "0").trim(), 16) & ~SETUP_NO_MANIFEST;
			}
			catch (NumberFormatException e)
			{
				return 0;
			}
		}

		/** @return the logon response fields 0..27 for a successful login (status 0). */
		public String[] logonFields()
		{
			String[] f = new String[LOGON_KEYS.length];
			f[0] = "0";
			for (int i = 1; i < f.length; i++)
			{
				f[i] = get(LOGON_KEYS[i], "");
			}
			f[4] = Integer.toHexString(getSetupFlags()).toUpperCase();
			return f;
		}

		@Override
		public String toString()
		{
			return "driver " + id + " (" + get("name", "") + ")";
		}
	}

	private final File m_Folder;
	private final Map<String, Driver> m_Drivers = new LinkedHashMap<String, Driver>();
	private final List<List<String>> m_Lists = new ArrayList<List<String>>();
	private final Map<String, List<String[]>> m_Manifests = new LinkedHashMap<String, List<String[]>>();
	private final String m_AdminPassword;

	/**
	 * Loads everything from the folder.
	 * @throws IOException when a file is missing (drivers.txt) or malformed
	 */
	public ServerData(File folder) throws IOException
	{
		m_Folder = folder;
		Map<String, String> defaults = new LinkedHashMap<String, String>();
		for (Block b : readBlocks(new File(folder, "drivers.txt")))
		{
			if (b.header.equals("default"))
			{
				defaults.putAll(b.values);
			}
			else if (b.header.startsWith("driver "))
			{
				String id = b.header.substring(7).trim();
				Map<String, String> v = new LinkedHashMap<String, String>(defaults);
				v.putAll(b.values);
				m_Drivers.put(id, new Driver(id, v));
			}
			else
			{
				throw new IOException("drivers.txt: unknown block [" + b.header + "]");
			}
		}
		for (String name : LIST_FILES)
		{
			List<String> entries = new ArrayList<String>();
			File f = new File(new File(folder, "lists"), name);
			if (f.isFile())
			{
				for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
				{
					if (line.trim().length() > 0 && !line.startsWith("#"))
					{
						entries.add(Frame.unescape(line.trim()));
					}
				}
			}
			m_Lists.add(entries);
		}
		for (String id : m_Drivers.keySet())
		{
			List<String[]> muws = new ArrayList<String[]>();
			File f = new File(new File(folder, "manifests"), id + ".txt");
			if (f.isFile())
			{
				for (Block b : readBlocks(f))
				{
					muws.add(toMUW(b.values, id, f.getName() + " [" + b.header + "]"));
				}
			}
			m_Manifests.put(id, muws);
		}
		File pw = new File(folder, "admin_password.txt");
		String password = "";
		if (pw.isFile())
		{
			for (String line : Files.readAllLines(pw.toPath(), StandardCharsets.UTF_8))
			{
				if (line.trim().length() > 0 && !line.startsWith("#"))
				{
					password = line.trim();
					break;
				}
			}
		}
		m_AdminPassword = password;
	}

	/**
	 * Builds a MUW's 66 fields from named values; kind and id are required, behavior, instance and
	 * flags default to 0, the trip date to today (yyyyMMdd) and the driver ID to the manifest's owner.
	 */
	public static String[] toMUW(Map<String, String> values, String ownerID, String where) throws IOException
	{
		String[] f = new String[MUW_KEYS.length];
		Arrays.fill(f, "");
		f[2] = "0";
		f[MUW_INSTANCE] = "0";
		f[MUW_FLAGS] = "0";
		f[MUW_DRIVER] = (ownerID == null) ? "" : ownerID;
		f[MUW_DATE] = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		for (Map.Entry<String, String> e : values.entrySet())
		{
			int i = muwIndex(e.getKey());
			if (i < 0)
			{
				throw new IOException(where + ": unknown MUW field '" + e.getKey() + "'");
			}
			f[i] = e.getValue();
		}
		try
		{
			Integer.parseInt(f[MUW_KIND]);
			Integer.parseInt(f[MUW_ID]);
		}
		catch (NumberFormatException e)
		{
			throw new IOException(where + ": kind and id must be numbers");
		}
		return f;
	}

	/** @return the field index of a MUW key name or "fNN", -1 when unknown. */
	public static int muwIndex(String key)
	{
		int i = Arrays.asList(MUW_KEYS).indexOf(key);
		if (i < 0 && key.matches("f\\d+"))
		{
			i = Integer.parseInt(key.substring(1));
		}
		return (i >= 0 && i < MUW_KEYS.length) ? i : -1;
	}

	public File getFolder()
	{
		return m_Folder;
	}

	/** @return the driver with this ID, null when unknown. */
	public Driver getDriver(String id)
	{
		return m_Drivers.get(id);
	}

	public Map<String, Driver> getDrivers()
	{
		return m_Drivers;
	}

	/** @return the entries of list type 0..5. */
	public List<String> getList(int type)
	{
		return m_Lists.get(type);
	}

	/**
	 * @return the held manifest of a driver (the live list the server updates; lock it while using it).
	 */
	public List<String[]> getManifest(String driverID)
	{
		synchronized (m_Manifests)
		{
			List<String[]> m = m_Manifests.get(driverID);
			if (m == null)
			{
				m = new ArrayList<String[]>();
				m_Manifests.put(driverID, m);
			}
			return m;
		}
	}

	public String getAdminPassword()
	{
		return m_AdminPassword;
	}

	private static final class Block
	{
		final String header;
		final Map<String, String> values = new LinkedHashMap<String, String>();

		Block(String header)
		{
			this.header = header;
		}
	}

	/** Reads {@code [header]} blocks of {@code key=value} lines. */
	private static List<Block> readBlocks(File file) throws IOException
	{
		List<Block> blocks = new ArrayList<Block>();
		Block current = null;
		int n = 0;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
		{
			n++;
			String t = line.trim();
			if (t.length() == 0 || t.startsWith("#"))
			{
				continue;
			}
			if (t.startsWith("[") && t.endsWith("]"))
			{
				current = new Block(t.substring(1, t.length() - 1).trim());
				blocks.add(current);
				continue;
			}
			int eq = t.indexOf('=');
			if (current == null || eq <= 0)
			{
				throw new IOException(file.getName() + ":" + n + ": expected [block] or key=value");
			}
			current.values.put(t.substring(0, eq).trim(), Frame.unescape(t.substring(eq + 1).trim()));
		}
		return blocks;
	}
}
