// Stand-in for the dispatch server (the host the app calls RMGate): frame codec of its UDP protocol,
// written from the app's own MessageFormatter/OutboundMessageSender and the project's protocol notes.
package dispatchserver;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One protocol frame, either direction:
 * <pre>
 * SOM LEN HSP TAG HSP UNIT HSP CODE HSP FLAGS SOX INFO EOM
 * </pre>
 * LEN is the decimal byte count of the whole frame (SOM..EOM) including its own digits; TAG is
 * decimal; CODE and FLAGS are upper-case hex. INFO holds sections (XSP), fields (FSP) and
 * sub-fields (SSP). Without FLAGS bit 0x02 INFO may contain neither SOX nor EOM. Text is ISO-8859-1,
 * one char per byte.
 */
public final class Frame
{
	public static final Charset CHARSET = StandardCharsets.ISO_8859_1;
	public static final char SOM = 0x01, HSP = 0x02, SOX = 0x03, XSP = 0x04, EOM = 0x05, FSP = 0x06, SSP = 0x07, BLANK = 0x08,
		ZSP = 0x09, DBG = 0x15;
	/** FLAGS bit: binary or split payload, SOX/EOM may occur in INFO. */
	public static final int FLAG_BINARY = 0x02;
	/** Largest frame either side sends without splitting. */
	public static final int MAX_FRAME = 2048;

	public final int length;
	public final int tag;
	public final String unit;
	public final int code;
	public final int flags;
	/** INFO, between the first SOX and the final EOM. */
	public final String info;
	public final byte[] raw;
	/** Arrival time (epoch ms) of a received frame, or the time a sent frame was built. */
	public final long time;
	/** Source "host:port" of a received frame, destination of a sent one. */
	public String peer = "";
	/** A resend of a frame already handled (same unit, tag and bytes): ACKed again, not reprocessed. */
	public boolean duplicate;
	/** Treated as lost on purpose (see DispatchServer.loseNextFrames): neither ACKed nor handled. */
	public boolean lost;
	/** Rebuilt from split pieces (code 0x600) rather than received in one datagram. */
	public boolean joined;

	private Frame(int length, int tag, String unit, int code, int flags, String info, byte[] raw)
	{
		this.length = length;
		this.tag = tag;
		this.unit = unit;
		this.code = code;
		this.flags = flags;
		this.info = info;
		this.raw = raw;
		this.time = System.currentTimeMillis();
	}

	/**
	 * Parses and checks one datagram (section 6.2 of the protocol notes).
	 * @throws IllegalArgumentException with the reason when it is not a valid frame
	 */
	public static Frame parse(byte[] data)
	{
		String s = new String(data, CHARSET);
		if (s.length() < 2 || s.charAt(0) != SOM)
		{
			throw new IllegalArgumentException("no SOM at the start");
		}
		if (s.charAt(s.length() - 1) != EOM)
		{
			throw new IllegalArgumentException("no EOM at the end");
		}
		int sox = s.indexOf(SOX);
		if (sox < 0)
		{
			throw new IllegalArgumentException("no SOX");
		}
		String[] h = split(s.substring(1, sox), HSP);
		if (h.length != 5)
		{
			throw new IllegalArgumentException("header has " + h.length + " pieces instead of 5");
		}
		int len, tag, code, flags;
		try
		{
			len = Integer.parseInt(h[0]);
			tag = Integer.parseInt(h[1]);
			code = Integer.parseInt(h[3], 16);
			flags = Integer.parseInt(h[4], 16);
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("bad number in header: " + e.getMessage());
		}
		if (len != data.length)
		{
			throw new IllegalArgumentException("LEN says " + len + " but the frame has " + data.length + " bytes");
		}
		String info = s.substring(sox + 1, s.length() - 1);
		if ((flags & FLAG_BINARY) == 0 && (info.indexOf(SOX) >= 0 || info.indexOf(EOM) >= 0))
		{
			throw new IllegalArgumentException("SOX or EOM inside INFO without flag 0x02");
		}
		return new Frame(len, tag, h[2], code, flags, info, data.clone());
	}

