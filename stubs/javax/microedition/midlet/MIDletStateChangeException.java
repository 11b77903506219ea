// Stand-in for the MIDP MIDlet API (javax.microedition.midlet): a MIDlet refusing a state change.
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception
{
	public MIDletStateChangeException()
	{
		super();
	}

	public MIDletStateChangeException(String s)
	{
		super(s);
	}
}
