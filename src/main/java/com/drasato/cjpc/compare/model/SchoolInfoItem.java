/*
 * Holds one school's details as flat public fields with no logic. Every field is a String and has
 * no default, so any value is kept as text and one never filled in stays null.
 */
package com.drasato.cjpc.compare.model;

import java.io.Serializable;

/**
 * Serializable lets an instance travel in an Intent extra or Bundle. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding, removing or renaming a field
 * changes it and breaks reading back older serialized copies.
 */
public class SchoolInfoItem implements Serializable{

    public String admissionRate;
    public String apCount;
    public String applyCost;
    public String beliefPreference;
    public String boarderCost;
    public String city;
    public String classSize;
    public String deadline;
    public String earlyActionDeadLine;
    public String earlyDecisionDeadLine;
    public String eduAttestation;
    public String enrolmentRate;
    public String exams;
    public String graduateScale4;
    public String graduateScale6;
    public String isAcceptIelts;
    public String isBoarder;
    public String isConditionalOffer;
    public String isEarlyAction;
    public String isEarlyDecision;
    public String isInterview;
    public String isSat2;
    public String isSatAct;
    public String isScholarship;
    public String latitude;
    public String longitude;
    public String openGrade;
    public String operateGrade;
    public String regularDeadLine;
    public String sat;
    public String satActDeadLine;
    public String satAverage;
    public String schoolAddress;
    public String schoolArea;
    public String schoolCreateTime;
    public String schoolEmail;
    public String schoolIntScale;
    public String schoolLogo;
    public String schoolName;
    public String schoolNature;
    public String schoolPhone;
    public String schoolStuCount;
    public String schoolTeaStuScale;
    public String schoolTranslation;
    public String schoolType;
    public String schoolWeb;
    public String settingType;
    public String state;
    public String studentScale;
    public String subjectList;
    public String teacherAptitude;
    public String toefl;
    public String tuition;
    public String unBoarderCost;
    public String undergraduateCount;
    /**
     * Field names are matched exactly, so the capitalised names that follow stay distinct from
     * lower-case spellings.
     */
    public String uuid;
    public String IsEsl;
    public String IsSsat;
    public String ScholarshipScale;
}
