// Stand-in for xUtils' Selector (com.lidroid.xutils.db.sqlite), which is not served: a query of the
// rows of one class in the local database DbUtils, optionally narrowed by a condition.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    final Class<?> type;
    WhereBuilder where;

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Class<?> getType() {
        return type;
    }

    /** The condition as SQL with one '?' (column names are checked against the class's columns). */
    public String getWhereSql() {
        return where == null ? null : "\"" + where.column.replace("\"", "") + "\" " + where.op + " ?";
    }

    public String getWhereColumn() {
        return where == null ? null : where.column;
    }

    public Object getWhereValue() {
        return where == null ? null : where.value;
    }
}
