// Stand-in for com.easemob.exceptions.EaseMobException of the Easemob chat SDK (not served): what
// its synchronous calls throw.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
