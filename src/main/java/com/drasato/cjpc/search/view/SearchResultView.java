/*
 * Row view for one school search result. bindItem fills the logo, names, ranking and a second stat
 * line whose content depends on a user preference. updateSelection separately shows or hides a
 * select mark based on a list of chosen uuids. Both assume inflation has finished, because the
 * child views are looked up in onFinishInflate.
 */
package com.drasato.cjpc.search.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.utils.SpanUtils;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;
import com.drasato.cjpc.search.model.SearchResultItem;

import java.util.List;

public class SearchResultView extends RelativeLayout {
    private SearchResultItem item;
    private RoundImageView schoolLogo;
    private ImageView selectIcon;
    private List<String> selectedUuids;
    private TextView cnameView;
    private TextView enameView;
    private TextView rankingView;
    private TextView tuitionView;
    private TextView locationView;
    private boolean selectable;
    private Context context;

    public SearchResultView(Context context) {
        super(context);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        schoolLogo = (RoundImageView) findViewById(R.id.iv_school_logo);
        selectIcon = (ImageView) findViewById(R.id.iv_select);
        cnameView = (TextView) findViewById(R.id.tv_school_cname);
        enameView = (TextView) findViewById(R.id.tv_school_ename);
        rankingView = (TextView) findViewById(R.id.tv_school_ranking);
        tuitionView = (TextView) findViewById(R.id.tv_school_tuition);
        locationView = (TextView) findViewById(R.id.tv_location);
    }

    /**
     * A null item leaves every child view untouched. The context argument is stored and used for
     * the preference lookup and span highlighting.
     */
    public void bindItem(SearchResultItem item, Context context) {
        this.item = item;
        this.context = context;
        if (this.item != null) {
            ImageLoader.getInstance().displayImage(schoolLogo, item.schoolLogo, R.drawable.ph_topic_170_170);

            // Empty or null names become empty strings, so setText never receives null.
            String cname = TextUtils.isEmpty(item.schoolName)?"":item.schoolName;
            String ename = TextUtils.isEmpty(item.schoolTranslation)?"":item.schoolTranslation;
            cnameView.setText(cname);
            enameView.setText(ename);

            // Empty ranking and tuition show as "--".
            String ranking = TextUtils.isEmpty(item.rankNo) ? "--" : item.rankNo;
            String tuition = TextUtils.isEmpty(item.costLimit) ? "--" : item.costLimit;
            // The rate gets a percent sign only when it lacks one: "35" becomes "35%", "35%" stays
            // as it is, and an empty rate becomes "--" with no sign.
            String rate = TextUtils.isEmpty(item.admissionRate) ? "--" : (String.valueOf(item.admissionRate) + (item.admissionRate.contains("%")?"":"%"));
            // The fixed location label is always set, with the state name appended only when
            // present.
            String location = TextUtils.isEmpty(item.stateChn)?"所在地区：":"所在地区："+item.stateChn;

            // Each formatted string embeds its value, and SpanUtils.highlightText then colors that
            // value within the full text using the secondary app color. The ranking passes 16 as
            // the last argument, while the second line passes 0.
            String rankingRaw = String.format(getResources().getString(R.string.searchresult_ranking), ranking);
            // A preference value of "0" selects the tuition format; any other value selects the
            // acceptance-rate format. The preference is read again below, and both reads must
            // agree so the text matches the location visibility.
            String tuitionRaw = UserPrefs.getInstance(context).getSchoolMomentType().equals("0") ? String.format(getResources().getString(R.string.searchresult_tuition), tuition) : String.format(getResources().getString(R.string.searchresult_acceptance_rate), rate);
            SpannableString rankingSpannableString = new SpannableString(rankingRaw);
            SpannableString tuitionSpannableString = new SpannableString(tuitionRaw);
            SpannableString spannable = SpanUtils.highlightText(context, rankingSpannableString, ranking, getResources().getColor(R.color.app_color_secondary), 16);
            // In "0" mode the location is hidden and the tuition is highlighted. Otherwise the
            // location is shown and the rate is highlighted instead.
            if (UserPrefs.getInstance(context).getSchoolMomentType().equals("0")) {
                locationView.setVisibility(GONE);
                tuitionSpannableString = SpanUtils.highlightText(context, tuitionSpannableString, tuition, getResources().getColor(R.color.app_color_secondary), 0);
            } else {
                locationView.setVisibility(VISIBLE);
                locationView.setText(location);
                tuitionSpannableString = SpanUtils.highlightText(context, tuitionSpannableString, rate, getResources().getColor(R.color.app_color_secondary), 0);
            }
            rankingView.setText(spannable);
            tuitionView.setText(tuitionSpannableString);
        }
    }


    /**
     * item must be non-null, since its uuid is read first. When selectable is false, the mark is
     * hidden whatever the list holds. Otherwise it shows the selected image only if the list is
     * non-null and contains the uuid. The list is stored by reference.
     */
    public void updateSelection(SearchResultItem item, Context context, List<String> defaultSelection, boolean selectable) {
        final String uuid = item.uuid;
        this.selectable = selectable;
        this.selectedUuids = defaultSelection;
        if (!selectable) {
            selectIcon.setVisibility(GONE);
        } else {
            selectIcon.setVisibility(VISIBLE);
            if (defaultSelection != null && defaultSelection.contains(uuid)) {
                selectIcon.setImageResource(R.drawable.option_selected);
            } else {
                selectIcon.setImageResource(R.drawable.icon_option_unselected);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
