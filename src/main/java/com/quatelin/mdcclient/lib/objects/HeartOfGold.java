package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.permanentstorage.ConfigData;
import com.quatelin.mdcclient.permanentstorage.device.FareAndClientHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the route statistics of the shift (clients, guests and attendants carried; actual and
 * expected fare per payment type, all in ConfigData) up to date after a departure.
 */
public class HeartOfGold
{
	// endpoints already counted, as muwKey * 2 + endpoint type, so a repeated Send counts once
	private static final Set<Long> s_Counted = new HashSet<Long>();

	/**
	 * Counts a departed endpoint: a pickup adds one client plus its guests and attendants; the
	 * endpoint where the fare is collected (the pickup, or the drop-off when the fare was deferred)
	 * adds the collected amounts to their payment types and the expected fare to the MUW's payment
	 * type. Endpoints that are not departed, and no-shows, are not counted.
	 *
	 * @param expectedFare the expected fare in cents
	 */
	public static synchronized void doRouteStatsUpdate(AddressDO endPoint, ManifestUnitOfWorkDO muw, int guests, int attendants, int expectedFare)
	{
		if (endPoint == null || muw == null || endPoint.getStatus() != ManifestUnitOfWorkDO.MUWSTAT_DEPART || muw.getEventKind() == 3)
		{
			return;
		}
		if (!s_Counted.add(Long.valueOf(muw.getMUWKey() * 2L + endPoint.getEndPointType())))
		{
			return;
		}
		ConfigData config = MainAnchorPoint.getAnchor().getConfigData();
		if (endPoint.isEndPointType(AddressDO.ENDPOINT_TYPE_PICKUP))
		{
			config.incrementTotalClientCount(1);
			config.addToTotalGuestCount(guests);
			config.addToTotalAttendantCount(attendants);
		}

		boolean fareHere = endPoint.isEndPointType(AddressDO.ENDPOINT_TYPE_PICKUP) != muw.isPaymentDeferredToDropoff();
		PaymentTypeListItem[] items = config.getPaymentTypeList();
		if (fareHere && items != null)
		{
			int[] typeIDs = muw.getPaymentTypeIDs();
			String[] amounts = muw.getAmountedColl();
			if ((muw.isMultiFareV2() || muw.isMultiFareV3()) && typeIDs != null && amounts != null)
			{
				for (int i = 0; i < typeIDs.length && i < amounts.length; i++)
				{
					PaymentTypeListItem item = findItem(items, typeIDs[i]);
					if (item != null)
					{
						config.incrementActualFareForPaymentTypeListItem(item, parse(amounts[i], 0));
					}
				}
			}
			PaymentTypeListItem defaultItem = findItem(items, parse(muw.getPaymentType(), -1));
			if (defaultItem != null)
			{
				if (!muw.isMultiFareV2() && !muw.isMultiFareV3())
				{
					config.incrementActualFareForPaymentTypeListItem(defaultItem, parse(muw.getPaymentAmount(), 0));
				}
				config.incrementExpectedFareForPaymentTypeListItem(defaultItem, expectedFare);
			}
		}
		if (items != null)
		{
			save(config, items);
		}
		if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
		{
			RMLogger.getInstance().log(HeartOfGold.class, "Route stats after departing " + endPoint.zString() + ": clients "
					+ config.getTotalClientCount() + ", guests " + config.getTotalGuestCount() + ", attendants "
					+ config.getTotalAttendantCount() + ", actual fare " + config.getTotalActualFare() + ", expected fare "
					+ config.getTotalExpectedFare(), 256L);
		}
	}

	/**
	 * Stores the counters where MainAnchorPoint.restoreFareAndClientData reads them back: actual and
	 * expected fare per payment type in list order, then clients, guests and attendants.
	 */
	private static void save(ConfigData config, PaymentTypeListItem[] items)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			for (PaymentTypeListItem item : items)
			{
				// adding 0 makes sure every payment type has its entries in the fare maps
				config.incrementActualFareForPaymentTypeListItem(item, 0);
				config.incrementExpectedFareForPaymentTypeListItem(item, 0);
				sb.append(config.getActualFareForPItem(item)).append(FareAndClientHelper.FIELD_SEPARATOR);
				sb.append(config.getExpectedFareForPItem(item)).append(FareAndClientHelper.FIELD_SEPARATOR);
			}
			sb.append(config.getTotalClientCount()).append(FareAndClientHelper.FIELD_SEPARATOR);
			sb.append(config.getTotalGuestCount()).append(FareAndClientHelper.FIELD_SEPARATOR);
			sb.append(config.getTotalAttendantCount());
			new FareAndClientHelper(MainAnchorPoint.getAnchor(), items.length).write(sb.toString());
		}
		catch (RuntimeException e)
		{
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
			{
				RMLogger.getInstance().log(HeartOfGold.class, "Route stats not saved: " + e, 8L);
			}
		}
	}

	/**
	 * The payment type whose key is given; a key without a match is taken as a list position.
	 */
	private static PaymentTypeListItem findItem(PaymentTypeListItem[] items, int key)
	{
		for (PaymentTypeListItem item : items)
		{
			if (item != null && item.getKey() == key)
			{
				return item;
			}
		}
		return key >= 0 && key < items.length ? items[key] : null;
	}

	private static int parse(String value, int fallback)
	{
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (Exception e)
		{
			return fallback;
		}
	}
}
