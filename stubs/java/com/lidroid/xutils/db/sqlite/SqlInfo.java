/* Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls, not from the library. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A statement with its bind arguments; booleans are bound as 1/0. */
public class SqlInfo {
    private final String sql;
    private final List<Object> bindArgs = new ArrayList<>();

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public SqlInfo(String sql, Object... bindArgs) {
        this(sql);
        for (Object arg : bindArgs) {
            addBindArg(arg);
        }
    }

    public void addBindArg(Object arg) {
        bindArgs.add(arg instanceof Boolean ? ((Boolean) arg ? 1 : 0) : arg);
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getBindArgs() {
        return bindArgs;
    }

    /** For queries, which take their arguments as strings. */
    public String[] getBindArgsAsStrings() {
        String[] args = new String[bindArgs.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(bindArgs.get(i));
        }
        return args;
    }
}
