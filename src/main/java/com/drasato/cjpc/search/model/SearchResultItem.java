/*
 * One school entry returned by a search, also mapped to the myfavorite table with uuid as the
 * primary key. Every field is a string, including rank, rate and cost, and SearchResultView shows
 * placeholders when they are empty.
 */
package com.drasato.cjpc.search.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "myfavorite")
public class SearchResultItem implements Serializable {

    @Id
    @Column(column = "uuid")
    public String uuid;
    @Column(column = "apCount")
    public String apCount;
    @Column(column = "rankNo")
    public String rankNo;
    /**
     * May hold a value with or without a percent sign; SearchResultView appends one only when it
     * is absent.
     */
    @Column(column = "admissionRate")
    public String admissionRate;
    @Column(column = "costLimit")
    public String costLimit;
    @Column(column = "schoolLogo")
    public String schoolLogo;
    @Column(column = "schoolName")
    public String schoolName;
    @Column(column = "schoolTranslation")
    public String schoolTranslation;
    @Column(column = "stateChn")
    public String stateChn;


}
