/*
 * Holds one advertisement's title, link, share text and Android image URL; it is Serializable so
 * it can travel in an Intent extra.
 */
package com.drasato.cjpc.home.model;

import java.io.Serializable;

/**
 * A home-page advertisement, carried to ChannelActivity and ChannelDetailActivity in the "data" extra.
 */
public class IndexAdvertisementItem implements Serializable {

    public String title;

    public String linkUrl;

    public String shareDetail;

    public String imgUrlForAndroid;
}
