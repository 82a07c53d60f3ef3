// Stand-in for xUtils' WhereBuilder (com.lidroid.xutils.db.sqlite), which is not served: one
// condition "column op value" of a query of the local database DbUtils.
package com.lidroid.xutils.db.sqlite;

import java.util.Arrays;
import java.util.List;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    final String column;
    final String op;
    final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        // Any operator outside this list throws here, including IN and BETWEEN, which xUtils'
        // WhereBuilder accepts.
        if (!OPERATORS.contains(op.toUpperCase())) {
            throw new IllegalArgumentException("operator " + op);
        }
        return new WhereBuilder(column, op, value);
    }
}
