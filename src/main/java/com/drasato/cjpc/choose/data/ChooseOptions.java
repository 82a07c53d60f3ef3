/*
 * Builds a set of fixed option lists once, when the class is first initialized, and exposes them
 * as public static fields. Simple lists hold ChooseItem values made from two strings, a code then
 * a text; the longer lists hold ChooseDistrictItem values with a name, an English name (eName)
 * and, for regions, a countryId. The static block assigns each list and hands the longer ones to
 * private init methods. The region builder calls four state builders, and each of them collects
 * one group, sorts it and appends it. Sorting uses an instance of this same class as a Comparator
 * that orders ChooseDistrictItem values by eName, ignoring case.
 */
package com.drasato.cjpc.choose.data;

import com.drasato.cjpc.choose.model.ChooseDistrictItem;
import com.drasato.cjpc.choose.model.ChooseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The class is both the static holder of the option data and, when instantiated, a raw Comparator.
 * The only instances made here are the ones handed to Collections.sort. Because the Comparator is
 * raw, compare accepts any Object but casts both arguments, so sorting anything other than
 * ChooseDistrictItem values throws ClassCastException.
 */
public class ChooseOptions implements Comparator {
    /**
     * Holds the codes "0", "1" and "2". The same code strings are set as countryId on the entries
     * of regions.
     */
    public static List<ChooseItem> countries;
    /**
     * One flat list of regions for several countries. Entries with the same countryId are
     * contiguous, and each group opens with a 不限 entry carrying that countryId. A per-country
     * subset is found by filtering on countryId, because the positions of later groups shift
     * whenever an earlier group changes size.
     */
    public static List<ChooseDistrictItem> regions;
    /**
     * Subjects, tests and grades never get a countryId here. Each list starts with a 不限 entry
     * whose eName is empty.
     */
    public static List<ChooseDistrictItem> subjects;
    public static List<ChooseDistrictItem> tests;
    public static List<ChooseDistrictItem> grades;

    /**
     * For these ChooseItem lists, list order is display order and is independent of the code
     * strings. A caller must match on the code and not use the position as the code.
     */
    public static List<ChooseItem> schoolNature;
    public static List<ChooseItem> schoolGender;
    public static List<ChooseItem> schoolCategory;
    public static List<ChooseItem> accommodationTypes;
    public static List<ChooseItem> teacherStudentRatios;
    public static List<ChooseItem> enrollmentSizes;
    public static List<ChooseItem> percentageRanges;
    public static List<ChooseItem> courseCounts;
    public static List<ChooseItem> scoreRanges;
    public static List<ChooseItem> highScoreRanges;
    public static List<ChooseItem> locationTypes;


