package com.quatelin.mdcclient.framework.rms;

import java.io.IOException;

/**
 * A data object that can be written to persistent storage as bytes.
 */
public interface RMSPersistableDO
{
	byte[] toByteArray() throws IOException;
}
