package com.quatelin.mdcclient.permanentstorage.device;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.permanentstorage.ConfigData;

/**
 * The device settings (rmconfig.cfg): one entry of type 2 holding the fields below, separated by
 * FIELD_SEPARATOR. ConfigData reads them back; a shorter entry (older files) is still returned.
 */
public class ConfigStoreHelper extends SDCardHelper
{
	public static final int TYPE = 2;
	public static final char FIELD_SEPARATOR = '\u0006';

	public static final int FIELD_DEVICE_ID = 0;
	public static final int FIELD_SERVER_IP = 1;
	public static final int FIELD_SERVER_PORT = 2;
	public static final int FIELD_ACK_TTL = 3;
	public static final int FIELD_RETRY_LIMIT = 4;
	/** Device properties, hex. */
	public static final int FIELD_DEVICE_PROPERTIES = 5;
	/** Debug bits, hex. */
	public static final int FIELD_DEBUG_BITS = 6;
	public static final int FIELD_FLEET_STOP_RADIUS = 7;
	public static final int FIELD_ESCHAT_ACTIVATION = 8;
	public static final int FIELD_WVA_IP = 9;
	public static final int FIELD_NMEA_IP = 10;
	public static final int FIELD_NMEA_PORT = 11;
	public static final int NUM_FIELDS = 12;

	public ConfigStoreHelper(MainAnchorPoint anchorPt)
	{
		this(anchorPt, MainAnchorPoint.getExternalSerialConfig(), MainAnchorPoint.getSerializedFileNameConfig());
	}

	public ConfigStoreHelper(MainAnchorPoint anchorPt, String filePath, String fileName)
	{
		super(anchorPt, filePath, fileName, TYPE, FIELD_SEPARATOR, NUM_FIELDS);
	}

	/**
	 * Replaces the stored settings with the given fields, in the FIELD_ order; null counts as
	 * empty.
	 *
	 * @return true when written
	 */
	public boolean write(String... fields)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++)
		{
			if (i > 0)
				sb.append(FIELD_SEPARATOR);
			sb.append(fields[i] == null ? "" : fields[i]);
		}
		return write(sb.toString());
	}

	/**
	 * Replaces the stored settings with the 12 settings fields now in force in config, as the
	 * settings screens save them (device properties and debug bits in hex).
	 *
	 * @return true when written
	 */
	public boolean writeSettings(ConfigData config)
	{
		return write(config.getDeviceID(), config.getServerIP(), config.getServerPort(),
				String.valueOf(config.getTTL()), String.valueOf(config.getRetryLimit()),
				Long.toHexString(config.getDeviceProperties()), Long.toHexString(config.getDebugBits()),
				String.valueOf(config.getFleetStopRadius()), config.getESChatActivation(), config.getWVAIP(),
				config.getNmeaIP(), config.getNmeaPort());
	}
}
