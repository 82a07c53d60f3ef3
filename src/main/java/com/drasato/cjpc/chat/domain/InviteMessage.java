package com.drasato.cjpc.chat.domain;

/**
 * A friend or group invitation or application.
 */
public class InviteMessage {

    /** Where an invitation or application stands. */
    public enum InviteMesageStatus {
        /** The other side accepted this user's request. */
        BEAGREED,
        /** This user was invited. */
        BEINVITEED,
        /** Someone applied to this user (or to this user's group). */
        BEAPPLYED,
        /** This user accepted. */
        AGREED,
        /** This user refused. */
        REFUSED
    }
}