    static {
        // The static block runs once at class initialization. Each list field is assigned before
        // anything adds to it, because the init methods call add on the static field and would
        // throw NullPointerException on a null list.
        ChooseOptions.countries = new ArrayList<ChooseItem>();
        ChooseOptions.countries.add(new ChooseItem("0", "美国"));
        ChooseOptions.countries.add(new ChooseItem("1", "英国"));
        ChooseOptions.countries.add(new ChooseItem("2", "加拿大"));

        // initRegions and the four state builders it calls all append to this list, so it must
        // exist before the call.
        regions = new ArrayList<ChooseDistrictItem>();
        ChooseOptions.initRegions();

        // Each list is assigned immediately before its own init method runs. The four lists do not
        // depend on one another, so their relative order does not matter.
        tests = new ArrayList<ChooseDistrictItem>();
        ChooseOptions.initTests();

        grades = new ArrayList<ChooseDistrictItem>();
        ChooseOptions.initGrades();

        subjects = new ArrayList<ChooseDistrictItem>();
        ChooseOptions.initSubjects();

        // The 不限 entry comes first in the list but carries code "3". Index 0 therefore maps to
        // code "3", and index 1 maps to code "0".
        schoolNature = new ArrayList<ChooseItem>();
        schoolNature.add(new ChooseItem("3", "不限"));
        schoolNature.add(new ChooseItem("0", "公立"));
        schoolNature.add(new ChooseItem("1", "私立"));
        schoolNature.add(new ChooseItem("2", "私立贵族"));

        // Here codes "0" to "3" match list positions 0 to 3.
        schoolGender = new ArrayList<ChooseItem>();
        schoolGender.add(new ChooseItem("0","男校"));
        schoolGender.add(new ChooseItem("1","女校"));
        schoolGender.add(new ChooseItem("2","混合校"));
        schoolGender.add(new ChooseItem("3","军校"));


        // Codes start at "4", so position 0 holds code "4". Position and code differ by four
        // throughout this list.
        schoolCategory = new ArrayList<ChooseItem>();
        schoolCategory.add(new ChooseItem("4","综合性大学"));
        schoolCategory.add(new ChooseItem("5","文理学院"));
        schoolCategory.add(new ChooseItem("6","社区学院"));

        accommodationTypes = new ArrayList<ChooseItem>();
        accommodationTypes.add(new ChooseItem("0","寄宿"));
        accommodationTypes.add(new ChooseItem("1","走读"));
        accommodationTypes.add(new ChooseItem("2","boarding home"));

        // These labels are display text only and nothing in this class parses them. A selection is
        // identified by the code string.
        teacherStudentRatios = new ArrayList<ChooseItem>();
        teacherStudentRatios.add(new ChooseItem("0","<1:20"));
        teacherStudentRatios.add(new ChooseItem("1","1:20-1:10"));
        teacherStudentRatios.add(new ChooseItem("2",">1:10"));

        // Neighbouring labels share a boundary: 500 appears in both "300-500" and "500-1000". Only
        // the codes "1" and "2" tell the two apart.
        enrollmentSizes = new ArrayList<ChooseItem>();
        enrollmentSizes.add(new ChooseItem("0","<300"));
        enrollmentSizes.add(new ChooseItem("1","300-500"));
        enrollmentSizes.add(new ChooseItem("2","500-1000"));
        enrollmentSizes.add(new ChooseItem("3",">1000"));

        percentageRanges = new ArrayList<ChooseItem>();
        percentageRanges.add(new ChooseItem("0","0-15%"));
        percentageRanges.add(new ChooseItem("1","15%-50%"));
        percentageRanges.add(new ChooseItem("2","50%以上"));

        courseCounts = new ArrayList<ChooseItem>();
        courseCounts.add(new ChooseItem("0","0-10门"));
        courseCounts.add(new ChooseItem("1","10-20门"));
        courseCounts.add(new ChooseItem("2","20门以上"));

        // Codes "0" to "3" follow the ascending order of the label ranges and match list
        // positions.
        scoreRanges = new ArrayList<ChooseItem>();
        scoreRanges.add(new ChooseItem("0","80以下"));
        scoreRanges.add(new ChooseItem("1","81-90"));
        scoreRanges.add(new ChooseItem("2","91-100"));
        scoreRanges.add(new ChooseItem("3","100以上"));

        highScoreRanges = new ArrayList<ChooseItem>();
        highScoreRanges.add(new ChooseItem("0","1501-1800"));
        highScoreRanges.add(new ChooseItem("1","1801-2000"));
        highScoreRanges.add(new ChooseItem("2","2000以上"));

        // Unlike schoolNature, the 不限 entry here carries code "0" and sits at position 0.
        locationTypes = new ArrayList<ChooseItem>();
        locationTypes.add(new ChooseItem("0","不限"));
        locationTypes.add(new ChooseItem("1","城市"));
        locationTypes.add(new ChooseItem("2","郊区"));
        locationTypes.add(new ChooseItem("3","乡村 "));
    }


    /**
     * Builds 9 entries: the leading 不限 entry followed by 8 subjects. The list is never sorted, so
     * the order of add calls sets display order. The numeric suffixes of the variable names do
     * not: region3 is appended last, after region8.
     */
    private static void initSubjects() {
        // Leaves countryId unset, unlike the region entries. The empty eName never affects order,
        // because this list is not passed to the comparator.
        ChooseDistrictItem allItem = new ChooseDistrictItem();
        allItem.name = "不限";
        allItem.eName = "";
        subjects.add(allItem);

        ChooseDistrictItem region1 = new ChooseDistrictItem();
        region1.name = "艺术与人文";
        region1.eName = "Arts and Humanities";
        subjects.add(region1);

        ChooseDistrictItem region2 = new ChooseDistrictItem();
        region2.name = "商科";
        region2.eName = "Business";
        subjects.add(region2);

        ChooseDistrictItem region4 = new ChooseDistrictItem();
        region4.name = "健康与医学";
        region4.eName = "Health and Medicine";
        subjects.add(region4);

        ChooseDistrictItem region5 = new ChooseDistrictItem();
        region5.name = "多学科研究";
        region5.eName = "Multi-/Interdisciplinary Studies";
        subjects.add(region5);

        ChooseDistrictItem region6 = new ChooseDistrictItem();
        region6.name = "公共管理及社会服务";
        region6.eName = "Public and Social Services";
        subjects.add(region6);

        ChooseDistrictItem region7 = new ChooseDistrictItem();
        region7.name = "科学技术与数学";
        region7.eName = "Science,Math,and Technology";
        subjects.add(region7);

        ChooseDistrictItem region8 = new ChooseDistrictItem();
        region8.name = "社会科学";
        region8.eName = "Social Sciences";
        subjects.add(region8);

        // Created last in the method even though its suffix is 3, so it ends up as the final
        // element, at index 8.
        ChooseDistrictItem region3 = new ChooseDistrictItem();
        region3.name = "贸易与金融";
        region3.eName = "Trades and Personal Services";
        subjects.add(region3);
    }

