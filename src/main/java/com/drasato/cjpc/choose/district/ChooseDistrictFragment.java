/*
 * Shows one selectable option list in one of four modes chosen by type: regions of a country,
 * language scores, grades or subjects. It then reports the choice back. The constructor packs
 * type, country id and selection into the arguments and onCreate unpacks them. onCreateView
 * injects the views, and onActivityCreated loads the option lists from ChooseOptions and builds
 * the list. Clicks edit selectedNames; submitting joins the matching items into a display string
 * and a per-type code string, posts both in a ChooseResultEvent and finishes the host activity.
 */
package com.drasato.cjpc.choose.district;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.event.ChooseResultEvent;
import com.drasato.cjpc.choose.adapter.ChooseDistrictAdapter;
import com.drasato.cjpc.choose.data.ChooseOptions;
import com.drasato.cjpc.choose.model.ChooseDistrictItem;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;
import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own list's item clicks; head bar button clicks reach it through onBarBtnClick.
 */
public class ChooseDistrictFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private static final String TAG = ChooseDistrictFragment.class
			.getSimpleName();

	@ViewInject(R.id.headbar)
	private HeadBar mHeadBar;

	@ViewInject(R.id.lv_content)
	private PinnedSectionListView mListView;

	private FragmentActivity mActivity;

	/**
	 * Holds the fragment whose view exists now, set in onCreateView and cleared in onDestroyView.
	 */
	public static ChooseDistrictFragment instance;

	/**
	 * Region entries for every country; setupList keeps only those whose countryId matches.
	 */
	private List<ChooseDistrictItem> regionItems;
	private List<ChooseDistrictItem> languageItems;
	private List<ChooseDistrictItem> abroadGradeItems;
	private List<ChooseDistrictItem> subjectItems;
	private String[] regionNames;
	private Integer[] regionIds;
	private String countryId = "";
	/**
	 * Items of the current mode, matched against selectedNames to build both result strings. For
	 * types 2 to 4, setupList points it at the ChooseOptions list object itself.
	 */
	private List<ChooseDistrictItem> displayItems = new ArrayList<ChooseDistrictItem>();
	/**
	 * Ticked names. Once any click goes through onItemClick, "不限" never shares the list with other
	 * names.
	 */
	private List<String> selectedNames = new ArrayList<String>();
	/**
	 * Scratch lists that getSelectedEnglishNames and getSelectedNames clear and refill on every
	 * call.
	 */
	private List<ChooseDistrictItem> selectedEnglishItems = new ArrayList<ChooseDistrictItem>();
	private List<ChooseDistrictItem> selectedNameItems = new ArrayList<ChooseDistrictItem>();

	private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
	private SimpleSectionedListAdapter headerAdapter;
	private ChooseDistrictAdapter mAdapter;

	/**
	 * Rows in list-view position order, including a blank item at each section header position, so
	 * onItemClick can index it with the raw click position.
	 */
	List<ChooseDistrictItem> listItems = new ArrayList<ChooseDistrictItem>();
	/**
	 * Section titles, used only for country id "0" and paired by index with REGION_IDS.
	 */
	private static final String[] REGION_NAMES = new String[] { "东海岸", "西海岸",
			"西部", "中北部" };
	/**
	 * Base-list positions where each section starts, counted before any header rows are inserted.
	 */
	private static final Integer[] REGION_IDS = new Integer[] { 1, 21, 26, 37 };

	private int type;// 1-地区、2-语言成绩、3-留学年级、4-学科

	/**
	 * Type, id and a copy of selectedNames go into the arguments, which onCreate reads back. Clicks
	 * change that copy in place, so a restored fragment keeps the selection, and the same list is
	 * sent back in the result event.
	 */
	public ChooseDistrictFragment(int type, String id, List<String> selectedNames) {
		this.type = type;
		this.countryId = id;
		this.selectedNames = selectedNames;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("id", id);
		args.putStringArrayList("selectedNames", new ArrayList<String>(selectedNames));
		setArguments(args);
	}

	/**
	 * For the system when it restores the fragment; the values come from the arguments.
	 */
	public ChooseDistrictFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		countryId = getArguments().getString("id");
		selectedNames = getArguments().getStringArrayList("selectedNames");
	}

	/**
	 * setupList reads these arrays, so this must run before it.
	 */
	private void initRegionData() {
		regionNames = REGION_NAMES;
		regionIds = REGION_IDS;
	}

	/**
	 * Sets the title and displayItems for the current type, then wraps the item adapter in a
	 * header adapter. It needs the injected views and the loaded ChooseOptions lists, so it runs
	 * from onActivityCreated.
	 */
	private void setupList() {
		switch (type) {
		case 1:

			// Country ids "0" to "3" get a fixed title. Any other id sets no title here.
			if ("0".equals(countryId)) {
				mHeadBar.setTitle("美国");
			} else if ("1".equals(countryId)) {
				mHeadBar.setTitle("英国");
			} else if ("2".equals(countryId)) {
				mHeadBar.setTitle("加拿大");
			} else if ("3".equals(countryId)) {
				mHeadBar.setTitle("澳大利亚");
			}
			// Keeps this country's regions in their original order, which the section positions
			// below rely on.
			for (int i = 0; i < regionItems.size(); i++) {
				if (countryId.equals(regionItems.get(i).countryId)) {
					displayItems.add(regionItems.get(i));
				}
			}
			break;
		case 2:
			mHeadBar.setTitle(getResources().getString(
					R.string.choose_item_language_achievement));
			// The shared list itself is used, not a filtered copy.
			displayItems = languageItems;
			break;
		case 3:
			mHeadBar.setTitle(getResources().getString(
					R.string.choose_item_abroad_grade));
			displayItems = abroadGradeItems;
			break;
		case 4:
			mHeadBar.setTitle(getResources().getString(
					R.string.choose_item_subjects));
			displayItems = subjectItems;
			break;
		}

		listItems.addAll(displayItems);
		// placeholder items at the section header positions
		if (type == 1 && "0".equals(countryId)) {
			// Each header shifts later rows by one, so the i-th blank goes at REGION_IDS[i] + i,
			// at positions 1, 22, 28 and 40. There must be at least 37 regions before this loop,
			// or add throws IndexOutOfBoundsException.
			for (int i = 0; i < REGION_IDS.length; i++) {
				listItems.add(i == 0 ? REGION_IDS[i] : REGION_IDS[i] + i,
						new ChooseDistrictItem());
			}
		}

		mAdapter = new ChooseDistrictAdapter(mActivity);
		if (type == 1 && "0".equals(countryId)) {
			for (int i = 0; i < regionIds.length; i++) {
				sections.add(new SimpleSectionedListAdapter.Section(regionIds[i], regionNames[i]));
			}
		}

		headerAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter,
				R.layout.list_item_header_choose, R.id.header);
		// Modes other than country "0" get an empty section array, so no headers appear.
		headerAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
		mAdapter.setItems(displayItems);
		mAdapter.setSelectedNames(selectedNames, true);
		mListView.setAdapter(headerAdapter);
		mListView.setOnItemClickListener(this);
	}


	/**
	 * 提交选择
	 */
	private void submitSelection() {

		// Each mode posts the same event shape, with its type as the third argument and the live
		// selection list last. A type outside 1 to 4 posts nothing but still finishes the
		// activity.
		switch (type) {
		case 1:
			EventBus.getDefault().post(new ChooseResultEvent(getSelectedNames(), getSelectedEnglishNames(), 1, selectedNames));
			break;

		case 2:
			EventBus.getDefault().post(new ChooseResultEvent(getSelectedNames(), getSelectedEnglishNames(), 2, selectedNames));
			break;
			
		case 3:
			EventBus.getDefault().post(new ChooseResultEvent(getSelectedNames(), getSelectedEnglishNames(), 3, selectedNames));
			break;
		case 4:
			EventBus.getDefault().post(new ChooseResultEvent(getSelectedNames(), getSelectedEnglishNames(), 4, selectedNames));
			break;
		default:
			break;
		}
		getActivity().finish();
	}

	/**
	 * 返回已选定项的英文解析
	 */
	public String getSelectedEnglishNames() {
		// A lone "不限" is returned unchanged. Otherwise each selected name is matched against
		// displayItems in selection order. Names with no matching item are dropped, and an empty
		// selection gives an empty string.
		StringBuilder sb = new StringBuilder();
		selectedEnglishItems.clear();
		if (selectedNames.size() == 1 && "不限".equals(selectedNames.get(0))) {
			if (selectedNames.size() > 0) {
				for (int i = 0; i < selectedNames.size(); i++) {
					if (i == selectedNames.size() - 1) {
						sb.append(selectedNames.get(i));
					} else {
						sb.append(selectedNames.get(i) + ",");
					}
				}
			}

		} else {
			if (selectedNames.size() > 0) {
				for (int i = 0; i < selectedNames.size(); i++) {
					for (int j = 0; j < displayItems.size(); j++) {
						if (selectedNames.get(i).equals(displayItems.get(j).name)) {
							selectedEnglishItems.add(displayItems.get(j));
						}
					}
				}
			}
			// Per-type conversion: regions and subjects use eName, language scores use the
			// lowercased name, and grades use the name without "年级", so "10年级" becomes "10".
			switch (type) {
			case 1:
				for (int i = 0; i < selectedEnglishItems.size(); i++) {
					if (i == selectedEnglishItems.size() - 1) {
						sb.append(selectedEnglishItems.get(i).eName);
					} else {
						sb.append(selectedEnglishItems.get(i).eName + ",");
					}
				}
				break;
			case 2:
				for (int i = 0; i < selectedEnglishItems.size(); i++) {
					if (i == selectedEnglishItems.size() - 1) {
						sb.append(selectedEnglishItems.get(i).name.toLowerCase());
					} else {
						sb.append(selectedEnglishItems.get(i).name.toLowerCase()
								+ ",");
					}
				}
				break;

			case 3:
				for (int i = 0; i < selectedEnglishItems.size(); i++) {
					if (i == selectedEnglishItems.size() - 1) {
						sb.append(selectedEnglishItems.get(i).name.replaceAll(
								"年级", ""));
					} else {
						sb.append(selectedEnglishItems.get(i).name.replaceAll(
								"年级", "") + ",");
					}
				}
				break;
			case 4:
				for (int i = 0; i < selectedEnglishItems.size(); i++) {
					if (i == selectedEnglishItems.size() - 1) {
						sb.append(selectedEnglishItems.get(i).eName);
					} else {
						sb.append(selectedEnglishItems.get(i).eName + ",");
					}
				}
				break;
			default:
				break;
			}
		}

		return sb.toString();
	}

	/**
	 * 返回已选定项名
	 */
	public String getSelectedNames() {

		// Matches exactly like getSelectedEnglishNames but joins plain names for every type.
		// Selecting A and B yields "A,B", and names missing from displayItems vanish.
		StringBuilder sb = new StringBuilder();
		selectedNameItems.clear();

		if (selectedNames.size() == 1 && "不限".equals(selectedNames.get(0))) {
			if (selectedNames.size() > 0) {
				for (int i = 0; i < selectedNames.size(); i++) {
					if (i == selectedNames.size() - 1) {
						sb.append(selectedNames.get(i));
					} else {
						sb.append(selectedNames.get(i) + ",");
					}
				}
			}

		} else {
			if (selectedNames.size() > 0) {
				for (int i = 0; i < selectedNames.size(); i++) {
					for (int j = 0; j < displayItems.size(); j++) {
						if (selectedNames.get(i).equals(displayItems.get(j).name)) {
							selectedNameItems.add(displayItems.get(j));
						}
					}
				}
			}
			switch (type) {
			case 1:
				for (int i = 0; i < selectedNameItems.size(); i++) {
					if (i == selectedNameItems.size() - 1) {
						sb.append(selectedNameItems.get(i).name);
					} else {
						sb.append(selectedNameItems.get(i).name + ",");
					}
				}
				break;
			case 2:
				for (int i = 0; i < selectedNameItems.size(); i++) {
					if (i == selectedNameItems.size() - 1) {
						sb.append(selectedNameItems.get(i).name);
					} else {
						sb.append(selectedNameItems.get(i).name + ",");
					}
				}
				break;
			case 3:
				for (int i = 0; i < selectedNameItems.size(); i++) {
					if (i == selectedNameItems.size() - 1) {
						sb.append(selectedNameItems.get(i).name);
					} else {
						sb.append(selectedNameItems.get(i).name + ",");
					}
				}
				break;
			case 4:
				for (int i = 0; i < selectedNameItems.size(); i++) {
					if (i == selectedNameItems.size() - 1) {
						sb.append(selectedNameItems.get(i).name);
					} else {
						sb.append(selectedNameItems.get(i).name + ",");
					}
				}
				break;
			default:
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// ChooseOptions must already be filled. The views injected in onCreateView exist by now,
		// which setupList needs.
		regionItems = ChooseOptions.regions;
		languageItems = ChooseOptions.tests;
		abroadGradeItems = ChooseOptions.grades;
		subjectItems = ChooseOptions.subjects;
		initRegionData();
		setupList();
	}

	@Override
	public void onBarBtnClick(View v) {
		// The left button closes without posting any result; the right button submits.
		if (v.getId() == R.id.headbar_left_btn) {

			getActivity().finish();

		} else if (v.getId() == R.id.headbar_right_btn) {
			submitSelection();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		instance = this;
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.choose_other_fragment_district, container, false);
		ViewUtils.inject(this, root);
		// Head bar clicks come back through onBarBtnClick.
		mHeadBar.setListener(this);

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static reference only if it still names this fragment, so a newer fragment's
		// reference survives an older one being destroyed.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include header rows, which is why listItems carries blanks. The blanks have no
		// name and fail the isEmpty check.
		String clickItem = listItems.get(position).name;
		if (!TextUtils.isEmpty(clickItem)) {
			// Grades are single choice: the click replaces the selection and submits at once.
			if (type == 3) {// 年级
				selectedNames.clear();
				selectedNames.add(clickItem);
				mAdapter.setSelectedNames(selectedNames, true);
				submitSelection();
			}else if ("不限".equals(clickItem)) {
				selectedNames.clear();
				selectedNames.add(clickItem);
				mAdapter.setSelectedNames(selectedNames, true);
				submitSelection();
			} else {
				// Other items toggle. ["不限"] then a click on A gives [A]. A second click on A
				// empties the list, which becomes ["不限"] again.
				if (selectedNames.contains(clickItem)) {
					selectedNames.remove(clickItem);
					if (selectedNames.size() == 0) {
						selectedNames.add("不限");
					} else {
						selectedNames.remove("不限");
					}
				} else {
					selectedNames.remove("不限");
					selectedNames.add(clickItem);
				}
				// Only the ticks refresh here; nothing is posted until the right head bar button
				// is pressed.
				mAdapter.setSelectedNames(selectedNames, true);
			}
		}
	}

}
