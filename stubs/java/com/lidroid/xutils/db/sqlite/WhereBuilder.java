/* Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls, not from the library. */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A WHERE clause whose values are bound as parameters. */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> bindArgs = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append(" AND ", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append(" OR ", column, op, value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (join != null && sql.length() > 0) {
            sql.append(join);
        }
        sql.append('"').append(column).append("\" ");
        if (value == null) {
            sql.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        } else if ("in".equalsIgnoreCase(op)) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            } else {
                items.add(value);
            }
            sql.append("IN (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
            }
            sql.append(')');
            bindArgs.addAll(items);
        } else {
            // Values are bound as ? parameters and collected in bindArgs, whereas xUtils 2's
            // WhereBuilder writes each value into the SQL text as a quoted literal.
            sql.append(op).append(" ?");
            bindArgs.add(value);
        }
        return this;
    }

    public List<Object> getBindArgs() {
        return bindArgs;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