    /**
     * Builds 8 entries: 不限 plus seven tests. Each test has name and eName set to the same string,
     * so either field can be shown. The list stays in insertion order.
     */
    private static void initTests() {
        ChooseDistrictItem allItem = new ChooseDistrictItem();
        allItem.name = "不限";
        allItem.eName = "";
        tests.add(allItem);


        ChooseDistrictItem region1 = new ChooseDistrictItem();
        region1.name = "AEAS";
        region1.eName = "AEAS";
        tests.add(region1);

        ChooseDistrictItem region2 = new ChooseDistrictItem();
        region2.name = "IELTS";
        region2.eName = "IELTS";
        tests.add(region2);

        ChooseDistrictItem region3= new ChooseDistrictItem();
        region3.name = "ISEE";
        region3.eName = "ISEE";
        tests.add(region3);

        ChooseDistrictItem region4 = new ChooseDistrictItem();
        region4.name = "SSAT";
        region4.eName = "SSAT";
        tests.add(region4);

        ChooseDistrictItem region5 = new ChooseDistrictItem();
        region5.name = "SLEP";
        region5.eName = "SLEP";
        tests.add(region5);

        ChooseDistrictItem region6 = new ChooseDistrictItem();
        region6.name = "TOEFL";
        region6.eName = "TOEFL";
        tests.add(region6);

        ChooseDistrictItem region7 = new ChooseDistrictItem();
        region7.name = "TOEFL JUNIOR";
        region7.eName = "TOEFL JUNIOR";
        tests.add(region7);
    }

    /**
     * Builds 11 entries: 不限 followed by grades 3 through 12 in ascending order. Every eName is
     * empty. compareByEnglishName would rank all of them equal, so the list relies purely on
     * insertion order.
     */
    private static void initGrades() {

        ChooseDistrictItem allItem = new ChooseDistrictItem();
        allItem.name = "不限";
        allItem.eName = "";
        grades.add(allItem);

        ChooseDistrictItem region1 = new ChooseDistrictItem();
        region1.name = "3年级";
        region1.eName = "";
        grades.add(region1);

        ChooseDistrictItem region2 = new ChooseDistrictItem();
        region2.name = "4年级";
        region2.eName = "";
        grades.add(region2);

        ChooseDistrictItem region3 = new ChooseDistrictItem();
        region3.name = "5年级";
        region3.eName = "";
        grades.add(region3);

        ChooseDistrictItem region4 = new ChooseDistrictItem();
        region4.name = "6年级";
        region4.eName = "";
        grades.add(region4);

        ChooseDistrictItem region5 = new ChooseDistrictItem();
        region5.name = "7年级";
        region5.eName = "";
        grades.add(region5);

        ChooseDistrictItem region6 = new ChooseDistrictItem();
        region6.name = "8年级";
        region6.eName = "";
        grades.add(region6);

        ChooseDistrictItem region7 = new ChooseDistrictItem();
        region7.name = "9年级";
        region7.eName = "";
        grades.add(region7);

        ChooseDistrictItem region8 = new ChooseDistrictItem();
        region8.name = "10年级";
        region8.eName = "";
        grades.add(region8);

        ChooseDistrictItem region9 = new ChooseDistrictItem();
        region9.name = "11年级";
        region9.eName = "";
        grades.add(region9);

        ChooseDistrictItem region10 = new ChooseDistrictItem();
        region10.name = "12年级";
        region10.eName = "";
        grades.add(region10);
    }


