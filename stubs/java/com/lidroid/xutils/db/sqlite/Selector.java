/* Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls, not from the library. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A SELECT over one entity's table: where, order, limit and offset. */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where = where == null ? WhereBuilder.b(column, op, value) : where.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        where = where == null ? WhereBuilder.b(column, op, value) : where.or(column, op, value);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy.add('"' + column + '"' + (desc ? " DESC" : ""));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public SqlInfo toSqlInfo(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        for (int i = 0; i < orderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
        }
        // Unlike xUtils 2, whose Selector adds LIMIT and OFFSET only for a limit above 0, here
        // limit(0) returns no rows. An offset set without a limit still pages, binding LIMIT -1,
        // which SQLite reads as no limit.
        boolean paged = limit >= 0 || offset > 0;
        if (paged) {
            sql.append(" LIMIT ? OFFSET ?");
        }
        SqlInfo info = new SqlInfo(sql.toString());
        if (where != null) {
            for (Object arg : where.getBindArgs()) {
                info.addBindArg(arg);
            }
        }
        if (paged) {
            info.addBindArg(limit);
            info.addBindArg(offset);
        }
        return info;
    }
}
