package com.drasato.cjpc.event;

/**
 * The user has signed in.
 */
public class LoginSuccessEvent extends BaseEvent {
}