    /**
     * Fills regions group by group in a fixed order. First comes the 不限 entry for countryId "0",
     * then four US groups appended by four calls, then groups for countryId "1", "3" and "2", in
     * that order. Each US group is sorted only within itself, so the full list is not
     * alphabetical. For example, Alaska follows Virginia because the initPacificStates group is
     * appended after the initAtlanticStates group.
     */
    private static void initRegions() {
        ChooseDistrictItem allItem = new ChooseDistrictItem();
        allItem.name = "不限";
        allItem.eName = "";
        // Added before any state group, so it is the first region overall and the head of the
        // countryId "0" block.
        allItem.countryId = "0";
        regions.add(allItem);
        // The order of these four calls sets the order of the groups in regions. Swapping two
        // calls moves a whole block of states but leaves each block internally sorted.
        ChooseOptions.initAtlanticStates();
        ChooseOptions.initPacificStates();
        ChooseOptions.initMountainStates();
        ChooseOptions.initMidwestStates();


        // The countryId "1" group begins right after the last initMidwestStates entry. Its four
        // regions are not sorted and keep insertion order.
        ChooseDistrictItem allItemUK = new ChooseDistrictItem();
        allItemUK.name = "不限";
        allItemUK.eName = "";
        allItemUK.countryId = "1";
        regions.add(allItemUK);
        ChooseDistrictItem regionUK1 = new ChooseDistrictItem();
        regionUK1.name = "英格兰";
        regionUK1.eName = "England";
        regionUK1.countryId = "1";
        regions.add(regionUK1);

        ChooseDistrictItem regionUK2 = new ChooseDistrictItem();
        regionUK2.name = "威尔士";
        regionUK2.eName = "Wales";
        regionUK2.countryId = "1";
        regions.add(regionUK2);

        ChooseDistrictItem regionUK3 = new ChooseDistrictItem();
        regionUK3.name = "苏格兰";
        regionUK3.eName = "Scotland";
        regionUK3.countryId = "1";
        regions.add(regionUK3);

        ChooseDistrictItem regionUK4 = new ChooseDistrictItem();
        regionUK4.name = "北爱尔兰";
        regionUK4.eName = "North Ireland";
        regionUK4.countryId = "1";
        regions.add(regionUK4);

        // The countryId "3" group is inserted before the countryId "2" group. Group order in
        // regions therefore does not follow countryId order.
        ChooseDistrictItem allItemAust = new ChooseDistrictItem();
        allItemAust.name = "不限";
        allItemAust.eName = "";
        allItemAust.countryId = "3";
        regions.add(allItemAust);
        ChooseDistrictItem regionAust1 = new ChooseDistrictItem();
        regionAust1.name = "昆士兰";
        regionAust1.eName = "Queensland";
        regionAust1.countryId = "3";
        regions.add(regionAust1);

        ChooseDistrictItem regionAust2 = new ChooseDistrictItem();
        regionAust2.name = "新南威尔士";
        regionAust2.eName = "New South Wales";
        regionAust2.countryId = "3";
        regions.add(regionAust2);

        ChooseDistrictItem regionAust3 = new ChooseDistrictItem();
        regionAust3.name = "维多利亚";
        regionAust3.eName = "Victoria";
        regionAust3.countryId = "3";
        regions.add(regionAust3);

        ChooseDistrictItem regionAust4 = new ChooseDistrictItem();
        regionAust4.name = "南澳大利亚";
        regionAust4.eName = "South Australia";
        regionAust4.countryId = "3";
        regions.add(regionAust4);

        ChooseDistrictItem regionAust5 = new ChooseDistrictItem();
        regionAust5.name = "西澳大利亚";
        regionAust5.eName = "Western Australia";
        regionAust5.countryId = "3";
        regions.add(regionAust5);

        // This eName starts in lower case. That does not matter for order, because this group is
        // never sorted, and compareByEnglishName ignores case anyway.
        ChooseDistrictItem regionAust6 = new ChooseDistrictItem();
        regionAust6.name = "塔斯马尼亚";
        regionAust6.eName = "tasmania";
        regionAust6.countryId = "3";
        regions.add(regionAust6);

        ChooseDistrictItem regionAust7 = new ChooseDistrictItem();
        regionAust7.name = "澳大利亚首都特区";
        regionAust7.eName = "Australian Capital Territory";
        regionAust7.countryId = "3";
        regions.add(regionAust7);

        ChooseDistrictItem regionAust8 = new ChooseDistrictItem();
        regionAust8.name = "北领地";
        regionAust8.eName = "Northern Territory";
        regionAust8.countryId = "3";
        regions.add(regionAust8);

        // The countryId "2" group is last in regions. Its thirteen entries keep insertion order
        // because no sort is applied to them.
        ChooseDistrictItem allItemCanada = new ChooseDistrictItem();
        allItemCanada.name = "不限";
        allItemCanada.eName = "";
        allItemCanada.countryId = "2";
        regions.add(allItemCanada);
        ChooseDistrictItem regionCanada1 = new ChooseDistrictItem();
        regionCanada1.name = "阿尔伯塔省";
        regionCanada1.eName = "Alberta";
        regionCanada1.countryId = "2";
        regions.add(regionCanada1);

        ChooseDistrictItem regionCanada2 = new ChooseDistrictItem();
        regionCanada2.name = "不列颠哥伦比亚省";
        regionCanada2.eName = "British Columbia";
        regionCanada2.countryId = "2";
        regions.add(regionCanada2);

        ChooseDistrictItem regionCanada3 = new ChooseDistrictItem();
        regionCanada3.name = "马尼托巴省";
        regionCanada3.eName = "Manitoba";
        regionCanada3.countryId = "2";
        regions.add(regionCanada3);

        ChooseDistrictItem regionCanada4 = new ChooseDistrictItem();
        regionCanada4.name = "纽芬兰与拉布拉多";
        regionCanada4.eName = "New Foundland and Labrador";
        regionCanada4.countryId = "2";
        regions.add(regionCanada4);

        ChooseDistrictItem regionCanada5 = new ChooseDistrictItem();
        regionCanada5.name = "新不伦瑞克省";
        regionCanada5.eName = "Nouveau-Brunswick";
        regionCanada5.countryId = "2";
        regions.add(regionCanada5);

        ChooseDistrictItem regionCanada6 = new ChooseDistrictItem();
        regionCanada6.name = "西北领地";
        regionCanada6.eName = "Northwest Territories";
        regionCanada6.countryId = "2";
        regions.add(regionCanada6);

        ChooseDistrictItem regionCanada7 = new ChooseDistrictItem();
        regionCanada7.name = "新斯科舍省";
        regionCanada7.eName = "Nova Scotia";
        regionCanada7.countryId = "2";
        regions.add(regionCanada7);

        ChooseDistrictItem regionCanada8 = new ChooseDistrictItem();
        regionCanada8.name = "努纳武特省";
        regionCanada8.eName = "Iqaluit";
        regionCanada8.countryId = "2";
        regions.add(regionCanada8);

        ChooseDistrictItem regionCanada9 = new ChooseDistrictItem();
        regionCanada9.name = "安大略省";
        regionCanada9.eName = "Ontario";
        regionCanada9.countryId = "2";
        regions.add(regionCanada9);

        ChooseDistrictItem regionCanada10 = new ChooseDistrictItem();
        regionCanada10.name = "爱德华王子岛";
        regionCanada10.eName = "Prince Edward Island";
        regionCanada10.countryId = "2";
        regions.add(regionCanada10);

        ChooseDistrictItem regionCanada11 = new ChooseDistrictItem();
        regionCanada11.name = "魁北克省";
        regionCanada11.eName = "Quebec";
        regionCanada11.countryId = "2";
        regions.add(regionCanada11);

        ChooseDistrictItem regionCanada12 = new ChooseDistrictItem();
        regionCanada12.name = "萨斯喀彻温省";
        regionCanada12.eName = "Saskatchewan";
        regionCanada12.countryId = "2";
        regions.add(regionCanada12);

        ChooseDistrictItem regionCanada13 = new ChooseDistrictItem();
        regionCanada13.name = "育空";
        regionCanada13.eName = "Yukon";
        regionCanada13.countryId = "2";
        regions.add(regionCanada13);
    }

