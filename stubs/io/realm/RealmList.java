// Stand-in for the Realm database library (io.realm): the to-many list of a model.
package io.realm;

import java.util.ArrayList;

/**
 * An unmanaged RealmList: a plain list of model objects. Gson builds it through the public
 * no-argument constructor and adds the elements.
 */
public class RealmList<E> extends ArrayList<E>
{
	private static final long serialVersionUID = 1L;
}
