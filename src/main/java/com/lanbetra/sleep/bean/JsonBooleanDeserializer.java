/*
 * A Gson adapter that turns a JSON primitive into a Boolean. It accepts a real boolean, a number
 * or a string, and rejects objects and arrays.
 */
package com.lanbetra.sleep.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads a Boolean given as true/false, 1/0, or either as a string ("true", "1", ...).
 */
public class JsonBooleanDeserializer implements JsonDeserializer<Boolean> {

	@Override
	public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		if (json == null || json.isJsonNull()) {
			// A missing element or a JSON null gives null, not false, so a Boolean field stays
			// unset.
			return null;
		}
		if (!json.isJsonPrimitive()) {
			throw new JsonParseException("not a boolean: " + json);
		}
		JsonPrimitive p = json.getAsJsonPrimitive();
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (p.isNumber()) {
			// Any nonzero integer counts as true, so 2 gives true and 0 gives false.
			return p.getAsInt() != 0;
		}
		// Trimming first means " TRUE " matches. Other text such as "yes" falls through to the
		// exception.
		String s = p.getAsString().trim();
		if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
			return Boolean.TRUE;
		}
		if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
			return Boolean.FALSE;
		}
		throw new JsonParseException("not a boolean: " + s);
	}
}