    /**
     * Collects 14 states with countryId "0" into a local list, sorts it by eName and appends it.
     * After sorting, the group runs Arkansas, Illinois, Indiana, Iowa, Kentucky, Michigan,
     * Minnesota, Missouri, Montana, North Dakota, Ohio, Tennessee, West Virginia, Wisconsin. For
     * example, Illinois precedes Indiana because 'l' sorts before 'n'.
     */
    private static void initMidwestStates() {
        // Sorting a local list confines the sort to this group. Sorting regions itself would also
        // reorder earlier groups and pull every 不限 entry to the front, because an empty eName
        // compares lowest.
        List<ChooseDistrictItem> regionItems = new ArrayList<ChooseDistrictItem>();
        ChooseDistrictItem regionItem63 = new ChooseDistrictItem();
        regionItem63.name = "蒙他拿州";
        regionItem63.eName = "Montana";
        regionItem63.countryId = "0";
        regionItems.add(regionItem63);
        ChooseDistrictItem regionItem32 = new ChooseDistrictItem();
        regionItem32.name = "北达科他州";
        regionItem32.eName = "North Dakota";
        regionItem32.countryId = "0";
        regionItems.add(regionItem32);
        ChooseDistrictItem regionItem6 = new ChooseDistrictItem();
        regionItem6.name = "明尼苏达州";
        regionItem6.eName = "Minnesota";
        regionItem6.countryId = "0";
        regionItems.add(regionItem6);
        ChooseDistrictItem regionItem7 = new ChooseDistrictItem();
        regionItem7.name = "威斯康星州";
        regionItem7.eName = "Wisconsin";
        regionItem7.countryId = "0";
        regionItems.add(regionItem7);
        ChooseDistrictItem regionItem4 = new ChooseDistrictItem();
        regionItem4.name = "密歇根州";
        regionItem4.eName = "Michigan";
        regionItem4.countryId = "0";
        regionItems.add(regionItem4);
        ChooseDistrictItem regionItem12 = new ChooseDistrictItem();
        regionItem12.name = "艾奥瓦州";
        regionItem12.eName = "Iowa";
        regionItem12.countryId = "0";
        regionItems.add(regionItem12);
        ChooseDistrictItem regionItem40 = new ChooseDistrictItem();
        regionItem40.name = "密苏里州";
        regionItem40.eName = "Missouri";
        regionItem40.countryId = "0";
        regionItems.add(regionItem40);
        ChooseDistrictItem regionItem3 = new ChooseDistrictItem();
        regionItem3.name = "阿肯色州";
        regionItem3.eName = "Arkansas";
        regionItem3.countryId = "0";
        regionItems.add(regionItem3);
        ChooseDistrictItem regionItem14 = new ChooseDistrictItem();
        regionItem14.name = "伊利诺伊州";
        regionItem14.eName = "Illinois";
        regionItem14.countryId = "0";
        regionItems.add(regionItem14);
        ChooseDistrictItem regionItem15 = new ChooseDistrictItem();
        regionItem15.name = "印第安纳州";
        regionItem15.eName = "Indiana";
        regionItem15.countryId = "0";
        regionItems.add(regionItem15);
        ChooseDistrictItem regionItem17 = new ChooseDistrictItem();
        regionItem17.name = "肯塔基州";
        regionItem17.eName = "Kentucky";
        regionItem17.countryId = "0";
        regionItems.add(regionItem17);
        ChooseDistrictItem regionItem19 = new ChooseDistrictItem();
        regionItem19.name = "田纳西州";
        regionItem19.eName = "Tennessee";
        regionItem19.countryId = "0";
        regionItems.add(regionItem19);
        ChooseDistrictItem regionItem10 = new ChooseDistrictItem();
        regionItem10.name = "俄亥俄州";
        regionItem10.eName = "Ohio";
        regionItem10.countryId = "0";
        regionItems.add(regionItem10);
        ChooseDistrictItem regionItem29 = new ChooseDistrictItem();
        regionItem29.name = "西弗吉尼亚州";
        regionItem29.eName = "West Virginia";
        regionItem29.countryId = "0";
        regionItems.add(regionItem29);
        // Collections.sort is stable and orders the entries with a fresh comparator instance. The
        // variable names play no part in the result.
        Collections.sort(regionItems, new ChooseOptions());
        // Appended after the initMountainStates group, making this the last US block before the
        // countryId "1" 不限 entry.
        regions.addAll(regionItems);
    }

