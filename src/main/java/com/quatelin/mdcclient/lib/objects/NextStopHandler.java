package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.CalendarHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.components.labels.LargeLabel;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.sun.lwuit.Font;
import com.sun.lwuit.Label;

import java.util.Date;

/**
 * Builds the schedule adherence label and the next stop table shown on the vehicle details screen.
 */
public class NextStopHandler {

	private static final String ETA_LABEL = "ETA";
	private static final String SCHEDULE_LABEL = "Sched";
	private static final String STOP_LABEL = "Stop";
	/**
	 * Added to a title label's current width to get its preferred width, so the title is 200 wider
	 * than it is now laid out.
	 */
	private static final int PREF_COLUMN_WIDTH = 200;

	private StringBuffer sb;
	private Font f;
	private int counter, widest, spaceHolder;
	/**
	 * Marks that no space was seen within the first columnCharLimit characters, so the stop text
	 * is cut at the limit instead of at a word.
	 */
	private static final int NO_SPACE = -1;
	private int columnCharLimit;

	/**
	 * Indexes into the label array passed to getTableLabel. The array must have at least nine
	 * slots (0 to 8).
	 */
	private static final int TBL_SCHEDULE_TITLE = 0;
	private static final int TBL_ETA_TITLE = 1;
	private static final int TBL_STOP_TITLE = 2;
	private static final int TBL_SCHEDULE = 3;
	private static final int TBL_ETA = 4;
	private static final int TBL_STOP = 5;
	private static final int TBL_SCHEDULE_CONT = 6;
	private static final int TBL_ETA_CONT = 7;
	private static final int TBL_STOP_CONT = 8;
	
	/**
	 * Starting width used to work out how many characters fit in the stop column.
	 * setStopColumnWidth ignores zero, so this stays in force until a non-zero width is set.
	 */
	private int stopColumnWidth = 600;

	/**
	 * Returns the appropriate label, properly-formatted for the schedule
	 * adherence.
	 */

	public LargeLabel getSALabel(SAModel.ScheduleAdherenceDO m_SA) {

		// Get instance of appropriate-size label

		LargeLabel label_SA = new LargeLabel();

		// Centering alignment of label

		label_SA.getStyle().setAlignment(Label.CENTER);
		// Full opacity so the background colors set below actually show.
		label_SA.getStyle().setBgTransparency(255, false);

		if (m_SA != null) {

			// When the adherence is null, the label is returned with no text set.
			if (m_SA.getAdherence() != null) {
				try {

					String curr_schedule = CalendarHelpers
							.getDurationFromSecondsFormatted(m_SA
									.getScheduleAdherenceInSeconds());

					// The mask 0x100 equals the level 256 used in the call, so the message is only
					// built when that level is enabled.
					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
						RMLogger.getInstance()
								.log(this,
										"The schedule Adherence is: "
												+ m_SA.getAdherence()
												+ curr_schedule,
										256L);

					// This is where we troll behind/ontime/ahead.
					// Set colors with the match-all.

					if (m_SA.isOnTime() == SAModel.BEHIND) {
						curr_schedule = curr_schedule + " BEHIND";

						label_SA.getStyle().setBgColor(0xffffffff);
						label_SA.getStyle().setFgColor(0xff000000);
					} else if (m_SA.isOnTime() == SAModel.ONTIME) {
						// On time replaces the duration text entirely. Behind and ahead keep it
						// and add a suffix.
						curr_schedule = "ON TIME";

						label_SA.getStyle().setBgColor(0xffffffff);
						label_SA.getStyle().setFgColor(0xff000000);
					} else if (m_SA.isOnTime() == SAModel.EARLY) {
						curr_schedule = curr_schedule + " AHEAD";

						label_SA.getStyle().setBgColor(0xff000000);
						label_SA.getStyle().setFgColor(0xffffffff);
					}

					label_SA.setText(curr_schedule);

					if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
						RMLogger.getInstance().log(this,
								"SA label text: " + curr_schedule,
								256L);

				} // end try

				catch (Exception e) {
					// After a failure the label is still returned, possibly without text or
					// colors.
					if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
						RMLogger.getInstance().log(
								this,
								"Error grabbing SA value: "
										+ UsefulTools
												.getExceptionStackTrace(e),
								8L);
				}
			} // end if (m_SA.getAdherence() != null)

			return label_SA;
		} // end if (m_SA != null)
		else {
			label_SA.setText("");

			if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
				RMLogger.getInstance().log(this,
						"The schedule Adherence is null.", 256L);

			return label_SA;
		}
	}

