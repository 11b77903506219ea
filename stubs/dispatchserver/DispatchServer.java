// Stand-in for the dispatch server (the host the app calls RMGate), a server that commands the vehicles'
// devices and cannot be had here. A plain UDP program written from the app's own protocol code and the
// project's protocol notes: it ACKs every frame, answers logins from its drivers file, then sends its lists
// and the driver's manifest, answers time sync, fallback login, password and driver requests, joins split
// pieces, and prints every frame it receives.
package dispatchserver;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

/**
 * The dispatch server stand-in. Run it with {@code java dispatchserver.DispatchServer HOST PORT DATA_FOLDER}
 * or, from a test in the same JVM, {@code new DispatchServer(host, port, folder).start()}; port 0 takes a
 * free port ({@link #getPort()}). Tests push server messages with the {@code push...} methods and read
 * what the app sent with {@link #getReceived(int)} / {@link #awaitFrame(int, long)}.
 */
public class DispatchServer
{
	/** Client to server codes. */
	public static final int LOGIN = 0x1, STATUS = 0x2, LOGOFF = 0x3, MANIFEST_ACTION = 0x4, MANIFEST_RESPONSE = 0x5, DRIVER_ACTION = 0x6,
		CANNED = 0x7, DRIVER_RESPONSE = 0x8, DEBUG_ECHO = 0xA, PERIPHERAL_STATUS = 0xB, SAPRES = 0xC, SIGNATURE = 0xD,
		CANCEL_TRIPS = 0xE, FALLBACK_OR_BEACON = 0xF, TIMESYNC_REQUEST = 0x400, SPLIT_PIECE = 0x600, PASSWORD_REQUEST = 0x700,
		SEND_LOGS = 0xA00, PTT = 0x1000, DRIVER_SWAP = 0x2000;
	/** Server to client codes. */
	public static final int LOGON_RESPONSE = 0x10, LIST = 0x20, DISPATCH = 0x30, MUW = 0x40, DISPATCH_RESPONSE = 0x50,
		PERFORMANCE = 0x60, HONEYDO = 0x70, MUW_STATUS = 0x80, PROMPT_ANSWERS = 0x90, TARGET = 0xE0, FALLBACK_RESPONSE = 0xF0,
		ACK = 0x100, TIMESYNC_RESPONSE = 0x500, PASSWORD_RESPONSE = 0x800;

	private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();
	private static final Map<Integer, String[]> LAYOUTS = new HashMap<Integer, String[]>();
	static
	{
		String et = "EventTime:time,odometer", gps = "GPS:lat,lon,speed,course,dir,time";
		String ev = "MUWEvent:kind,id,eventKind,context,payType,amount,attendants,guests,animals,flags,prompts,amounts,payTypes,accounts,swipes";
		String[] login = { et, "Login:userID,PIN,pinType,vehicle",
			"Config:appVersion,protocol,deviceStyle,crcCanned,crcNoShow,crcPayment,crcBreak,crcPrompts", "Device:maker,model,release,sdk", gps };
		Object[][] t = { { LOGIN, "Login", login }, { STATUS, "Status", new String[] { et, gps } }, { LOGOFF, "Logoff", login },
			{ MANIFEST_ACTION, "ManifestAction", new String[] { et, "AutoArrive:time,odometer", ev, gps } },
			{ MANIFEST_RESPONSE, "ManifestResponse", new String[] { "Reject:kind,id,instance,detail", gps } },
			{ DRIVER_ACTION, "DriverAction", new String[] { et, "Action:kind,type,requestID", gps } },
			{ CANNED, "CannedMessage", new String[] { et, "Text:text", gps } },
			{ DRIVER_RESPONSE, "DriverResponse", new String[] { et, "Reply:instanceID,responseCode", gps } },
			{ DEBUG_ECHO, "DebugEcho", new String[] { "Text:text" } },
			{ PERIPHERAL_STATUS, "PeripheralStatus", new String[] { et, "Target:name,event,status,detail,command", gps } },
			{ SAPRES, "PromptAnswers(SAPRES)", new String[] { et, "Answers:flags,promptIndex,answer*", gps } },
			{ SIGNATURE, "Signature(binary)", null }, { CANCEL_TRIPS, "CancelRemainingTrips", new String[] { ev } },
			{ FALLBACK_OR_BEACON, "FallbackLogin", login }, { TIMESYNC_REQUEST, "TimeSyncRequest", new String[] { et } },
			{ SPLIT_PIECE, "SplitPiece", null }, { PASSWORD_REQUEST, "PasswordRequest", new String[] { et } },
			{ SEND_LOGS, "SendLogs", null }, { PTT, "PTT(binary)", null },
			{ DRIVER_SWAP, "DriverSwap", new String[] { et, "Action:kind,incomingDriver,requestID", gps } },
			{ LOGON_RESPONSE, "LogonResponse", null }, { LIST, "ListItems", null }, { DISPATCH, "Dispatch", null }, { MUW, "MUW", null },
			{ DISPATCH_RESPONSE, "DispatchResponse", null }, { PERFORMANCE, "ManifestPerformance", null }, { HONEYDO, "HoneyDo", null },
			{ MUW_STATUS, "MUWStatusUpdate", null }, { PROMPT_ANSWERS, "PromptAnswerUpdate", null }, { TARGET, "Target", null },
			{ FALLBACK_RESPONSE, "FallbackLoginResponse", null }, { ACK, "ACK", new String[] { "Ack:echoTag" } },
			{ TIMESYNC_RESPONSE, "TimeSyncResponse", null }, { PASSWORD_RESPONSE, "PasswordResponse", null } };
		for (Object[] row : t)
		{
			NAMES.put((Integer) row[0], (String) row[1]);
			LAYOUTS.put((Integer) row[0], (String[]) row[2]);
		}
	}