    /**
     * Collects 11 states with countryId "0", sorts them by eName and appends them. The result runs
     * Arizona, Colorado, Idaho, Kansas, Nebraska, Nevada, New Mexico, Oklahoma, South Dakota,
     * Utah, Wyoming. For example, Nevada precedes New Mexico because the third letters compare 'v'
     * before 'w'.
     */
    private static void initMountainStates() {
        List<ChooseDistrictItem> regionItems = new ArrayList<ChooseDistrictItem>();
        ChooseDistrictItem regionItem16 = new ChooseDistrictItem();
        regionItem16.name = "爱达荷州";
        regionItem16.eName = "Idaho";
        regionItem16.countryId = "0";
        regionItems.add(regionItem16);
        ChooseDistrictItem regionItem30 = new ChooseDistrictItem();
        regionItem30.name = "内华达州";
        regionItem30.eName = "Nevada";
        regionItem30.countryId = "0";
        regionItems.add(regionItem30);
        ChooseDistrictItem regionItem1 = new ChooseDistrictItem();
        regionItem1.name = "亚利桑那州";
        regionItem1.eName = "Arizona";
        regionItem1.countryId = "0";
        regionItems.add(regionItem1);
        ChooseDistrictItem regionItem9 = new ChooseDistrictItem();
        regionItem9.name = "犹他州";
        regionItem9.eName = "Utah";
        regionItem9.countryId = "0";
        regionItems.add(regionItem9);
        ChooseDistrictItem regionItem8 = new ChooseDistrictItem();
        regionItem8.name = "怀俄明州";
        regionItem8.eName = "Wyoming";
        regionItem8.countryId = "0";
        regionItems.add(regionItem8);
        ChooseDistrictItem regionItem5 = new ChooseDistrictItem();
        regionItem5.name = "科罗拉多州";
        regionItem5.eName = "Colorado";
        regionItem5.countryId = "0";
        regionItems.add(regionItem5);
        ChooseDistrictItem regionItem25 = new ChooseDistrictItem();
        regionItem25.name = "新墨西哥州";
        regionItem25.eName = "New Mexico";
        regionItem25.countryId = "0";
        regionItems.add(regionItem25);
        ChooseDistrictItem regionItem24 = new ChooseDistrictItem();
        regionItem24.name = "俄克拉荷马州";
        regionItem24.eName = "Oklahoma";
        regionItem24.countryId = "0";
        regionItems.add(regionItem24);
        ChooseDistrictItem regionItem13 = new ChooseDistrictItem();
        regionItem13.name = "堪萨斯州";
        regionItem13.eName = "Kansas";
        regionItem13.countryId = "0";
        regionItems.add(regionItem13);
        ChooseDistrictItem regionItem22 = new ChooseDistrictItem();
        regionItem22.name = "内布拉斯加州";
        regionItem22.eName = "Nebraska";
        regionItem22.countryId = "0";
        regionItems.add(regionItem22);
        ChooseDistrictItem regionItem33 = new ChooseDistrictItem();
        regionItem33.name = "南达科他州";
        regionItem33.eName = "South Dakota";
        regionItem33.countryId = "0";
        regionItems.add(regionItem33);
        // The sort happens before addAll, so only these 11 entries are reordered.
        Collections.sort(regionItems, new ChooseOptions());
        regions.addAll(regionItems);
    }

