package com.quatelin.paymodels;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.Date;

/**
 * The one Gson used for the JSON exchanged with the pay app. Realm's @Ignore fields are not
 * excluded: they travel too (farePrice, payments, coupon price). A Date is written as epoch
 * milliseconds, the form the models' Realm JSON import reads, so it does not depend on the locale
 * or time zone; numbers and date strings (ISO 8601 or "/Date(ms)/") are read.
 */
public final class GsonProvider
{
	private static final Gson s_gson = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>()
	{
		@Override
		public void write(JsonWriter out, Date value) throws IOException
		{
			out.value(value.getTime());
		}

		@Override
		public Date read(JsonReader in) throws IOException
		{
			return in.peek() == JsonToken.NUMBER ? new Date(in.nextLong()) : JsonUtils.stringToDate(in.nextString());
		}
	}.nullSafe()).create();

	private GsonProvider()
	{
	}

	public static Gson getGson()
	{
		return s_gson;
	}
}
