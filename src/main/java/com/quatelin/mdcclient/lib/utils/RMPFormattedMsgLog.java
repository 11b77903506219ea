package com.quatelin.mdcclient.lib.utils;

import com.quatelin.mdcclient.debug.EchoDebugIgnore;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.WirelessClientException;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;

/**
 * Utilites to parse and log messages formatted as per the RMP Server.
 */
public class RMPFormattedMsgLog implements EchoDebugIgnore {

    /**
     * Prints a \somethingOut() message in the \RMP-server format to debug output if outbound rmp protocol output debugging
     * is enabled.
     * @param sMsg The formatted message - outbound messages are always formatted as per RMP server objects.
     * @return true if the message was logged, otherwise false.
     */
    public static boolean logOutboundMsgFormatted(final String sMsg) {

        try {

            if (sMsg == null || sMsg.length() <= 0) {

                return false;

            }

            if (sMsg.charAt(0) == '\u0001' && sMsg.charAt(sMsg.length()-1) == '\u0005') {

                // got a good message; log it (if flagged)
                final String sMsgData = sMsg.substring(1, sMsg.length() - 1);

                String sString;

                final String[] msgDataPieces = sMsgData.split(String.valueOf('\u0003'), -1);
                if (msgDataPieces.length != 2) {

                    sString = "Invalid outbound msgData \"" + sMsgData +
                                         "\"; splitting on StartOfInfo/Section, found " +  msgDataPieces.length + " pieces instead of 2.";

                    if ((RMLogger.getInstance().getLogFlags() & 4L) != 0L) {

                        RMLogger.getInstance().log(RMPFormattedMsgLog.class, sString, 4L);

                    }

                    throw new WirelessClientException(sString);

                }

                final String msgDataHeader = msgDataPieces[0];
                final String msgDataSections = msgDataPieces[1];

                // parse the header elements
                final String[] msgDataHeaderPieces = msgDataHeader.split(String.valueOf('\u0002'), -1);
                if (msgDataHeaderPieces.length != 5) {

                    sString = "Invalid oubound msgData header \"" + msgDataHeader + "\"; " +
                                               "splitting on HeaderFieldSep, found " + msgDataHeaderPieces.length + " pieces instead of 5.";

                    if ((RMLogger.getInstance().getLogFlags() & 4L) != 0L) {

                        RMLogger.getInstance().log(RMPFormattedMsgLog.class, sString, 4L);

                    }

                    throw new WirelessClientException(sString);

                }


                final String msgTag = msgDataHeaderPieces[1];
                final String msgUnit = msgDataHeaderPieces[2];
                final String msgCodeString = msgDataHeaderPieces[3];
                final String msgFlagsString = msgDataHeaderPieces[4];

                // parse the sections elements
                final String[] sectionStrings = msgDataSections.split(String.valueOf('\u0004'), -1);
                final Object[] arrayOfSections = new Object[sectionStrings.length];

                for (int sectionNum = 0; sectionNum < sectionStrings.length; ++sectionNum) {

                    final String[] fieldStrings = sectionStrings[sectionNum].split(String.valueOf('\u0005'), -1);
                    final Object[] arrayOfFields = new Object[fieldStrings.length];
                    arrayOfSections[sectionNum] = arrayOfFields;

                    for (int fieldNum = 0; fieldNum < fieldStrings.length; ++fieldNum) {

                        final String[] subfieldStrings = fieldStrings[fieldNum].split(String.valueOf('\u0006'), -1);
                        arrayOfFields[fieldNum] = subfieldStrings;

                    }

                }

                // parse the msgCode
                int msgCode;
                try {

                    msgCode = StringHelpers.parseHexStringAsInt(msgCodeString);

                } catch (final NumberFormatException e) {

                    throw new WirelessClientException("Invalid outbound msgData \"" + sMsgData + "\"; msgCode '" +
                                                                   msgCodeString + "' is not a hex integer. " + e.getStackTrace());

                }

                // parse the msgFlags
                int msgFlags;
                try {

                    msgFlags = StringHelpers.parseHexStringAsInt(msgFlagsString);

                } catch (final NumberFormatException e) {

                    throw new WirelessClientException("Invalid inbound msgData \"" + sMsgData + "\"; msgFlags '" +
                                                                   msgFlagsString + "' is not a hex integer. " + e.getStackTrace());

                }

                // now log it.
                if ((RMLogger.getInstance().getLogFlags() & 0x20L) != 0L) {

                    final String messageString = rmpsrvMessageString(msgTag, msgUnit, msgCode, msgFlags, arrayOfSections);

                    RMLogger.getInstance().log(RMPFormattedMsgLog.class, "dgO_" + messageString, 32L);

                }

                return true;

            } else {

                // invalid message framing; report it only if flags are set.
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0L) {

                    RMLogger.getInstance().log(RMPFormattedMsgLog.class,
                            "LogOutboundMsgFormatted - INVALID MESSAGE - " + sMsg + " discarding and going back to the top of the loop",
                            256L);

                }

                return false;

            }

        } catch (final Exception e) {

            //log any exceptions at the error level
            if ((RMLogger.getInstance().getLogFlags() & 4L) != 0L) {

                final String exceptionStackTrace = UsefulTools.getExceptionStackTrace(e);
                RMLogger.getInstance().log(RMPFormattedMsgLog.class, "Exception in parsing outbound msg for logging: \n" +
                                                                       exceptionStackTrace, 4L);

            }

        }

