/* Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls, not from the library. */
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

/** One row of a raw query, read by column name. */
public class DbModel {
    private final Map<String, String> values = new HashMap<>();

    public void add(String column, String value) {
        values.put(column, value);
    }

    public String getString(String column) {
        return values.get(column);
    }

    public int getInt(String column) {
        String value = values.get(column);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String column) {
        String value = values.get(column);
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    public double getDouble(String column) {
        String value = values.get(column);
        return value == null ? 0 : Double.parseDouble(value);
    }
}