	/**
	 * Generate the next stop information portion of the Vehicle details screen.
	 * The table is made out of MediumLabels keyed with the static "TBL_"
	 * constants to reference each respective item (ie. table_label[TBL_ETA]
	 * will access the ETA information.)
	 * 
	 * For handling of overflow "continuation" labels, see comments below.
	 */

	public MediumLabel[] getTableLabel(MediumLabel table_label[],
			AddressDO endPoint, long etaTimeOf) {
		// Only slot 0 is checked. A null array, or one with fewer than nine slots, throws here.
		if (table_label[TBL_SCHEDULE_TITLE] == null) {
			for (int i = 0; i < 9; i++)
				table_label[i] = new MediumLabel();
		}

		table_label[TBL_SCHEDULE_TITLE].setText(SCHEDULE_LABEL);
		table_label[TBL_ETA_TITLE].setText(ETA_LABEL);
		table_label[TBL_STOP_TITLE].setText(STOP_LABEL);

		table_label[TBL_SCHEDULE_TITLE]
				.setPreferredW(table_label[TBL_SCHEDULE_TITLE].getWidth()
						+ PREF_COLUMN_WIDTH);
		table_label[TBL_ETA_TITLE].setPreferredW(table_label[TBL_ETA_TITLE]
				.getWidth() + PREF_COLUMN_WIDTH);

		/**
		 * the current color logic is as follows...when the adherence bean
		 * indicates: ontime or behind - light background, dark foreground;
		 * otherwise - dark background, light foreground
		 * 
		 */
		if (SAModel.getInstance().getScheduleAdherence() != null) {
			int onTime = SAModel.getInstance().getScheduleAdherence()
					.isOnTime();

			if (table_label[TBL_ETA] != null) {
				table_label[TBL_ETA].getStyle().setBgTransparency(255, false);

				// Matches getSALabel: on time and behind get a light background, and every other
				// value gets a dark one.
				if (onTime == SAModel.ONTIME || onTime == SAModel.BEHIND) {
					table_label[TBL_ETA].getStyle().setBgColor(0xffffffff);
					table_label[TBL_ETA].getStyle().setFgColor(0xff000000);
				} else {
					table_label[TBL_ETA].getStyle().setBgColor(0xff000000);
					table_label[TBL_ETA].getStyle().setFgColor(0xffffffff);
				}
			} else {
				if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
					RMLogger.getInstance()
							.log(this,
									"ETA section of table in NextStopHandler is null; no color modifications done.",
									256L);
				}
			}
		}