    /**
     * Collects 5 states with countryId "0". After the sort they run Alaska, California, Hawaii,
     * Oregon, Washington.
     */
    private static void initPacificStates() {
        List<ChooseDistrictItem> regionItems = new ArrayList<ChooseDistrictItem>();
        ChooseDistrictItem regionItem4 = new ChooseDistrictItem();
        regionItem4.name = "加利福尼亚州";
        regionItem4.eName = "California";
        regionItem4.countryId = "0";
        regionItems.add(regionItem4);
        ChooseDistrictItem regionItem28 = new ChooseDistrictItem();
        regionItem28.name = "俄勒冈州";
        regionItem28.eName = "Oregon";
        regionItem28.countryId = "0";
        regionItems.add(regionItem28);
        ChooseDistrictItem regionItem45 = new ChooseDistrictItem();
        regionItem45.name = "华盛顿州";
        regionItem45.eName = "Washington";
        regionItem45.countryId = "0";
        regionItems.add(regionItem45);
        ChooseDistrictItem regionItem11 = new ChooseDistrictItem();
        regionItem11.name = "夏威夷州";
        regionItem11.eName = "Hawaii";
        regionItem11.countryId = "0";
        regionItems.add(regionItem11);
        // Added last, but it moves to the front after sorting because "Alaska" compares lowest in
        // this group.
        ChooseDistrictItem regionItem00 = new ChooseDistrictItem();
        regionItem00.name = "阿拉斯加州";
        regionItem00.eName = "Alaska";
        regionItem00.countryId = "0";
        regionItems.add(regionItem00);
        Collections.sort(regionItems, new ChooseOptions());
        regions.addAll(regionItems);
    }

