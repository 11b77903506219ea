// Stand-in for the Realm database library (io.realm.exceptions): Realm's general runtime error.
package io.realm.exceptions;

public class RealmException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public RealmException(String detailMessage)
	{
		super(detailMessage);
	}

	public RealmException(String detailMessage, Throwable cause)
	{
		super(detailMessage, cause);
	}
}
