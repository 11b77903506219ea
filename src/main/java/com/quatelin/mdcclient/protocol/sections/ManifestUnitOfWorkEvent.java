package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * What the driver did at a stop (ManifestAction code 4, CancelRemainingTrips code 14). Section:
 * <pre>
 *  0 muwKind      1 muwID         2 eventKind (1 arrive, 2 depart, 3 no-show, 5 cancel request,
 *                                  6 auto depart, 7 opt in, 8 opt out)
 *  3 context (no-show / out-of-order reason key)   4 paymentTypeID   5 amountCollected (cents)
 *  6 attendants   7 guests   8 service animals
 *  9 flags (hex): 0x1 second manifest line (drop-off), 0x2 payment deferred to drop-off,
 *                 0x4 event inside the stop's circle, 0x8 outside it
 * 10 completed prompts: promptKey SSP enteredValue SSP promptKey SSP enteredValue ...
 *    (enteredValue holds TAB-separated choice indexes)
 * 11 amounts collected (cents)  12 payment type IDs  13 account numbers  14 swipe codes
 *    (multi-fare lines, each field SSP-separated, same order)
 * </pre>
 */
public class ManifestUnitOfWorkEvent extends BaseInfo
{
	public static final int FLAG_SECOND_LINE = 0x1;
	public static final int FLAG_PAYMENT_DEFERRED = 0x2;
	public static final int FLAG_INSIDE_CIRCLE = 0x4;
	public static final int FLAG_OUTSIDE_CIRCLE = 0x8;

	private int m_MUWKind;
	private int m_MUWID;
	private int m_EventKind;
	private String m_EventContext;
	public String m_PaymentTypeID;
	public String m_AmountCollected;
	public String m_NumAttendants;
	public String m_NumGuests;
	public String m_NumSvcAnimals;
	private int m_Flags = 0;
	private PromptsListItem[] m_Prompts;
	private String[] m_AmountedColl;
	private int[] m_PaymentTypeIDs;
	private String[] m_AccountNumbers;
	private String[] m_SwipeCodes;

	public ManifestUnitOfWorkEvent(int muwKind, int muwID, int eventKind, String context, String paymentTypeID, String amountCollected,
		String numAttendants, String numGuests, String numSvcAnimals)
	{
		this(muwKind, muwID, eventKind, context, paymentTypeID, amountCollected, numAttendants, numGuests, numSvcAnimals, null);
	}

	public ManifestUnitOfWorkEvent(int muwKind, int muwID, int eventKind, String context, String paymentTypeID, String amountCollected,
		String numAttendants, String numGuests, String numSvcAnimals, PromptsListItem[] prompts)
	{
		m_MUWKind = muwKind;
		m_MUWID = muwID;
		m_EventKind = eventKind;
		m_EventContext = str(context);
		m_PaymentTypeID = str(paymentTypeID);
		m_AmountCollected = str(amountCollected);
		m_NumAttendants = str(numAttendants);
		m_NumGuests = str(numGuests);
		m_NumSvcAnimals = str(numSvcAnimals);
		m_Prompts = prompts;
	}

	public int getMUWKind()
	{
		return m_MUWKind;
	}

	public int getMUWID()
	{
		return m_MUWID;
	}

	/**
	 * @return the MUW key, kind + id * 10, as ManifestUnitOfWorkDO.getMUWKey computes it.
	 */
	public int getMUWKey()
	{
		return m_MUWKind + (m_MUWID * 10);
	}

	public int getEventKind()
	{
		return m_EventKind;
	}

	public void setEventKind(int eventKind)
	{
		m_EventKind = eventKind;
	}

	public String getEventContext()
	{
		return m_EventContext;
	}

	public void setEventContext(String context)
	{
		m_EventContext = str(context);
	}

	public PromptsListItem[] getPrompts()
	{
		return m_Prompts;
	}

	public boolean isPertainsToSecondManifestLine()
	{
		return (m_Flags & FLAG_SECOND_LINE) != 0;
	}

	public void setPertainsToSecondManifestLine(boolean value)
	{
		setFlag(FLAG_SECOND_LINE, value);
	}

