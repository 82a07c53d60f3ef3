/*
 * Plain holder for one school stage choice: its type code and its display content.
 */
package com.drasato.cjpc.other.model;

/**
 * 注册引导中可选的学校阶段
 */
public class SchoolMoment {
    public String type;
    public String content;

    public SchoolMoment() {
    }
}
