// Part of the stand-in for the Realm database library: shared helpers of the stand-in classes.
package io.realm.internal;

import io.realm.annotations.Ignore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandIn
{
	private StandIn()
	{
	}

	/**
	 * The error of every member that would need Realm's native database core.
	 */
	public static UnsupportedOperationException noCore()
	{
		return new UnsupportedOperationException("Realm's native database core is not available in this build");
	}

	/**
	 * The persisted field names of a model, in declaration order: all its own fields except static,
	 * transient and @Ignore ones.
	 */
	public static List<String> fieldNames(Class<?> model)
	{
		List<String> names = new ArrayList<String>();
		for (Field field : model.getDeclaredFields())
		{
			int mod = field.getModifiers();
			if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic() && !field.isAnnotationPresent(Ignore.class))
			{
				names.add(field.getName());
			}
		}
		return Collections.unmodifiableList(names);
	}
}
