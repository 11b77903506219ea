package com.milalia.eptt.core.common;

/**
 * One party of a call as the core reports it.
 */
public class Participant
{
	/** Participant states; 1 and 2 are the parties taking part in the call. */
	public static final class State
	{
		public static final int NONE = 0;
		public static final int INVITED = 1;
		public static final int JOINED = 2;
		public static final int LEFT = 3;

		private static final String[] NAMES = { "NONE", "INVITED", "JOINED", "LEFT" };

		public static String getName(int state)
		{
			return (state >= 0 && state < NAMES.length) ? NAMES[state] : "UNKNOWN(" + state + ")";
		}
	}

	public int id;
	public String name;
	public int state;

	public Participant(int id, String name, int state)
	{
		this.id = id;
		this.name = name;
		this.state = state;
	}
}