	public boolean isPaymentDeferredToDropoff()
	{
		return (m_Flags & FLAG_PAYMENT_DEFERRED) != 0;
	}

	public void setPaymentDeferredToDropoff(boolean value)
	{
		setFlag(FLAG_PAYMENT_DEFERRED, value);
	}

	/** Marks the event as inside the stop's circle (clears "outside"); repeating it changes nothing. */
	public void setEventOccuredInsideCircle()
	{
		setFlag(FLAG_OUTSIDE_CIRCLE, false);
		setFlag(FLAG_INSIDE_CIRCLE, true);
	}

	/** Marks the event as outside the stop's circle (clears "inside"); repeating it changes nothing. */
	public void setEventOccuredOutsideCircle()
	{
		setFlag(FLAG_INSIDE_CIRCLE, false);
		setFlag(FLAG_OUTSIDE_CIRCLE, true);
	}

	public int getFlags()
	{
		return m_Flags;
	}

	private void setFlag(int bit, boolean on)
	{
		m_Flags = on ? (m_Flags | bit) : (m_Flags & ~bit);
	}

	public String[] getAmountedColl()
	{
		return m_AmountedColl;
	}

	public void setAmountedColl(String[] amounts)
	{
		m_AmountedColl = amounts;
	}

	public int[] getPaymentTypeIDs()
	{
		return m_PaymentTypeIDs;
	}

	public void setPaymentTypeIDs(int[] ids)
	{
		m_PaymentTypeIDs = ids;
	}

	public String[] getAccountNumbers()
	{
		return m_AccountNumbers;
	}

	public void setAccountNumbers(String[] accountNumbers)
	{
		m_AccountNumbers = accountNumbers;
	}

	public String[] getSwipeCodes()
	{
		return m_SwipeCodes;
	}

	public void setSwipeCodes(String[] swipeCodes)
	{
		m_SwipeCodes = swipeCodes;
	}

	@Override
	public String formatProtocolSection()
	{
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		StringBuffer sb = new StringBuffer();
		sb.append(m_MUWKind).append(f).append(m_MUWID).append(f).append(m_EventKind).append(f);
		sb.append(m_EventContext).append(f).append(m_PaymentTypeID).append(f).append(m_AmountCollected).append(f);
		sb.append(str(m_NumAttendants)).append(f).append(str(m_NumGuests)).append(f).append(str(m_NumSvcAnimals)).append(f);
		sb.append(Integer.toHexString(m_Flags).toUpperCase()).append(f);
		if (m_Prompts != null)
		{
			boolean first = true;
			for (PromptsListItem p : m_Prompts)
			{
				if (p == null)
				{
					continue;
				}
				if (!first)
				{
					sb.append(MessageFormatter.SSP_InfoSubSecSep);
				}
				sb.append(p.getKey()).append(MessageFormatter.SSP_InfoSubSecSep).append(str(p.getPromptEnteredValue()));
				first = false;
			}
		}
		sb.append(f).append(join(m_AmountedColl));
		StringBuffer ids = new StringBuffer();
		if (m_PaymentTypeIDs != null)
		{
			for (int i = 0; i < m_PaymentTypeIDs.length; i++)
			{
				ids.append((i > 0) ? String.valueOf(MessageFormatter.SSP_InfoSubSecSep) : "").append(m_PaymentTypeIDs[i]);
			}
		}
		sb.append(f).append(ids);
		sb.append(f).append(join(m_AccountNumbers));
		sb.append(f).append(join(m_SwipeCodes));
		return sb.toString();
	}

	private static String join(String[] values)
	{
		StringBuffer sb = new StringBuffer();
		if (values != null)
		{
			for (int i = 0; i < values.length; i++)
			{
				if (i > 0)
				{
					sb.append(MessageFormatter.SSP_InfoSubSecSep);
				}
				sb.append(str(values[i]));
			}
		}
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return "MUWEvent[kind=" + m_MUWKind + ", id=" + m_MUWID + ", event=" + m_EventKind + ", context=" + m_EventContext + ", flags=x"
			+ Integer.toHexString(m_Flags) + "]";
	}
}