	/** What the server knows of one unit (device ID). */
	private static final class Unit
	{
		final String id;
		volatile SocketAddress address;
		volatile ServerData.Driver driver;
		/** Recently handled frames by tag, to tell resends from new frames. */
		final Map<Integer, byte[]> seen = new LinkedHashMap<Integer, byte[]>(64, 0.75f, false)
		{
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, byte[]> e)
			{
				return size() > 512;
			}
		};
		/** Split pieces being joined, by the original message's tag. */
		final Map<String, StringBuilder> pieces = new HashMap<String, StringBuilder>();
		final Map<String, Integer> joinedDone = new HashMap<String, Integer>();
		/** Request answers waiting for their delay, by request key. */
		final Map<String, ScheduledFuture<?>> pending = new ConcurrentHashMap<String, ScheduledFuture<?>>();

		Unit(String id)
		{
			this.id = id;
		}
	}

	private final String m_Host;
	private final int m_RequestedPort;
	private final ServerData m_Data;
	private final Map<String, Unit> m_Units = new ConcurrentHashMap<String, Unit>();
	private final List<Frame> m_Received = new ArrayList<Frame>();
	private final List<Frame> m_Sent = new ArrayList<Frame>();
	private final AtomicInteger m_NextTag = new AtomicInteger(1);
	private final AtomicInteger m_NextInstance = new AtomicInteger(1);
	private final AtomicInteger m_LoseFrames = new AtomicInteger();
	private final AtomicInteger m_WithholdAcks = new AtomicInteger();
	private volatile long m_ClockOffset = 0;
	private volatile boolean m_Verbose = true;
	private final PrintStream m_Out = System.out;
	private DatagramSocket m_Socket;
	private Thread m_Thread;
	private ScheduledExecutorService m_Timer;

	/**
	 * @param host address to bind (e.g. 127.0.0.1)
	 * @param port UDP port, 0 for any free one
	 * @param dataFolder folder with drivers.txt, lists/, manifests/ and admin_password.txt
	 * @throws IOException when the data cannot be read
	 */
	public DispatchServer(String host, int port, File dataFolder) throws IOException
	{
		m_Host = host;
		m_RequestedPort = port;
		m_Data = new ServerData(dataFolder);
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 3)
		{
			System.err.println("usage: java dispatchserver.DispatchServer HOST PORT DATA_FOLDER");
			System.exit(2);
		}
		final DispatchServer server = new DispatchServer(args[0], Integer.parseInt(args[1]), new File(args[2]));
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		server.m_Thread.join();
	}

	/** Binds the socket and starts the receive thread. */
	public synchronized void start() throws SocketException
	{
		if (m_Socket != null)
		{
			return;
		}
		m_Socket = new DatagramSocket(new InetSocketAddress(m_Host, m_RequestedPort));
		m_Timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "DispatchServer-timer");
			t.setDaemon(true);
			return t;
		});
		final DatagramSocket socket = m_Socket;
		m_Thread = new Thread(() -> receiveLoop(socket), "DispatchServer");
		m_Thread.setDaemon(true);
		m_Thread.start();
		print("dispatch server stand-in listening on " + m_Host + ":" + getPort() + " with " + m_Data.getDrivers().size()
			+ " drivers from " + m_Data.getFolder());
	}

	/** Closes the socket and stops the threads; pending request answers are dropped. */
	public synchronized void stop()
	{
		if (m_Socket == null)
		{
			return;
		}
		m_Socket.close();
		m_Timer.shutdownNow();
		try
		{
			m_Thread.join(2000);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		m_Socket = null;
		print("dispatch server stand-in stopped");
	}

	/** @return the bound port (the free port chosen when 0 was given), -1 when stopped. */
	public synchronized int getPort()
	{
		return (m_Socket == null) ? -1 : m_Socket.getLocalPort();
	}

	public ServerData getData()
	{
		return m_Data;
	}

	private void receiveLoop(DatagramSocket socket)
	{
		byte[] buf = new byte[65535];
		while (!socket.isClosed())
		{
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try
			{
				socket.receive(p);
			}
			catch (IOException e)
			{
				if (!socket.isClosed())
				{
					print("receive failed: " + e);
				}
				continue;
			}
			try
			{
				onDatagram(Arrays.copyOf(p.getData(), p.getLength()), p.getSocketAddress());
			}
			catch (RuntimeException e)
			{
				print("ERROR handling a datagram: " + e);
				e.printStackTrace(m_Out);
			}
		}
	}

	private void onDatagram(byte[] data, SocketAddress from)
	{
		Frame f;
		try
		{
			f = Frame.parse(data);
		}
		catch (IllegalArgumentException e)
		{
			print("<- " + from + " DROPPED invalid frame (" + e.getMessage() + "): " + Frame.readable(new String(data, Frame.CHARSET)));
			return;
		}
		f.peer = String.valueOf(from);
		Unit u = unit(f.unit);
		u.address = from;
		if (f.code != ACK && m_LoseFrames.getAndUpdate(n -> Math.max(n - 1, 0)) > 0)
		{
			f.lost = true;
			record(f);
			print("<- " + from + " " + name(f.code) + " tag=" + f.tag + " treated as LOST on purpose (no ACK, not handled)");
			return;
		}
		byte[] before = u.seen.get(f.tag);
		f.duplicate = before != null && Arrays.equals(before, f.raw);
		record(f);
		describe(f);
		if (f.code == ACK)
		{
			return;
		}
		if (m_WithholdAcks.getAndUpdate(n -> Math.max(n - 1, 0)) > 0)
		{
			print("   ACK for tag " + f.tag + " withheld on purpose");
		}
		else
		{
			send(u, f.tag, ACK, Integer.toString(f.tag));
		}
		if (f.duplicate)
		{
			print("   duplicate of tag " + f.tag + ": ACKed again, not reprocessed");
			if (f.code == SPLIT_PIECE && f.info.startsWith("1"))
			{
				onPiece(u, f, true);
			}
			return;
		}
		u.seen.put(f.tag, f.raw);
		handle(u, f);
	}

	private void handle(Unit u, Frame f)
	{
		switch (f.code)
		{
		case LOGIN:
			onLogin(u, f);
			break;
		case LOGOFF:
			print("   " + (u.driver == null ? "no driver was logged in on " + u.id : u.driver + " logged off " + u.id));
			u.driver = null;
			break;
		case MANIFEST_ACTION:
			onManifestAction(u, f);
			break;
		case DRIVER_ACTION:
		case DRIVER_SWAP:
			onDriverAction(u, f);
			break;
		case FALLBACK_OR_BEACON:
			if (f.sections().length >= 2 && f.fields(1).length >= 2)
			{
				ServerData.Driver d = m_Data.getDriver(f.field(1, 0));
				int status = loginStatus(d, f.field(1, 1), f.field(1, 3));
				if (status == 0)
				{
					u.driver = d;
				}
				send(u, FALLBACK_RESPONSE, Integer.toString(status));
			}
			break;
		case TIMESYNC_REQUEST:
			send(u, TIMESYNC_RESPONSE, Long.toString(System.currentTimeMillis() + m_ClockOffset));
			break;
		case PASSWORD_REQUEST:
			if (m_Data.getAdminPassword().length() == 0)
			{
				print("   no admin_password.txt in the data folder: answering an empty password");
			}
			send(u, PASSWORD_RESPONSE, m_Data.getAdminPassword());
			break;
		case SPLIT_PIECE:
			onPiece(u, f, false);
			break;
		default:
			break;
		}
	}

	/** Login: status by ID, PIN and vehicle; on success the logon response, the six lists and the manifest. */
	private void onLogin(Unit u, Frame f)
	{
		ServerData.Driver d = m_Data.getDriver(f.field(1, 0));
		int status = loginStatus(d, f.field(1, 1), f.field(1, 3));
		if (status != 0)
		{
			print("   login of '" + f.field(1, 0) + "' refused with status " + status);
			send(u, LOGON_RESPONSE, Integer.toString(status));
			return;
		}
		u.driver = d;
		print("   " + d + " logged in on " + u.id);
		send(u, LOGON_RESPONSE, Frame.fields((Object[]) d.logonFields()));
		String[] crcs = f.fields(2);
		// The prompts list goes first: the app builds its tab screen, custom prompt tabs included,
		// when the canned messages come.
		for (int type : new int[] { 4, 0, 1, 2, 3, 5 })
		{
			List<String> entries = m_Data.getList(d.id, type);
			CRC32 crc = new CRC32();
			crc.update(String.join(String.valueOf(Frame.FSP), entries).getBytes(Frame.CHARSET));
			String ours = Long.toHexString(crc.getValue()).toUpperCase();
			String theirs = (type + 3 < crcs.length && type < 5) ? crcs[type + 3].trim() : "";
			print("   list " + type + " (" + ServerData.LIST_FILES[type] + "): " + entries.size() + " entries, CRC " + ours + ", app's "
				+ (theirs.isEmpty() ? "not reported" : theirs + (theirs.equalsIgnoreCase(ours) ? " (same)" : " (differs)")));
			List<Object> fields = new ArrayList<Object>();
			fields.add(type);
			fields.addAll(entries);
			try
			{
				send(u, LIST, Frame.fields(fields.toArray()));
			}
			catch (IllegalStateException e)
			{
				print("   ERROR list " + type + " not sent: " + e.getMessage());
			}
		}
		pushManifest(u.id);
	}

	/** @return 0 ok, 1 unknown ID, 2 bad PIN, 10 vehicle not the driver's, or the driver's loginStatus setting. */
	private static int loginStatus(ServerData.Driver d, String pin, String vehicle)
	{
		if (d == null)
		{
			return 1;
		}
		if (!d.getPin().equals(pin))
		{
			return 2;
		}
		int forced = (int) d.getLong("loginStatus", 0);
		if (forced != 0)
		{
			return forced;
		}
		String vehicles = d.get("vehicle", "").trim();
		if (vehicle.trim().length() > 0 && vehicles.length() > 0 && !Arrays.asList(vehicles.split("\\s*,\\s*")).contains(vehicle.trim()))
		{
			return 10;
		}
		return 0;
	}

	/** Stop actions update the held manifest; a no-show in request mode is answered from the driver's data. */
	private void onManifestAction(Unit u, Frame f)
	{
		String[] ev = f.fields(2);
		int kind, id, event, flags;
		try
		{
			kind = Integer.parseInt(ev[0].trim());
			id = Integer.parseInt(ev[1].trim());
			event = Integer.parseInt(ev[2].trim());
			flags = (ev.length > 9 && ev[9].trim().length() > 0) ? Integer.parseInt(ev[9].trim(), 16) : 0;
		}
		catch (RuntimeException e)
		{
			print("   manifest action without a readable MUW event: " + e);
			return;
		}
		final ServerData.Driver d = u.driver;
		final String muwKey = Integer.toString(kind + id * 10);
		int statusField = ((flags & 0x1) != 0) ? ServerData.MUW_DO_STATUS : ServerData.MUW_PU_STATUS;
		switch (event)
		{
		case 1:
			setStatus(d, id, kind, statusField, "1");
			break;
		case 2:
		case 6:
			setStatus(d, id, kind, statusField, "2");
			break;
		case 3:
			if (d != null && (d.getSetupFlags() & ServerData.SETUP_NOSHOW_IS_REQUEST) != 0)
			{
				final int fk = kind, fi = id;
				answerRequest(u, "muw:" + muwKey, 1, "", muwKey, "No-show request for MUW " + id, () -> {
					setStatus(d, fi, fk, ServerData.MUW_PU_STATUS, "3");
					setStatus(d, fi, fk, ServerData.MUW_DO_STATUS, "3");
				});
			}
			else
			{
				setStatus(d, id, kind, ServerData.MUW_PU_STATUS, "3");
				setStatus(d, id, kind, ServerData.MUW_DO_STATUS, "3");
			}
			break;
		case 5:
			cancelPending(u, "muw:" + muwKey);
			break;
		default:
			break;
		}
	}

	/** Break requests (code 6) and driver swap requests (0x2000) are answered; kind 4 cancels a request. */
	private void onDriverAction(Unit u, Frame f)
	{
		String kind = f.field(1, 0).trim(), type = f.field(1, 1).trim(), requestID = f.field(1, 2).trim();
		if ("4".equals(kind))
		{
			cancelPending(u, "req:" + requestID);
			return;
		}
		String what;
		if (f.code == DRIVER_SWAP)
		{
			ServerData.Driver incoming = m_Data.getDriver(type);
			if (incoming == null)
			{
				send(u, DISPATCH_RESPONSE, Frame.fields(0, requestID, "", 0, "Driver swap denied: driver " + type + " is unknown"));
				return;
			}
			what = "Driver swap to " + incoming;
		}
		else
		{
			what = "Break request (" + listText(3, type) + ")";
		}
		answerRequest(u, "req:" + requestID, 0, requestID, "", what, null);
	}

	/** @return the text of the entry of list type with this key (entries are "key<S>text..."), or the key. */
	private String listText(int type, String key)
	{
		for (String e : m_Data.getList(type))
		{
			String[] s = Frame.split(e, Frame.SSP);
			if (s[0].trim().equals(key) && s.length > 1)
			{
				return s[1];
			}
		}
		return "type " + key;
	}

	/**
	 * Answers a request with a dispatch response, as the driver's data says: {@code requests} =
	 * approve, deny or none (no answer), after {@code requestDelayMs}.
	 */
	private void answerRequest(final Unit u, final String key, final int responseType, final String requestID, final String muwKey,
		final String what, final Runnable onApproved)
	{
		ServerData.Driver d = u.driver;
		String mode = (d == null) ? "none" : d.get("requests", "approve").trim();
		if (!mode.equals("approve") && !mode.equals("deny"))
		{
			print("   " + what + " left unanswered (requests=" + mode + ")");
			return;
		}
		final boolean approved = mode.equals("approve");
		Runnable answer = () -> {
			u.pending.remove(key);
			send(u, DISPATCH_RESPONSE, Frame.fields(responseType, requestID, muwKey, approved ? 1 : 0,
				what + (approved ? " approved" : " denied") + " by dispatch"));
			if (approved && onApproved != null)
			{
				onApproved.run();
			}
		};
		long delay = d.getLong("requestDelayMs", 0);
		if (delay <= 0)
		{
			answer.run();
		}
		else
		{
			print("   " + what + " will be " + (approved ? "approved" : "denied") + " in " + delay + " ms");
			u.pending.put(key, m_Timer.schedule(answer, delay, TimeUnit.MILLISECONDS));
		}
	}

	private void cancelPending(Unit u, String key)
	{
		ScheduledFuture<?> f = u.pending.remove(key);
		print("   request " + key + (f != null && f.cancel(false) ? " cancelled before its answer" : " cancelled (no answer pending)"));
	}

	/** Split pieces: {@code typeDigit sumID SOX chunk}; 1 starts, 2 continues, 3 ends and the joined frame is handled. */
	private void onPiece(Unit u, Frame f, boolean resend)
	{
		int sox = f.info.indexOf(Frame.SOX);
		if (sox < 2)
		{
			print("   malformed split piece");
			return;
		}
		char type = f.info.charAt(0);
		String sum = f.info.substring(1, sox), chunk = f.info.substring(sox + 1);
		if (resend)
		{
			if (u.pieces.containsKey(sum))
			{
				u.pieces.put(sum, new StringBuilder(chunk));
				print("   the app resends split message " + sum + ": joining starts again");
			}
			return;
		}
		StringBuilder sb = (type == '1') ? new StringBuilder() : u.pieces.get(sum);
		if (sb == null)
		{
			print("   piece " + type + " of split message " + sum + " without a first piece: dropped");
			return;
		}
		sb.append(chunk);
		if (type != '3')
		{
			u.pieces.put(sum, sb);
			return;
		}
		u.pieces.remove(sum);
		Frame whole;
		try
		{
			whole = Frame.parse(sb.toString().getBytes(Frame.CHARSET));
		}
		catch (IllegalArgumentException e)
		{
			print("   joined split message " + sum + " is not a valid frame (" + e.getMessage() + ")");
			return;
		}
		whole.joined = true;
		whole.peer = f.peer;
		Integer hash = Arrays.hashCode(whole.raw);
		whole.duplicate = hash.equals(u.joinedDone.get(sum));
		u.joinedDone.put(sum, hash);
		record(whole);
		print("   joined split message " + sum + " (" + whole.length + " bytes):");
		describe(whole);
		if (whole.duplicate)
		{
			print("   same joined message as before: not reprocessed");
		}
		else if (whole.code != SPLIT_PIECE)
		{
			handle(u, whole);
		}
	}

	/** Sets a status field of a held MUW (no effect without a logged-in driver or an unknown MUW). */
	private void setStatus(ServerData.Driver d, int id, int kind, int field, String value)
	{
		if (d == null)
		{
			return;
		}
		List<String[]> m = m_Data.getManifest(d.id);
		synchronized (m)
		{
			String[] muw = find(m, id, kind);
			if (muw != null)
			{
				muw[field] = value;
			}
		}
	}

	private static String[] find(List<String[]> manifest, int id, int kind)
	{
		for (String[] muw : manifest)
		{
			if (muw[ServerData.MUW_ID].trim().equals(Integer.toString(id)) && muw[ServerData.MUW_KIND].trim().equals(Integer.toString(kind)))
			{
				return muw;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- test-facing API: server messages

	/** Sends the held manifest of the unit's driver, one MUW (0x40) per frame. */
	public void pushManifest(String unit)
	{
		Unit u = loggedIn(unit);
		List<String[]> m = m_Data.getManifest(u.driver.id);
		List<String[]> copy;
		synchronized (m)
		{
			copy = new ArrayList<String[]>(m);
		}
		for (String[] muw : copy)
		{
			send(u, MUW, Frame.fields((Object[]) muw));
		}
	}

	/**
	 * Changes fields of a held MUW (names of {@link ServerData#MUW_KEYS}, values in the data-file
	 * notation) and sends it as a manifest update (0x40).
	 */
	public void updateMUW(String unit, int id, int kind, Map<String, String> changes)
	{
		Unit u = loggedIn(unit);
		List<String[]> m = m_Data.getManifest(u.driver.id);
		String[] copy;
		synchronized (m)
		{
			String[] muw = find(m, id, kind);
			if (muw == null)
			{
				throw new IllegalArgumentException("no MUW " + id + "/" + kind + " in the manifest of " + u.driver);
			}
			for (Map.Entry<String, String> e : changes.entrySet())
			{
				int i = ServerData.muwIndex(e.getKey());
				if (i < 0)
				{
					throw new IllegalArgumentException("unknown MUW field " + e.getKey());
				}
				muw[i] = Frame.unescape(e.getValue());
			}
			copy = muw.clone();
		}
		send(u, MUW, Frame.fields((Object[]) copy));
	}

	/** Adds a MUW (named fields; kind and id required) to the held manifest and sends it (0x40). */
	public void addMUW(String unit, Map<String, String> fields)
	{
		Unit u = loggedIn(unit);
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : fields.entrySet())
		{
			values.put(e.getKey(), Frame.unescape(e.getValue()));
		}
		String[] muw;
		try
		{
			muw = ServerData.toMUW(values, u.driver.id, "addMUW");
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
		List<String[]> m = m_Data.getManifest(u.driver.id);
		synchronized (m)
		{
			m.add(muw);
		}
		send(u, MUW, Frame.fields((Object[]) muw));
	}

	/** Removes a MUW from the held manifest and sends its delete (0x40, flags | 0x2, | 0x10 when forced). */
	public void deleteMUW(String unit, int id, int kind, boolean force)
	{
		Unit u = loggedIn(unit);
		List<String[]> m = m_Data.getManifest(u.driver.id);
		String[] muw;
		synchronized (m)
		{
			muw = find(m, id, kind);
			if (muw == null)
			{
				throw new IllegalArgumentException("no MUW " + id + "/" + kind + " in the manifest of " + u.driver);
			}
			m.remove(muw);
		}
		int flags = parseHex(muw[ServerData.MUW_FLAGS]) | 0x2 | (force ? 0x10 : 0);
		send(u, MUW, Frame.fields(muw[0], muw[1], muw[2], muw[3], Integer.toHexString(flags).toUpperCase()));
	}

	/** Marks both stops of a held MUW no-show (status 3) and sends the update (0x40). */
	public void noShowMUW(String unit, int id, int kind)
	{
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("puStatus", "3");
		c.put("doStatus", "3");
		updateMUW(unit, id, kind, c);
	}

	/**
	 * Sends a MUW status update (0x80): {@code id kind flagsHex instance status1 status2}, empty
	 * values leave the app's values; with saSeconds non-null a performance section follows. The held
	 * manifest takes the non-empty values too.
	 */
	public void pushStatusUpdate(String unit, int id, int kind, String flagsHex, String instance, String status1, String status2,
		String saSeconds, Long asOfMs)
	{
		Unit u = loggedIn(unit);
		List<String[]> m = m_Data.getManifest(u.driver.id);
		synchronized (m)
		{
			String[] muw = find(m, id, kind);
			String[] values = { flagsHex, instance, status1, status2 };
			int[] fields = { ServerData.MUW_FLAGS, ServerData.MUW_INSTANCE, ServerData.MUW_PU_STATUS, ServerData.MUW_DO_STATUS };
			for (int i = 0; i < values.length; i++)
			{
				if (muw != null && values[i] != null && values[i].length() > 0)
				{
					muw[fields[i]] = values[i];
				}
			}
		}
		String info = Frame.fields(id, kind, flagsHex, instance, status1, status2);
		if (saSeconds != null)
		{
			info = Frame.sections(info, Frame.fields(saSeconds, asOfMs == null ? System.currentTimeMillis() : asOfMs));
		}
		send(u, MUW_STATUS, info);
	}

	/**
	 * Sends schedule adherence and ETAs (0x60): {@code saSeconds asOfMs}, then one section per
	 * entry of etas, each {@code "id<F>kind<F>etaPart1<F>etaPart2"} (seconds after asOf).
	 */
	public void pushPerformance(String unit, String saSeconds, long asOfMs, String... etas)
	{
		String[] s = new String[etas.length + 1];
		s[0] = Frame.fields(saSeconds, asOfMs);
		for (int i = 0; i < etas.length; i++)
		{
			s[i + 1] = Frame.unescape(etas[i]);
		}
		send(known(unit), PERFORMANCE, Frame.sections(s));
	}

	/** Sends a dispatch message (0x30): {@code instance flags text}; flags 0x1 mailbox, 0x2 popup. */
	public void pushDispatch(String unit, boolean mail, boolean popup, String text)
	{
		int flags = (mail ? 0x1 : 0) | (popup ? 0x2 : 0);
		send(known(unit), DISPATCH, Frame.fields(m_NextInstance.getAndIncrement(), Integer.toHexString(flags), Frame.unescape(text)));
	}

	/** Sends a dispatch response (0x50): {@code responseType requestID muwKey approved text}. */
	public void pushDispatchResponse(String unit, int responseType, String requestID, String muwKey, boolean approved, String text)
	{
		send(known(unit), DISPATCH_RESPONSE, Frame.fields(responseType, requestID, muwKey, approved ? 1 : 0, text));
	}

	/** Sends a honey-do (0x70): {@code request specifics}; 1 wait ms, 2/3 debug bits hex, 5 sign-off, 6 sign-in. */
	public void pushHoneyDo(String unit, int request, String specifics)
	{
		send(known(unit), HONEYDO, Frame.fields(request, Frame.unescape(specifics == null ? "" : specifics)));
	}

	/**
	 * Sends a target (0xE0): {@code action name lat lon radiusYards fireCount}, then one section per
	 * command {@code "num<F>flagsHex<F>entryAngle<F>exitAngle<F>text"}.
	 */
	public void pushTarget(String unit, int action, String name, String lat, String lon, String radius, int fireCount, String... commands)
	{
		String[] s = new String[commands.length + 1];
		s[0] = Frame.fields(action, name, lat, lon, radius, fireCount);
		for (int i = 0; i < commands.length; i++)
		{
			s[i + 1] = Frame.unescape(commands[i]);
		}
		send(known(unit), TARGET, Frame.sections(s));
	}

	/**
	 * Registers a target for each stop of the held manifest that has coordinates (named
	 * {@code S<id>-PU} / {@code S<id>-DO}, its radius or 50 yards), notifying the server on entry and exit.
	 */
	public void pushStopTargets(String unit)
	{
		Unit u = loggedIn(unit);
		List<String[]> m = m_Data.getManifest(u.driver.id);
		List<String[]> copy;
		synchronized (m)
		{
			copy = new ArrayList<String[]>(m);
		}
		int n = 1;
		for (String[] muw : copy)
		{
			for (int base : new int[] { 26, 38 })
			{
				if (muw[base].trim().length() > 0 && muw[base + 1].trim().length() > 0)
				{
					String radius = muw[base + 2].trim().length() > 0 ? muw[base + 2].trim() : "50";
					pushTarget(unit, 2, "S" + muw[ServerData.MUW_ID] + (base == 26 ? "-PU" : "-DO"), muw[base], muw[base + 1], radius, 0,
						Frame.fields(n++, "C", "", "", "notify"));
				}
			}
		}
	}

	/** Sends prompt answers (0x90): {@code flagsHex promptIndex answer...}; flags low nibble = pane, 0x100 single answer. */
	public void pushPromptAnswers(String unit, int flags, Integer promptIndex, String... answers)
	{
		Object[] f = new Object[answers.length + 2];
		f[0] = Integer.toHexString(flags).toUpperCase();
		f[1] = (promptIndex == null) ? "" : promptIndex;
		for (int i = 0; i < answers.length; i++)
		{
			f[i + 2] = Frame.unescape(answers[i]);
		}
		send(known(unit), PROMPT_ANSWERS, Frame.fields(f));
	}

	/** Sends any frame to a unit: code and raw INFO (see {@link Frame#unescape(String)}). */
	public Frame pushFrame(String unit, int code, String info)
	{
		return send(known(unit), code, info);
	}

	// ---------------------------------------------------------------- test-facing API: what was received

	/** @return every frame received so far, in order (duplicates, lost and joined frames marked). */
	public List<Frame> getReceived()
	{
		synchronized (m_Received)
		{
			return new ArrayList<Frame>(m_Received);
		}
	}

	/** @return the received frames with this code that were handled (not duplicates, not lost). */
	public List<Frame> getReceived(int code)
	{
		List<Frame> out = new ArrayList<Frame>();
		for (Frame f : getReceived())
		{
			if (f.code == code && !f.duplicate && !f.lost)
			{
				out.add(f);
			}
		}
		return out;
	}

	/** Waits until at least count handled frames with this code were received; returns those there are. */
	public List<Frame> awaitFrames(int code, int count, long timeoutMs) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (m_Received)
		{
			List<Frame> got;
			while ((got = getReceived(code)).size() < count && System.currentTimeMillis() < end)
			{
				m_Received.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			return got;
		}
	}

	/** @return the first handled frame with this code, waiting up to timeoutMs; null when none came. */
	public Frame awaitFrame(int code, long timeoutMs) throws InterruptedException
	{
		List<Frame> got = awaitFrames(code, 1, timeoutMs);
		return got.isEmpty() ? null : got.get(0);
	}

	/** Forgets the received and sent frames (not the units or the held data). */
	public void clearReceived()
	{
		synchronized (m_Received)
		{
			m_Received.clear();
		}
		synchronized (m_Sent)
		{
			m_Sent.clear();
		}
	}

	/** @return the frames the server sent with this code (any code when code < 0), in order. */
	public List<Frame> getSent(int code)
	{
		List<Frame> out = new ArrayList<Frame>();
		synchronized (m_Sent)
		{
			for (Frame f : m_Sent)
			{
				if (code < 0 || f.code == code)
				{
					out.add(f);
				}
			}
		}
		return out;
	}

	/** @return the ID of the driver logged in on a unit, null when none. */
	public String getDriverOf(String unit)
	{
		Unit u = m_Units.get(unit);
		return (u == null || u.driver == null) ? null : u.driver.id;
	}

	/** The next n frames (other than ACKs) are treated as lost in transit: not ACKed, not handled. */
	public void loseNextFrames(int n)
	{
		m_LoseFrames.set(n);
	}

	/** The next n frames are handled but their ACK is not sent (so the app resends them). */
	public void withholdNextAcks(int n)
	{
		m_WithholdAcks.set(n);
	}

	/** Shifts the clock answered to time sync requests. */
	public void setClockOffset(long ms)
	{
		m_ClockOffset = ms;
	}

	/** Turns the printing of frames on or off. */
	public void setVerbose(boolean verbose)
	{
		m_Verbose = verbose;
	}

	// ---------------------------------------------------------------- internals

	private Unit unit(String id)
	{
		return m_Units.computeIfAbsent(id, Unit::new);
	}

	private Unit known(String unit)
	{
		Unit u = m_Units.get(unit);
		if (u == null || u.address == null)
		{
			throw new IllegalStateException("unit " + unit + " has not sent anything yet; its address is unknown");
		}
		return u;
	}

	private Unit loggedIn(String unit)
	{
		Unit u = known(unit);
		if (u.driver == null)
		{
			throw new IllegalStateException("no driver is logged in on unit " + unit);
		}
		return u;
	}

	private Frame send(Unit u, int code, String info)
	{
		return send(u, m_NextTag.getAndIncrement(), code, info);
	}

	/** Builds and sends one frame to the unit's last address; frames over 2048 bytes are refused. */
	private Frame send(Unit u, int tag, int code, String info)
	{
		Frame f = Frame.build(tag, u.id, code, 0, info);
		if (f.raw.length > Frame.MAX_FRAME)
		{
			throw new IllegalStateException(name(code) + " for " + u.id + " would be " + f.raw.length + " bytes, over " + Frame.MAX_FRAME);
		}
		f.peer = String.valueOf(u.address);
		DatagramSocket s;
		synchronized (this)
		{
			s = m_Socket;
		}
		if (s == null)
		{
			throw new IllegalStateException("the server is not started");
		}
		try
		{
			s.send(new DatagramPacket(f.raw, f.raw.length, u.address));
		}
		catch (IOException e)
		{
			print("-> " + u.address + " send failed: " + e);
			return f;
		}
		synchronized (m_Sent)
		{
			m_Sent.add(f);
		}
		String text = Frame.readable(f.info);
		print("-> " + f.peer + " " + name(code) + " tag=" + tag + " unit=" + u.id + " len=" + f.length + ": "
			+ (text.length() > 240 ? text.substring(0, 240) + "..." : text));
		return f;
	}

	private void record(Frame f)
	{
		synchronized (m_Received)
		{
			m_Received.add(f);
			m_Received.notifyAll();
		}
	}

	private static String name(int code)
	{
		String n = NAMES.get(code);
		return ((n == null) ? "Unknown" : n) + " (0x" + Integer.toHexString(code).toUpperCase() + ")";
	}

	private static int parseHex(String s)
	{
		try
		{
			return Integer.parseInt(s.trim(), 16);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** Prints a received frame, its sections and fields named by the layout of its code. */
	private void describe(Frame f)
	{
		if (!m_Verbose)
		{
			return;
		}
		String[] layout = LAYOUTS.get(f.code);
		String title = name(f.code);
		if (f.code == FALLBACK_OR_BEACON && f.sections().length < 2)
		{
			title = "Beacon (0xF)";
			layout = new String[] { "Beacon:beaconID,stopID,status" };
		}
		StringBuilder sb = new StringBuilder();
		sb.append(f.joined ? "<= joined " : "<- " + f.peer + " ").append(title).append(" tag=").append(f.tag).append(" unit=").append(f.unit)
			.append(" flags=0x").append(Integer.toHexString(f.flags).toUpperCase()).append(" len=").append(f.length)
			.append(f.duplicate ? " (duplicate)" : "");
		if (f.code == SPLIT_PIECE)
		{
			int sox = f.info.indexOf(Frame.SOX);
			sb.append("\n    piece type ").append(f.info.isEmpty() ? "?" : f.info.substring(0, 1)).append(" of message ")
				.append(sox > 1 ? f.info.substring(1, sox) : "?").append(", ").append(f.info.length() - sox - 1).append(" bytes");
		}
		else if ((f.flags & Frame.FLAG_BINARY) != 0 || layout == null)
		{
			String[] s = f.sections();
			int shown = ((f.flags & Frame.FLAG_BINARY) != 0) ? 1 : s.length;
			for (int i = 0; i < shown && i < s.length; i++)
			{
				sb.append("\n    [").append(i).append("] ").append(Frame.readable(s[i]));
			}
			if (shown < s.length)
			{
				int n = f.info.length() - s[0].length() - 1;
				sb.append("\n    + ").append(n).append(" bytes of binary data");
			}
		}
		else
		{
			String[] s = f.sections();
			for (int i = 0; i < s.length; i++)
			{
				String spec = i < layout.length ? layout[i] : "Section:";
				String[] names = spec.substring(spec.indexOf(':') + 1).split(",");
				sb.append("\n    [").append(i).append("] ").append(spec, 0, spec.indexOf(':')).append(":");
				String[] v = Frame.split(s[i], Frame.FSP);
				for (int j = 0; j < v.length; j++)
				{
					if (j >= names.length && v[j].isEmpty() && j == v.length - 1 && !names[names.length - 1].endsWith("*"))
					{
						break; // a closing separator
					}
					String last = names[names.length - 1];
					String n = (last.endsWith("*") && j >= names.length - 1) ? last.replace("*", "") + (j - names.length + 2)
						: (j < names.length && names[j].length() > 0) ? names[j] : "#" + j;
					String shown = (v[j].length() > 200) ? Frame.readable(v[j].substring(0, 200)) + "...(" + v[j].length() + " chars)"
						: Frame.readable(v[j]);
					sb.append(' ').append(n).append('=').append(shown);
					if (n.equals("time") && v[j].matches("\\d{12,}"))
					{
						sb.append(" (").append(Instant.ofEpochMilli(Long.parseLong(v[j]))).append(')');
					}
				}
			}
		}
		print(sb.toString());
	}

	private void print(String line)
	{
		if (m_Verbose)
		{
			synchronized (m_Out)
			{
				m_Out.println("[dispatch] " + line);
			}
		}
	}
}
