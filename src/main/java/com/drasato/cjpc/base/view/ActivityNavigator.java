/*
 * Static helpers, with no state, that each build an Intent for one screen, add the extras that
 * screen takes, and start it. Most take an Activity. showImages and openUserHome accept any
 * Context and add FLAG_ACTIVITY_NEW_TASK when it is not an Activity. The login flow comes in here
 * too: the post-login and post-guide exits lead to toHome, while navigate reads the saved guide
 * step and picks a guide screen or home. List arguments are copied into new ArrayLists because
 * putStringArrayListExtra only takes an ArrayList.
 */
package com.drasato.cjpc.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drasato.cjpc.common.byakugallery.ui.ImagePagerActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.other.activity.GuideUserChooseActivity;
import com.drasato.cjpc.other.activity.GuideUserChooseTopicActivity;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.my.activity.MyFriendsActivity;
import com.drasato.cjpc.other.activity.CampusImpressionActivity;
import com.drasato.cjpc.other.activity.ForgetPasswordActivity;
import com.drasato.cjpc.other.activity.ModifyAccountInfoActivity;
import com.drasato.cjpc.other.activity.ModifyAccountInfoSexActivity;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.activity.RegisterActivity;
import com.drasato.cjpc.other.activity.SettingActivity;
import com.drasato.cjpc.topic.activity.HotTopicActivity;

import com.drasato.cjpc.compare.activity.AddCompareActivity;
import com.drasato.cjpc.compare.schoolinfo.SchoolInfoActivity;
import com.drasato.cjpc.detail.activity.SchoolDetailActivity;
import com.drasato.cjpc.search.activity.SearchInputActivity;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;
import com.drasato.cjpc.my.activity.PersonInfoActivity;
import com.drasato.cjpc.studycircle.activity.PicturePickerActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4PersonActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4TopicListActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircleDetailActivity;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.topic.model.Topic;
import com.drasato.cjpc.search.activity.SearchResultActivity;
import com.drasato.cjpc.search.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens: one static method per screen, with the extras the screen reads.
 */
public class ActivityNavigator {

    // ---- pictures ----

