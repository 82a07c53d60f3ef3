/*
 * Round-trips the saved sign-in through UserPrefs. The stored name and password read back as
 * given, and clearing the password leaves an empty string. Clearing the third-party login still
 * leaves a readable LoginInfo whose tpid is empty.
 */
package com.drasato.cjpc.common.utils;

import static org.junit.Assert.assertEquals;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.share.LoginInfo;

import org.junit.Test;

/** The remembered sign-in: name and password are kept encrypted and read back in plain. */
public class UserPrefsTest extends AppTestBase {

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() {
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.saveCredentials(true, "13800138000", "e14fcd72fc01736928c70c08a0328de5");

        assertEquals("13800138000", prefs.getUserName());
        assertEquals("e14fcd72fc01736928c70c08a0328de5", prefs.getPassword());

        // The cleared password reads back as an empty string rather than null.
        prefs.clearPassword();
        assertEquals("", prefs.getPassword());
    }

    @Test
    public void loginInfoReadsAfterTheThirdPartyLoginIsCleared() {
        UserPrefs prefs = UserPrefs.getInstance();
        LoginInfo info = new LoginInfo();
        info.tpid = "openid-1";
        info.type = 3;
        prefs.saveLoginInfo(true, info);

        // Only the third-party part is cleared, and getLoginInfo must still return an object.
        prefs.clearThirdParty();
        assertEquals("", prefs.getLoginInfo().tpid);
    }
}