        return false;

    }

    /**
     * Builds a string describing a message in the RMP_Server format.
     */
    public static String rmpsrvMessageString(final String msgTag, final String msgUnit,
                                              final int msgCode, final int msgFlags, final Object[] arrayOfSections) {

        final StringBuffer sb = new StringBuffer();
        sb.append("RMPsrv_Message(tag=");
        sb.append(msgTag);
        sb.append(", unit=");
        sb.append(msgUnit);
        sb.append(", code=x");
        sb.append(Integer.toHexString(msgCode).toUpperCase());
        sb.append(", flags=x");
        sb.append(Integer.toHexString(msgFlags).toUpperCase());
        sb.append(", ");

        if (arrayOfSections == null) {

            sb.append("NO_sections");

        } else {

            sb.append(arrayOfSections.length);
            sb.append("_sections=[");
            for (int sectionNum = 0; sectionNum < arrayOfSections.length; ++sectionNum) {

                if (sectionNum > 0) {

                    sb.append(", ");

                }

                sb.append("s");
                sb.append(sectionNum);
                sb.append("=");

                final Object[] arrayOfFields = (Object[])(arrayOfSections[sectionNum]);
                sb.append(arrayOfFields.length);
                sb.append("_fields=[");
                for (int fieldNum = 0; fieldNum < arrayOfFields.length; ++fieldNum) {

                    if (fieldNum > 0) {

                        sb.append(", ");

                    }

                    sb.append("f");
                    sb.append(fieldNum);
                    sb.append("=");

                    final String[] subfieldStrings = (String[])(arrayOfFields[fieldNum]);
                    if (subfieldStrings.length == 1) {

                        sb.append(subfieldStrings[0]);

                    } else {

                        sb.append(subfieldStrings.length);
                        sb.append("_subfields=[");
                        for (int i = 0; i < subfieldStrings.length; ++i) {

                            if (i > 0) {

                                sb.append(", ");

                            }

                            sb.append(i);
                            sb.append("=");
                            sb.append(subfieldStrings[i]);

                        }

                        sb.append("]");

                    }

                }

                sb.append("]");

            }

            sb.append("])");
        }

        return sb.toString();
	}
	
	/**
	 * Converts the server formatted bytes into the header object.
	 * @param data The bytes to be converted.
	 * @return The header object, or null if the data is null or not a valid message.
	 */
	public static HeaderInfo getHeader(byte[] data) {

		if(data == null) {

			if((RMLogger.getInstance().getLogFlags()  & 2L) != 0L) {
				
				if ((RMLogger.getInstance().getLogFlags() & 2L) != 0L) {

					RMLogger.getInstance().log(RMPFormattedMsgLog.class, "NULL data received!!!", 2L);	
				
				}
				
			}

			return null;

		}
		
		for(int i=0; i<data.length; i++){

			if(data[0] != 1){
				
				if((RMLogger.getInstance().getLogFlags()  & 2L) != 0L) {

					RMLogger.getInstance().log(RMPFormattedMsgLog.class, "Inavlid message received as the first character is not SOM '0x01'.", 2L);
					
				}
				
				return null;

			}else if(data[i] == 3){
				
				byte[] header = new byte[i - 1];

				System.arraycopy(data, 1, header, 0, i - 1);

				HeaderInfo oHeader = new HeaderInfo(new String(header));
				
				return oHeader;
				
			}
			
		}


		return null;

	}
	
}
