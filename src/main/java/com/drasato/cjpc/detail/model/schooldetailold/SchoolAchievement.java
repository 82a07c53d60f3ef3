/*
 * A section of the full data reply. Its entry list starts empty, so a new section has no entries
 * rather than null.
 */
package com.drasato.cjpc.detail.model.schooldetailold;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a school's data, named by key (学校概况, 校园印象, AP课程, ...). viewType is set by
 * the screen that shows it. Each entry is a name and value pair; for 校园印象 the value is a
 * picture URL.
 */
public class SchoolAchievement {
    public String key;
    /**
     * 0 until the showing screen sets it; SchoolDetailAdapter uses it as the row type.
     */
    public int viewType;
    public List<Entry> value = new ArrayList<Entry>();

    public static class Entry {
        public String name;
        public String value;
    }
}
