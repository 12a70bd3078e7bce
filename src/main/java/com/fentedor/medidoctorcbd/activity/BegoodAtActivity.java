/*
 * Lets the doctor pick skills in two levels: the left list holds top-level categories from the
 * server, and the right list holds the sub-items of whichever category is selected. The choices
 * already made arrive in the launching intent as a map from category id to chosen sub-items. That
 * map is rendered as tags, used to restore which category opens first, and used to pre-mark
 * sub-items. After the layer list loads, the sub-list for the chosen category is requested. Saving
 * posts every chosen id joined by commas, and on success the map is returned to the caller as the
 * activity result.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.adapter.SelectedTagAdapter;
import com.fentedor.medidoctorcbd.adapter.SkillListAdapter;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 擅长
 */
public class BegoodAtActivity extends BaseSwileBackActivity implements RequestCallback {

    private ImageButton backButton;
    private Button confirmButton;
    private ListView leftList, rightList;
    /**
     * These three fields hold the ids HttpManager returns for the layer, sub-list and save
     * requests. onResult compares its type argument with each of them to decide which response it
     * is handling.
     */
    private int layerRequestId;
    private int subRequestId = 0;
    private int saveRequestId = 0;
    private Bundle data;
    private Intent resultIntent;
    /**
     * Top-level categories shown in the left list. A category's id is the key under which its
     * chosen sub-items are stored in selectedMap.
     */
    private List<SelectItemData> layerItems = new ArrayList<>();
    /**
     * Sub-items of the currently selected category, shown in the right list. Their isSelect flag
     * marks the ones already chosen.
     */
    List<SelectItemData> subItems = new ArrayList<>();
    private TagFlowLayout tagLayout;
    SelectedTagAdapter selectedAdapter;
    /**
     * Chosen sub-items per category id. It is read from the "data" extra, changed by
     * saveSelection, flattened for tags and for the save request, and sent back under the same key
     * after a successful save.
     */
    HashMap<String, List<SelectItemData>> selectedMap = new HashMap<>();
    SkillListAdapter leftAdapter, rightAdapter;
    /**
     * Flat list of every chosen item that the tag layout displays. selectedAdapter is built on
     * this exact instance, so it is cleared and refilled in place rather than replaced.
     */
    List<SelectItemData> selectedList = new ArrayList<>();
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begood_at_layout);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        // With no extras the map stays the empty one from its initializer. With extras but no
        // "data" entry, getSerializable yields null and the check below swaps in an empty map.
        data = getIntent().getExtras();
        if (data != null) {
            selectedMap = (HashMap<String, List<SelectItemData>>) data.getSerializable("data");
            if (selectedMap == null)
                selectedMap = new HashMap<>();
        }
        leftList = (ListView) findViewById(R.id.left_list);
        rightList = (ListView) findViewById(R.id.right_list);
        tagLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        tagLayout.setOnTagClickListener(tagClickListener);
        leftAdapter = new SkillListAdapter(this, 1);
        leftAdapter.setData(layerItems);
        rightAdapter = new SkillListAdapter(this, 2);
        rightAdapter.setData(subItems);
        leftList.setAdapter(leftAdapter);
        leftList.setOnItemClickListener(leftItemClickListener);
        rightList.setAdapter(rightAdapter);
        rightList.setOnItemClickListener(rightItemClickListener);
        selectedAdapter = new SelectedTagAdapter(this, selectedList);
        tagLayout.setAdapter(selectedAdapter);
        // Tags are built from the incoming map before any network data arrives, so earlier choices
        // show at once.
        refreshSelectedTags();
        // Starts the request chain. The layer response selects a category and then requests that
        // category's sub-list.
        requestSkillList();
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.top_layout_title);
        titleView.setText(R.string.begood_at_title);
        backButton = (ImageButton) findViewById(R.id.top_layout_back);
        backButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.top_layout_more);
        confirmButton.setText(R.string.save);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout_back:
                closeWithAnimation();
                break;
            case R.id.top_layout_more:
                submitDoctorSkills();
                break;
        }
    }

    private com.zhy.view.flowlayout.d tagClickListener = new BegoodAtTagClickListener(this);

    private AdapterView.OnItemClickListener leftItemClickListener = new SkillLayerItemClickListener(this);

    private AdapterView.OnItemClickListener rightItemClickListener = new SkillSubItemClickListener(this);

    /**
     * Stores the right list's current selection under the id of the category at the left adapter's
     * selected position, replacing any earlier entry. For example, with category "7" selected and
     * sub-items a and b ticked, the map gets "7" -> [a, b]. With nothing ticked, the entry for the
     * selected id is removed, so the map never keeps an empty list produced here.
     */
    final void saveSelection() {
        if (rightAdapter.getSelectedItems().size() > 0) {
            if (selectedMap.containsKey(leftAdapter.getSelectedId())) {
                selectedMap.remove(leftAdapter.getSelectedId());
                selectedMap.put(layerItems.get(leftAdapter.getSelectedPosition()).id,
                        rightAdapter.getSelectedItems());
            } else {
                selectedMap.put(layerItems.get(leftAdapter.getSelectedPosition()).id,
                        rightAdapter.getSelectedItems());
            }
        } else {
            if (selectedMap.containsKey(leftAdapter.getSelectedId()))
                selectedMap.remove(leftAdapter.getSelectedId());
        }
    }


    /**
     * Fetches the top-level categories with layer=1. The response is routed through
     * layerRequestId.
     */
    private void requestSkillList() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://m2.clinic.example").append("/search/showskilllist/");
        RequestParams params = new RequestParams();
        params.put("layer", 1);
        layerRequestId = HttpManager.getInstance().get(this, builder.toString(), params, true, this);
    }

    /**
     * Fetches the sub-items of one category id. The response is routed through subRequestId and
     * lands in subItems.
     */
    private void requestSubSkillList(String id) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://m2.clinic.example").append("/search/showskillsublist/");
        RequestParams params = new RequestParams();
        params.put("id", id);
        subRequestId = HttpManager.getInstance().get(this, builder.toString(), params, true, this);
    }

    /**
     * Sums the sizes of all lists in the map. For example, "7" -> [a, b] and "9" -> [c] gives 3,
     * and an empty map gives 0.
     */
    final int getSelectedCount() {
        int totalCount = 0;
        if (selectedMap.size() > 0) {
            for (Map.Entry<String, List<SelectItemData>> entry : selectedMap.entrySet()) {
                totalCount += entry.getValue().size();
            }
        }
        return totalCount;
    }

    /**
     * Sends the joined ids as the "skill" parameter. Only a successful response, matched by
     * saveRequestId, closes the screen with a result.
     */
    private void submitDoctorSkills() {
        RequestParams params = new RequestParams();
        params.put("skill", buildSkillIds());
        StringBuilder builder = new StringBuilder();
        builder.append("http://m2.clinic.example").append("/doctor/editDoctor/");
        saveRequestId = HttpManager.getInstance().post(this, builder.toString(), params, R.string.edit_perfect_data_hint, this);
    }

    /**
     * Flattens the map's lists in iteration order and joins their ids with commas and no trailing
     * comma. For example, lists [12, 15] and [30] give "12,15,30", and an empty map gives "".
     */
    private String buildSkillIds() {
        String skillIds = "";
        if (selectedMap != null || selectedMap.size() > 0) {
            List<SelectItemData> list = new ArrayList<>();
            for (Map.Entry<String, List<SelectItemData>> entry : selectedMap.entrySet()) {
                list.addAll(entry.getValue());
            }
            for (int i = 0; i < list.size(); i++) {
                skillIds += list.get(i).id;
                if (i < list.size() - 1) {
                    skillIds += ",";
                }
            }
        }
        return skillIds;
    }

    @Override
    public void onResult(boolean success, String reason, int type) {
        if (success) {
            if (type == layerRequestId && success) {
                layerItems = JsonParser.parseSelectItems(layerItems, reason);
                if (layerItems.size() > 0) {
                    // Restores the previously used category. The loop keeps the key visited last,
                    // so when several categories have choices, the one that opens depends on
                    // HashMap iteration order. If no layer id matches, the adapter's selected
                    // position is not set here.
                    if (selectedMap.size() > 0) {
                        String id = "";
                        for (Map.Entry<String, List<SelectItemData>> entry : selectedMap
                                .entrySet()) {
                            id = entry.getKey();
                        }
                        for (int i = 0; i < layerItems.size(); i++) {
                            if (id.equals(layerItems.get(i).id)) {
                                leftAdapter.setSelectedPosition(i);
                                break;
                            }
                        }
                    } else {
                        // With nothing chosen yet, the first category is opened.
                        leftAdapter.setSelectedPosition(0);
                    }
                    leftAdapter.notifyDataSetChanged();
                    // The sub-list is always requested only after the layer list is parsed,
                    // because it needs the id at the selected position.
                    requestSubSkillList(layerItems.get(leftAdapter.getSelectedPosition()).id);
                }
            }
            if (type == subRequestId && success) {
                // The list passed to the parser is emptied first, and the right list scrolls back
                // to the top for the new category.
                subItems.clear();
                rightList.setSelection(0);
                subItems = JsonParser.parseSelectItems(subItems, reason);
                if (subItems.size() > 0) {
                    updateSubSelection();
                }
            }
            // The map is stored under "data", the same key initView reads, so the caller can pass
            // it back in when it reopens this screen.
            if (type == saveRequestId) {
                resultIntent = new Intent();
                data = new Bundle();
                data.putSerializable("data", selectedMap);
                resultIntent.putExtras(data);
                setResult(Activity.RESULT_OK, resultIntent);
                closeWithAnimation();
            }
        } else {
            ToastUtil.show(JsonParser.parseMessage(reason));
        }
    }

    /**
     * Marks each sub-item whose id appears in the map's list for the selected category. For
     * example, a stored list [b] against sub-items [a, b, c] sets isSelect only on b. The right
     * list is refreshed even when the map is empty.
     */
    private void updateSubSelection() {
        if (selectedMap.size() > 0) {
            List<SelectItemData> selectedEntryList = new ArrayList<>();
            if (selectedMap.containsKey(leftAdapter.getSelectedId())) {
                selectedEntryList.addAll(selectedMap.get(leftAdapter.getSelectedId()));
            }
            for (int i = 0; i < selectedEntryList.size(); i++) {
                for (int j = 0; j < subItems.size(); j++) {
                    if (selectedEntryList.get(i).id
                            .equals(subItems.get(j).id)) {
                        subItems.get(j).isSelect = true;
                        break;
                    }
                }
            }
        }
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the tag list from every map entry. When the map is empty, the list and the adapter
     * are left as they are.
     */
    private void refreshSelectedTags() {
        if (!selectedMap.isEmpty()) {
            selectedList.clear();
            for (Map.Entry<String, List<SelectItemData>> entry : selectedMap
                    .entrySet()) {
                selectedList.addAll(entry.getValue());
            }
            selectedAdapter.notifyDataChanged();
        }
    }

    /**
     * A null item is ignored. Adding appends the item to the tags, while removing drops entries
     * whose id equals the item's id; the tag layout is refreshed in both cases.
     */
    private void updateSelectedItem(SelectItemData item, boolean isAddItem) {
        if (item != null) {
            if (isAddItem) {
                selectedList.add(item);
            } else {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (item.id.equals(selectedList.get(i).id)) {
                        selectedList.remove(i);
                    }
                }
            }
            selectedAdapter.notifyDataChanged();
        }
    }

    /**
     * Shows a cancelable message dialog whose confirm button is handled by
     * BegoodAtDialogClickListener, which receives this activity.
     */
    public void showDialog(int resId) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setCancelable(true);
        builder.setMessage(resId);
        builder.setPositiveButton(R.string.confirm, new BegoodAtDialogClickListener(this));
        builder.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page and session. This pairs with the start calls in onResume.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen just as the title-bar back button does. No result is set
        // here, so the caller gets the platform default of RESULT_CANCELED, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
