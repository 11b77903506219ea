package com.quatelin.mdcclient.protocol.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.framework.listitem.PaymentTypeListItem;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The frame rules every message rests on, both directions (protocol notes section 6). The parsers
 * read the charset from the anchor class, which needs Android's classes: hence the runner.
 */
@RunWith(AppTestRunner.class)
public class FrameRulesTest
{
	private static final char SOM = 1, HSP = 2, SOX = 3, EOM = 5, FSP = 6, SSP = 7;

	/** LEN counts the whole frame with its own digits, also where those digits carry (99/100, 999/1000). */
	@Test
	public void lengthFieldCountsItsOwnDigitsAcrossDigitEdges()
	{
		for (int n : new int[] { 96, 97, 98, 99, 100, 996, 997, 998, 999 })
		{
			AbstractMessage m = new AbstractMessage()
			{
				protected void init()
				{
				}

				public String formatMessage()
				{
					return m_OriginalFormattedMsg;
				}
			};
			m.m_HeaderInfo = new HeaderInfo("MDC1", 7, 5, true);
			String empty = m.buildFrame("");
			m.m_OriginalFormattedMsg = "";
			int withoutLen = empty.length() - "21".length();
			char[] pad = new char[n - withoutLen];
			Arrays.fill(pad, 'x');
			String frame = m.buildFrame(new String(pad));
			String len = frame.substring(1, frame.indexOf(HSP));
			assertEquals("frame of " + n + " bytes without LEN", frame.getBytes(StandardCharsets.ISO_8859_1).length, Integer.parseInt(len));
			assertEquals(n + len.length(), frame.length());
		}
	}

	/** The handler parses headers of frames as received (SOM, LEN, no EOM) and in their stored form. */
	@Test
	public void headerParsesWithAndWithoutSomAndLength()
	{
		HeaderInfo received = AbstractMessage.getMsgHeader(SOM + "20" + HSP + "42" + HSP + "MDC1" + HSP + "100" + HSP + "0" + SOX + "42");
		assertEquals(42, received.getMsgTag());
		assertEquals(0x100, received.getMsgCode());
		assertEquals("MDC1", received.getMsgUnit());
		assertEquals(20, received.getMsgLength());
		HeaderInfo outbound = new HeaderInfo("MDC1", 0x1000, 7, true);
		outbound.setMsgFlags(2);
		assertEquals("" + HSP + "7" + HSP + "MDC1" + HSP + "1000" + HSP + "2", outbound.formatProtocolSection());
		HeaderInfo stored = new HeaderInfo(outbound.formatProtocolSection());
		assertEquals(7, stored.getMsgTag());
		assertEquals(0x1000, stored.getMsgCode());
		assertEquals(2, stored.getMsgFlags());
	}

	/** An ACK names the message it acknowledges in INFO field 0, whatever its own tag. */
	@Test
	public void ackEchoesTheTagInItsInfo()
	{
		ACKMessage ack = new ACKMessage(SOM + "20" + HSP + "9" + HSP + "MDC1" + HSP + "100" + HSP + "0" + SOX + "42");
		assertEquals(9, ack.getMessageTag());
		assertEquals(42, ack.getMessageEchoTag());
	}

	/** A list frame: type, then one entry per field; a payment entry's sub-fields. */
	@Test
	public void paymentListEntryParses() throws Exception
	{
		String frame = SOM + "0" + HSP + "5" + HSP + "MDC1" + HSP + "20" + HSP + "0" + SOX + "2" + FSP + "0" + SSP + "Cash" + SSP + "0" + SSP + SSP
			+ "*" + SSP + FSP + "2" + SSP + "Pass;Monthly" + SSP + "2" + SSP + SSP + "*" + SSP + "Pass number";
		ListItemsMessage list = new ListItemsMessage(frame, null, false);
		assertEquals(2, list.iListType);
		assertEquals(2, list.getListAsStringArray().length);
		PaymentTypeListItem pass = new PaymentTypeListItem(null, list.getListAsStringArray()[1]);
		assertEquals(2, pass.getKey());
		assertEquals("Pass", pass.getTypeString());
		assertEquals("Monthly", pass.getSubtypeString());
		assertTrue(pass.isAccountNumberRequired());
		assertEquals(2, pass.getTypeId());
		assertEquals("*", pass.getAttrAmount());
		assertEquals("Pass number", pass.getAttrIDFieldDescriptor());
	}
}
