// Stand-in for com.easemob.EMError of the Easemob chat SDK (not served): the error codes its
// callbacks and exceptions carry.
package com.easemob;

public class EMError {

    public static final int GENERAL_ERROR = -1;
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    public static final int UNAUTHORIZED = -1015;
    public static final int GROUP_NOT_EXISTS = -1021;
    public static final int PERMISSION_DENIED = -1022;
    public static final int FILE_NOT_FOUND = -1007;
}