    /** Full-screen picture pager (zoom, save to album), starting at index. */
    public static void showImages(Context context, List<String> urls, int index) {
        // The pager gets the URLs under PICURLS and the start position under CURRENT; index is
        // passed as given with no range check, so the caller keeps it within urls.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // A null urls throws NullPointerException here, because the ArrayList copy constructor
        // does not accept null.
        intent.putStringArrayListExtra("PICURLS", new ArrayList<String>(urls));
        intent.putExtra("CURRENT", index);
        // Starting an activity from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- home ----

    /** The home screen (MainActivity2); an open one is brought to the front, the screens above it close. */
    public static void toHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity2.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity2 in the task, and
        // SINGLE_TOP hands that instance the intent instead of making a new one. For a stack of
        // Home, Detail and Login, calling this from Login leaves just Home; with no home in the
        // stack, a new one is started on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** After logging in: home. */
    public static void openAfterLogin(Activity activity) {
        // Both this and startHomeActivity go through toHome, so they get the same flags and the
        // same clearing of the stack.
        toHome(activity);
    }

    /** After the last guide step (topics chosen): home. */
    public static void startHomeActivity(Activity activity) {
        toHome(activity);
    }

    /** After the school-stage guide step: the next screen by the user's step. */
    public static void startMainActivity(Activity activity) {
        // Hands over to navigate, so the saved step, not the screen that called, decides what
        // opens next.
        navigate(activity);
    }

    /**
     * By the logged-in user's guide step: "0" (or none) the school-stage guide, "1" the topics
     * guide, "2" home.
     */
    public static void navigate(Activity activity) {
        // Reads the saved login on every call. A missing login, respObject or user leaves step
        // null, which falls to the last branch.
        LoginUserDto login = LoginSession.loadLoginUser(activity);
        String step = login == null || login.respObject == null || login.respObject.user == null
                ? null : login.respObject.user.step;
        // The constant is compared first so a null step is just unequal. For example, "1" opens
        // the topics guide, while null, "0" or any other value such as "3" opens the school-stage
        // guide.
        if ("2".equals(step)) {
            toHome(activity);
        } else if ("1".equals(step)) {
            // Unlike toHome, the guide screens start with no flags, and this method does not
            // finish the caller.
            activity.startActivity(new Intent(activity, GuideUserChooseTopicActivity.class));
        } else {
            activity.startActivity(new Intent(activity, GuideUserChooseActivity.class));
        }
    }

    // ---- account ----

    /** The landing page (login or register). */
    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LandingPageActivity.class));
    }

    /** A page of OtherActivity: 1 login, 2 register, 3 find password, 5 change password, 7 account info, 8 feedback, 9 version, 10 favourites, 11 history, 12 notice settings. */
    public static void toPage(Activity activity, int typeId) {
        Intent intent = new Intent(activity, OtherActivity.class);
        // typeId is passed through unchecked; OtherActivity decides what each value shows.
        intent.putExtra("typeId", typeId);
        activity.startActivity(intent);
    }

    /** Register by phone. */
    public static void toRegister(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    /** After signing up: the first guide step (school stage). */
    public static void startNextActivity(Activity activity) {
        // Unlike navigate, this ignores the saved step and always opens the school-stage guide.
        activity.startActivity(new Intent(activity, GuideUserChooseActivity.class));
    }

    /** The Me tab's right head-bar button: settings. */
    public static void openHeadbarRightPage(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    public static void openForgetPassword(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }

    /** Edits one text field of the account ("title" names it, "content" is its current value). */
    public static void openEditPage(Activity activity, String title, String content) {
        Intent intent = new Intent(activity, ModifyAccountInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /** Picks the sex of the account; the screen reads it under the same (blank) key. */
    public static void openSexPage(Activity activity, String sex) {
        Intent intent = new Intent(activity, ModifyAccountInfoSexActivity.class);
        intent.putExtra("", sex);
        activity.startActivity(intent);
    }

    // ---- social: friends, topics, schools to pick for a post ----

    /** A user's friends; type 1 picks one for a new post (answered by ItemSelectEvent 1). */
    public static void toFriends(Activity activity, int type, String userId, String userName) {
        Intent intent = new Intent(activity, MyFriendsActivity.class);
        // MyFriendsActivity gets type, userId and userName, the same three keys toTopics sends to
        // HotTopicActivity.
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);
    }

    /** Topics: a user's (type 1) or all, to pick one for a new post (type 0, ItemSelectEvent 2). */
    public static void toTopics(Activity activity, int type, String userId, String userName) {
        Intent intent = new Intent(activity, HotTopicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);
    }

    /** Picks a school for a new post (answered by ItemSelectEvent 3). */
    public static void startSchoolSelect(Activity activity) {
        activity.startActivity(new Intent(activity, CampusImpressionActivity.class));
    }

    /** A post's detail; type is the list it was opened from, sent back in BlogUpdateEvent. */
    public static void openStudyCircleDetail(Activity activity, String blogId, StudyCircleItem item, int type) {
        Intent intent = new Intent(activity, StudyCircleDetailActivity.class);
        intent.putExtra("id", blogId);
        intent.putExtra("data", item);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /** A topic's page: the topic and its posts. */
    public static void openTopicDetail(Activity activity, Topic topic) {
        Intent intent = new Intent(activity, StudyCircle4TopicListActivity.class);
        intent.putExtra("topic", topic);
        activity.startActivity(intent);
    }

    /** A user's page (name, photo; the user's posts and topics). */
    public static void openUserHome(Context context, String userId) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("userId", userId);
        // Same rule as showImages: a non-Activity context needs a new task to start the screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A user's posts ("<userName>的动态"). */
    public static void toBlogs(Activity activity, String userId, String userName) {
        Intent intent = new Intent(activity, StudyCircle4PersonActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);
    }

    /** Picks pictures for a new post (type 1 takes a photo, 2 chooses from the album); answered by ItemSelectEvent 0. */
    public static void startPicturePicker(Activity activity, List<String> selectedPaths, int type) {
        Intent intent = new Intent(activity, PicturePickerActivity.class);
        // The current selection is copied into an ArrayList for the paths extra, and a null list
        // throws here as in showImages.
        intent.putStringArrayListExtra("paths", new ArrayList<String>(selectedPaths));
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    // ---- school ----

    /** The school search: from_type 0 and 2 open the results, 1 picks a school for the comparison. */
    public static void startSearch(Activity activity, int fromType) {
        Intent intent = new Intent(activity, SearchInputActivity.class);
        intent.putExtra("from_type", fromType);
        activity.startActivity(intent);
    }

    /** Search results: type 0 filters by schoolCountry, 1 by SearchResultActivity.cachedData. */
    public static void openSearchResult(Activity activity, String keyWord, String schoolCountry, int type) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("schoolCountry", schoolCountry);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /** A school's detail. */
    public static void openDetail(Activity activity, String schoolId, boolean needSchoolType) {
        Intent intent = new Intent(activity, SchoolDetailActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("needSchoolType", needSchoolType);
        activity.startActivity(intent);
    }

    /** The comparison list, with the school to add (null: none). */
    public static void toSchoolCompare(Activity activity, SearchResultItem item) {
        Intent intent = new Intent(activity, AddCompareActivity.class);
        intent.putExtra("ITEM", item);
        activity.startActivity(intent);
    }

    /** The comparison of the chosen schools. */
    public static void startCompare(Activity activity, List<String> uuids) {
        Intent intent = new Intent(activity, SchoolInfoActivity.class);
        // The chosen uuids are copied into an ArrayList, the only list type the extra accepts.
        intent.putStringArrayListExtra("uuids", new ArrayList<String>(uuids));
        activity.startActivity(intent);
    }

    /**
     * Posting a moment from a page's script (the advertisement page): the publish screen, with the
     * page's text and school stage (the publish screen itself reads neither). The caller's flag
     * (always false) has no use here.
     */
    public static void openMoment(Activity activity, String content, String schoolMomentType, boolean flag) {
        Intent intent = new Intent(activity, PublishedActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("schoolMomentType", schoolMomentType);
        activity.startActivity(intent);
    }
}