	/**
	 * Builds a frame with its self-counting LEN.
	 */
	public static Frame build(int tag, String unit, int code, int flags, String info)
	{
		String body = HSP + Integer.toString(tag) + HSP + unit + HSP + Integer.toHexString(code).toUpperCase() + HSP
			+ Integer.toHexString(flags).toUpperCase() + SOX + info + EOM;
		int n = 1 + body.getBytes(CHARSET).length;
		int len = n + Integer.toString(n).length();
		if (Integer.toString(len).length() > Integer.toString(n).length())
		{
			len++;
		}
		byte[] raw = (SOM + Integer.toString(len) + body).getBytes(CHARSET);
		return new Frame(len, tag, unit, code, flags, info, raw);
	}

	/** Joins sections with XSP. */
	public static String sections(String... sections)
	{
		return String.join(String.valueOf(XSP), sections);
	}

	/** Joins fields with FSP (null is written empty). */
	public static String fields(Object... fields)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++)
		{
			if (i > 0)
			{
				sb.append(FSP);
			}
			sb.append(fields[i] == null ? "" : fields[i].toString());
		}
		return sb.toString();
	}

	/** @return the INFO sections (empty ones kept). */
	public String[] sections()
	{
		return split(info, XSP);
	}

	/** @return the fields of section i, or an empty array when there is no such section. */
	public String[] fields(int section)
	{
		String[] s = sections();
		return section < s.length ? split(s[section], FSP) : new String[0];
	}

	/** @return field f of section s, "" when absent. */
	public String field(int s, int f)
	{
		String[] x = fields(s);
		return f < x.length ? x[f] : "";
	}

	/** Splits on one separator, keeping empty pieces. */
	public static String[] split(String text, char sep)
	{
		List<String> out = new ArrayList<String>();
		int start = 0, pos;
		while ((pos = text.indexOf(sep, start)) >= 0)
		{
			out.add(text.substring(start, pos));
			start = pos + 1;
		}
		out.add(text.substring(start));
		return out.toArray(new String[0]);
	}

	/**
	 * Shows separators and control bytes readably: {@code <X>} section, {@code <F>} field,
	 * {@code <S>} sub-field, {@code <T>} tab/ZSP, {@code <B>} blank, {@code <SOX>}, {@code <EOM>},
	 * {@code <DBG>} (0x15), others as {@code <xNN>}. The data files use the same notation.
	 */
	public static String readable(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case XSP: sb.append("<X>"); break;
			case FSP: sb.append("<F>"); break;
			case SSP: sb.append("<S>"); break;
			case ZSP: sb.append("<T>"); break;
			case BLANK: sb.append("<B>"); break;
			case SOX: sb.append("<SOX>"); break;
			case EOM: sb.append("<EOM>"); break;
			case DBG: sb.append("<DBG>"); break;
			default:
				if (c < 0x20 || c == 0x7F)
				{
					sb.append(String.format("<x%02X>", (int) c));
				}
				else
				{
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/** Turns the notation of {@link #readable(String)} back into bytes (used for the data files). */
	public static String unescape(String s)
	{
		return s.replace("<X>", String.valueOf(XSP)).replace("<F>", String.valueOf(FSP)).replace("<S>", String.valueOf(SSP))
			.replace("<T>", String.valueOf(ZSP)).replace("<B>", String.valueOf(BLANK)).replace("<DBG>", String.valueOf(DBG));
	}

	@Override
	public String toString()
	{
		return "tag=" + tag + " unit=" + unit + " code=0x" + Integer.toHexString(code).toUpperCase() + " flags=0x"
			+ Integer.toHexString(flags).toUpperCase() + " len=" + length + " info=" + readable(info);
	}
}