    /**
     * Collects 20 states with countryId "0", sorts them by eName and appends them right after the
     * leading 不限 entry. The result starts Alabama, Connecticut, Delaware, Florida and ends Texas,
     * Vermont, Virginia. Maine, Maryland, Massachusetts and Mississippi come out in that order
     * because their second and third letters decide each comparison.
     */
    private static void initAtlanticStates() {
        List<ChooseDistrictItem> regionItems = new ArrayList<ChooseDistrictItem>();
        ChooseDistrictItem regionItem0 = new ChooseDistrictItem();
        regionItem0.name = "阿拉巴马州";
        regionItem0.eName = "Alabama";
        regionItem0.countryId = "0";
        regionItems.add(regionItem0);
        ChooseDistrictItem regionItem10 = new ChooseDistrictItem();
        regionItem10.name = "佛罗里达州";
        regionItem10.eName = "Florida";
        regionItem10.countryId = "0";
        regionItems.add(regionItem10);
        ChooseDistrictItem regionItem11 = new ChooseDistrictItem();
        regionItem11.name = "佐治亚州";
        regionItem11.eName = "Georgia";
        regionItem11.countryId = "0";
        regionItems.add(regionItem11);
        ChooseDistrictItem regionItem18 = new ChooseDistrictItem();
        regionItem18.name = "路易斯安那州";
        regionItem18.eName = "Louisiana";
        regionItem18.countryId = "0";
        regionItems.add(regionItem18);
        ChooseDistrictItem regionItem27 = new ChooseDistrictItem();
        regionItem27.name = "密西西比州";
        regionItem27.eName = "Mississippi";
        regionItem27.countryId = "0";
        regionItems.add(regionItem27);
        ChooseDistrictItem regionItem33 = new ChooseDistrictItem();
        regionItem33.name = "北卡罗来纳州";
        regionItem33.eName = "North Carolina";
        regionItem33.countryId = "0";
        regionItems.add(regionItem33);
        ChooseDistrictItem regionItem41 = new ChooseDistrictItem();
        regionItem41.name = "南卡罗来纳州";
        regionItem41.eName = "South Carolina";
        regionItem41.countryId = "0";
        regionItems.add(regionItem41);
        ChooseDistrictItem regionItem39 = new ChooseDistrictItem();
        regionItem39.name = "宾夕法尼亚州";
        regionItem39.eName = "Pennsylvania";
        regionItem39.countryId = "0";
        regionItems.add(regionItem39);
        // After the sort, this entry lands after New Jersey. The strings share "New " and then
        // compare 'y' against 'j', giving a positive result, so New Jersey comes first.
        ChooseDistrictItem regionItem31 = new ChooseDistrictItem();
        regionItem31.name = "纽约";
        regionItem31.eName = "New York";
        regionItem31.countryId = "0";
        regionItems.add(regionItem31);
        ChooseDistrictItem regionItem46 = new ChooseDistrictItem();
        regionItem46.name = "佛蒙特州";
        regionItem46.eName = "Vermont";
        regionItem46.countryId = "0";
        regionItems.add(regionItem46);
        ChooseDistrictItem regionItem43 = new ChooseDistrictItem();
        regionItem43.name = "得克萨斯州";
        regionItem43.eName = "Texas";
        regionItem43.countryId = "0";
        regionItems.add(regionItem43);
        ChooseDistrictItem regionItem45 = new ChooseDistrictItem();
        regionItem45.name = "弗吉尼亚州";
        regionItem45.eName = "Virginia";
        regionItem45.countryId = "0";
        regionItems.add(regionItem45);
        ChooseDistrictItem regionItem20 = new ChooseDistrictItem();
        regionItem20.name = "马里兰州";
        regionItem20.eName = "Maryland";
        regionItem20.countryId = "0";
        regionItems.add(regionItem20);
        ChooseDistrictItem regionItem9 = new ChooseDistrictItem();
        regionItem9.name = "特拉华州";
        regionItem9.eName = "Delaware";
        regionItem9.countryId = "0";
        regionItems.add(regionItem9);
        ChooseDistrictItem regionItem32 = new ChooseDistrictItem();
        regionItem32.name = "新泽西州";
        regionItem32.eName = "New Jersey";
        regionItem32.countryId = "0";
        regionItems.add(regionItem32);
        ChooseDistrictItem regionItem7 = new ChooseDistrictItem();
        regionItem7.name = "康涅狄格州";
        regionItem7.eName = "Connecticut";
        regionItem7.countryId = "0";
        regionItems.add(regionItem7);
        ChooseDistrictItem regionItem37 = new ChooseDistrictItem();
        regionItem37.name = "罗得岛州";
        regionItem37.eName = "Rhode Island";
        regionItem37.countryId = "0";
        regionItems.add(regionItem37);
        ChooseDistrictItem regionItem21 = new ChooseDistrictItem();
        regionItem21.name = "马萨诸塞州";
        regionItem21.eName = "Massachusetts";
        regionItem21.countryId = "0";
        regionItems.add(regionItem21);
        ChooseDistrictItem regionItem28 = new ChooseDistrictItem();
        regionItem28.name = "新罕布什尔州";
        regionItem28.eName = "New Hampshire";
        regionItem28.countryId = "0";
        regionItems.add(regionItem28);
        ChooseDistrictItem regionItem19 = new ChooseDistrictItem();
        regionItem19.name = "缅因州";
        regionItem19.eName = "Maine";
        regionItem19.countryId = "0";
        regionItems.add(regionItem19);
        // This sort gives the same result no matter which order the add calls above use.
        Collections.sort(regionItems, new ChooseOptions());
        ChooseOptions.regions.addAll(regionItems);
    }

    /**
     * Returns a negative, zero or positive int by comparing the two eName strings character by
     * character with case ignored. For example, "Alabama" against "Florida" is negative, because
     * 'a' sorts before 'f'. An empty eName sorts before any non-empty one, and a null eName on o1
     * throws NullPointerException.
     */
    public int compareByEnglishName(ChooseDistrictItem o1, ChooseDistrictItem o2) {
        return o1.eName.compareToIgnoreCase(o2.eName);
    }

    /**
     * Delegates to compareByEnglishName after casting both arguments. This is the method
     * Collections.sort calls in each state builder.
     */
    @Override
    public int compare(Object o1, Object o2) {
        return this.compareByEnglishName((ChooseDistrictItem) o1, (ChooseDistrictItem) o2);
    }
}
