package com.drasato.cjpc.search.model;

import com.a.a.b.a.b_2;
import com.a.a.b.a.e_2;
import com.a.a.b.a.h;

import java.io.Serializable;

@h(a = "myfavorite")
public class SearchResultItem implements Serializable {

    @e_2
    @b_2(a = "uuid")
    public String uuid;
    @b_2(a = "apCount")
    public String apCount;
    @b_2(a = "rankNo")
    public String rankNo;
    /**
     * May arrive with or without a trailing "%".
     */
    @b_2(a = "admissionRate")
    public String admissionRate;
    @b_2(a = "costLimit")
    public String costLimit;
    @b_2(a = "schoolLogo")
    public String schoolLogo;
    @b_2(a = "schoolName")
    public String schoolName;
    @b_2(a = "schoolTranslation")
    public String schoolTranslation;
    @b_2(a = "stateChn")
    public String stateChn;


}
