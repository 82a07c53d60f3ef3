// Stand-in for com.a.a.b.c.g of the obfuscated view/HTTP/DB library that is not served: a query of
// the rows of one class in the local database com.a.a.a_2, optionally narrowed by a condition.
package com.a.a.b.c;

public class g {

    final Class<?> type;
    k where;

    private g(Class<?> type) {
        this.type = type;
    }

    public static g a(Class<?> type) {
        return new g(type);
    }

    public g a(k where) {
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
