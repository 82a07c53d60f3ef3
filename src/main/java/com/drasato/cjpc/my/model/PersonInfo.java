/*
 * Serializable so that the whole card can go into an Intent extra, as PersonInfoFragment does when
 * sharing.
 */
package com.drasato.cjpc.my.model;

import java.io.Serializable;

/**
 * A user's public card: shown on the person page, as a group member and as a shared card in a post.
 */
public class PersonInfo implements Serializable {

    public String uuid;
    public String userName;
    public String userPhoto;
    public int level;
}