		if (endPoint != null) {
			try {
				// Retrieving schedule information -- if there is no schedule
				// information, set label text to "" -- don't leave it!

				String schedTime = endPoint.getFormattedStopTime();
				table_label[TBL_SCHEDULE].setText(schedTime);
			} catch (Exception e) {
				if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
					RMLogger.getInstance().log(
							this,
							"Couldn't find scheduled stop time: "
									+ UsefulTools
											.getExceptionStackTrace(e),
							256L);
				}
				table_label[TBL_SCHEDULE].setText("");
			}
		}

		// If we can't generate a time per se -- which does happen sometimes --
		// fail gracefully.

		if (endPoint != null) {
			try {
				// Set the ETA information. If it can't be computed, an
				// exception will be thrown and caught and set to blank anyway.

				Date eta = new Date();
				Date asOf = new Date();

				if (endPoint.getETA() != null && endPoint.getETA().length() > 0) {
					// The ETA is an offset in seconds from etaTimeOf, for example "90" moves the
					// time 90000 ms past it. Non-numeric text throws, and the catch blanks both
					// ETA labels.
					Long ETAoffset = Long.parseLong(endPoint.getETA()) * 1000;
					eta.setTime(etaTimeOf + ETAoffset);
					asOf.setTime(etaTimeOf);

					String etaTime = CalendarHelpers.formatHHcolonMM(eta);

					table_label[TBL_ETA].setText(etaTime);
				} else {
					table_label[TBL_ETA].setText("");
					table_label[TBL_ETA_CONT].setText("");
				}
			} catch (Exception e) {
				table_label[TBL_ETA].setText("");
				table_label[TBL_ETA_CONT].setText("");

				if ((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
					RMLogger.getInstance().log(
							this,
							"ETA calculation failed: "
									+ UsefulTools.getExceptionStackTrace(e),
							8L);
				}
			}
		}

		// Required to ensure no text in the table when we start
		// searching for the next stop's address.

		table_label[TBL_STOP].setText(" ");
		// Cleared first so a failed lookup below never leaves the previous stop's address visible.
		table_label[TBL_STOP_CONT].setText(" ");

		// Refresh the next stop information

		try {
			String addr = endPoint.getCommonName();
			if (addr == null || addr.equals("")) {
				addr = endPoint.getAddrLine1();
			}
			if (addr == null || addr.equals("")) {
				addr = endPoint.getAddrLine2();
			}

			table_label[TBL_STOP].setText(addr);

			// Overflow handling -- if the text is too wide for the column,
			// the remainder is moved into the "continuation" label.
			//
			// There is no such thing as "margin" due to the way the
			// labels work in this table.

			// get the label's font and the width of 'W'
			f = table_label[TBL_STOP].getStyle().getFont();
			// Sizing by the widest character keeps the limit conservative. For example, a width of
			// 600 with 'W' at 20 gives 30 characters.
			widest = f.charWidth('W');

			// set up the number of characters in a single line
			// at 'W'
			columnCharLimit = stopColumnWidth / widest;

			// reset things we need for the following loop, OK?
			sb = new StringBuffer();
			spaceHolder = -1;
			counter = 0;

			// break into strings using a StringBuffer, start at 0
			// and continue until the counter reaches the limit set
			// above. Catch the index of the last whitespace encountered.
			// When out of space, go to the string just before the last
			// space. If there is no last whitespace encountered --
			// ie. the string is ONE LARGE FUCKING WORD, then
			// whack it off at the limit set by columnCharLimit
			// and set that to the label

			char[] cs = addr.toCharArray();

			// Text no longer than the limit never reaches the split, so the label keeps the whole
			// address and the continuation stays " ". Only one continuation line is produced, and
			// it is not itself limited.
			for (char c : cs) {
				if (counter < columnCharLimit) {
					if (c == ' ') {
						spaceHolder = counter;
					}
					sb.append(c);
					counter++;
				} else {
					if (spaceHolder != NO_SPACE) {
						// With a limit of 10, "12 Main Street North" has its last space at 7,
						// giving "12 Main" and "Street North". The space itself is dropped.
						table_label[TBL_STOP].setText(sb.toString().substring(
								0, spaceHolder));
						table_label[TBL_STOP_CONT].setText(addr
								.substring(spaceHolder + 1));
					} else {
						table_label[TBL_STOP].setText(sb.toString());
						table_label[TBL_STOP_CONT].setText(addr
								.substring(counter));
					}
					break;
				}
			}
		} // end try

		catch (Exception e) {
			table_label[TBL_STOP].setText("");
			table_label[TBL_STOP_CONT].setText("");
			if ((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
				RMLogger.getInstance().log(
						this,
						"Could not get stop info: "
								+ UsefulTools
										.getExceptionStackTrace(e),
						8L);
			}
		}

		// The schedule continuation is always blank.
		table_label[TBL_SCHEDULE_CONT].setText("");
		return table_label;
	}
	
	public void setStopColumnWidth(int prefWidth) {
		// Zero is ignored and keeps the previous width.
		if (prefWidth != 0)
			this.stopColumnWidth = prefWidth;
	}

}
