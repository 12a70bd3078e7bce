/*
 * Lets the user pick specialty items in two levels: parent categories on the left, the chosen
 * parent's children on the right, and a tag row listing every picked child. The picks live in map,
 * keyed by parent id, which may arrive in the "data" extra; tags mirrors it for display, and each
 * visible child's select flag mirrors it for the current parent. Switching parent first saves the
 * right-hand selection into map through addMap, and showSubList later re-marks the children found
 * in map. A pick that takes the total above four is undone. Save sends the joined child ids to the
 * presenter, and saveDocSuccess returns ids, names and tags to the caller.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.BeGoodAtAdapter;
import com.fentedor.medidoctorcbd.adapter.BeGoodTagAdapter;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.BeGoodAtContract;
import com.fentedor.medidoctorcbd.ui.login.presenter.BeGoodAtPresenter;

import common.dialog.MaterialDialog;
import common.flowlayout.FlowLayout;
import common.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * des：擅长
 */

@Router("selectBeGoodAt")
public class BegoodAtActivity extends BaseActivity implements View.OnClickListener, BeGoodAtContract.view {

    private ListView lvPar;
    private ListView lvSub;
    private TagFlowLayout flTag;
    private Bundle bundle;
    private Intent intent;
    private ArrayList<SpecialtyBean> parList = new ArrayList<>();
    private ArrayList<SpecialtyBean> subList = new ArrayList<>();
    /**
     * Parent id to the children picked under it; entries whose list becomes empty are removed.
     */
    private HashMap<String, List<SpecialtyBean>> map = new HashMap<>();
    /**
     * Every picked child across all parents, in the order shown in the tag row.
     */
    private ArrayList<SpecialtyBean> tags = new ArrayList<>();
    private BeGoodAtAdapter parAdapter;
    private BeGoodAtAdapter subAdapter;
    private BeGoodTagAdapter tagAdapter;
    private BeGoodAtPresenter presenter;
    /**
     * diseaseNames, diseaseIds and classesIds start empty and are filled only by ConvertData when
     * the save succeeds.
     */
    private String diseaseNames = "";
    private String diseaseIds = "";
    private String classesIds = "";

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.be_good_at);
        titleBar.setNavRightText(R.string.save, R.id.save, this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.be_good_at_activity;
    }

    @Override
    protected void initView() {
        lvPar = (ListView) findViewById(R.id.lvPar);
        lvSub = (ListView) findViewById(R.id.lvSub);
        flTag = (TagFlowLayout) findViewById(R.id.flBegood);
    }

    @Override
    protected void initData() {
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Without a "data" extra, map falls back to an empty map; without any extras it keeps
            // its initial empty map.
            map = (HashMap<String, List<SpecialtyBean>>) bundle.getSerializable("data");
            if (map == null) {
                map = new HashMap<>();
            }
        }
        tagAdapter = new BeGoodTagAdapter(this, tags);
        parAdapter = new BeGoodAtAdapter(this, parList, 1);
        subAdapter = new BeGoodAtAdapter(this, subList, 2);
        flTag.setAdapter(tagAdapter);
        lvPar.setAdapter(parAdapter);
        lvSub.setAdapter(subAdapter);

        flTag.setOnTagClickListener(tagClickListener);
        lvPar.setOnItemClickListener(parItemClickListener);
        lvSub.setOnItemClickListener(subItemClickListener);
        // Builds the tag row from the incoming map before any list is loaded.
        addTags();
        presenter = new BeGoodAtPresenter(this,this,new DataManager(this));
        presenter.start();
        // The parent list comes back through showParList, which in turn requests the first set of
        // children.
        presenter.getParList();
    }

    @Override
    public void navLeftOnclick(View v) {
        super.navLeftOnclick(v);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                presenter.saveDocData(getBegood());
                break;

            case R.id.left:
                finish();
                break;
            default:
                break;
        }
    }

    private String getBegood() {
        String datas = "";
        if(map == null && map.size() == 0){
            return datas;
        }else {
            List<SpecialtyBean> dataList = new ArrayList<>();

            for(Map.Entry<String, List<SpecialtyBean>> m : map.entrySet()) {
                dataList.addAll(m.getValue());
            }

            // Commas go only between ids, so three picked children with ids 3, 7 and 9 give
            // "3,7,9" in map iteration order, and an empty map gives "".
            for (int i = 0; i < dataList.size(); i++) {
                datas += dataList.get(i).getId();
                if (i < dataList.size() - 1) {
                    datas += ",";
                }
            }
        }
        return datas;
    }

    @Override
    public void showParList(List<SpecialtyBean> list) {
        parList.clear();
        parList.addAll(list);
        if (parList.size() > 0) {

            // With saved picks, the parent to highlight is the last key in map's iteration order;
            // if no parent has that id, the adapter's index is left unchanged.
            if(map.size() > 0) {
                String key = "";
                for(Map.Entry<String, List<SpecialtyBean>> m : map.entrySet()) {
                    key = m.getKey();
                }
                for(int i=0;i<parList.size();i++){
                    if(key.equals(parList.get(i).getId())){
                        parAdapter.setIndex(i);
                        break;
                    }
                }
            }else {
                parAdapter.setIndex(0);
            }
            parAdapter.replaceAll(parList);
            // Loads the children of the highlighted parent; they arrive in showSubList.
            presenter.getSubList(parList.get(parAdapter.getIndex()).getId());
        }
    }

    @Override
    public void showSubList(List<SpecialtyBean> list) {
        subList.clear();
        // Scrolls the right-hand list back to the top for the new parent's children.
        lvSub.setSelection(0);
        subList.addAll(list);

        if (subList.size() > 0) {
            // Re-applies the select flags for children already saved in map under the current
            // parent.
            setSelectItem();
        }
        subAdapter.replaceAll(subList);
    }

    /**
     * 点击Tag删除
     */
    private TagFlowLayout.OnTagClickListener tagClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            if (!tags.isEmpty()) {
                // The tag is taken out first, then the matching child is removed from each map
                // entry.
                SpecialtyBean data = tags.get(position);
                tags.remove(position);
                if(map.size() > 0) {
                    for(Map.Entry<String, List<SpecialtyBean>> m : map.entrySet()) {
                        for(SpecialtyBean s : m.getValue()) {
                            if(data.getId().equals(s.getId())) {
                                // The break right after the removal stops the for-each loop before
                                // it can step past a list it has just changed.
                                m.getValue().remove(s);
                                break;
                            }
                        }
                    }
                    // Removes every entry whose list is now empty, since List equality compares
                    // contents and any empty list equals the new ArrayList.
                    map.values().removeAll(Collections.singleton(new ArrayList<SpecialtyBean>()));
                }

                // Clears the flag on the visible child with the same id, so the right-hand list
                // agrees with the tags.
                for(int i=0;i<subList.size();i++){
                    if(data.getId().equals(subList.get(i).getId())){
                        subList.get(i).setSelect(false);
                    }
                }
                if (tags.size() <= 0) {
                    map.clear();
                }
                tagAdapter.notifyDataChanged();
                subAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * 左侧列表点击事件
     */
    private AdapterView.OnItemClickListener parItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Must run before the index changes, because addMap stores the adapter's selected
            // items under the currently highlighted parent.
            addMap();

            parAdapter.setIndex(position);
            parAdapter.notifyDataSetChanged();
            presenter.getSubList(parAdapter.getSelectId());
        }
    };

    /**
     * 右侧列表点击事件
     */
    private AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (subList.get(position).getSelect() == true) {
                subList.get(position).setSelect(false);
                manageTag(subList.get(position), false);
            } else {
                subList.get(position).setSelect(true);
                manageTag(subList.get(position), true);
            }
            tagAdapter.notifyDataChanged();
            // Stores the toggled selection in map first, so getSelectSize counts it.
            addMap();

            // For example, with four children already picked, a fifth makes the total 5. Its flag
            // is cleared, and the parent's entry is rebuilt from the adapter's remaining selected
            // items, or dropped when none remain. Its tag is then removed and a tip dialog shown.
            if (getSelectSize() > 4) {
                subList.get(position).setSelect(false);

                if (map.containsKey(parAdapter.getSelectId())) {
                    map.remove(parAdapter.getSelectId());

                    if(subAdapter.getSelectItem().size()>0){
                        map.put(parAdapter.getSelectId(), subAdapter.getSelectItem());
                    }
                }

                manageTag(subList.get(position), false);
                ShowTipsDialog(R.string.select_four_tip);
            } else {
                subAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 录入标签
     */
    private void addTags() {
        // With an empty map the tag row is left as it is.
        if (!map.isEmpty()) {
            tags.clear();

            for (Map.Entry<String, List<SpecialtyBean>> m : map.entrySet()) {
                tags.addAll(m.getValue());
            }
            tagAdapter.notifyDataChanged();
        }
    }

    /**
     * 设置标签已选
     */
    private void setSelectItem() {
        // For each child saved under the current parent, marks the first child in subList with the
        // same id as selected.
        if(map.size()>0){
            List<SpecialtyBean> list = new ArrayList<>();
            if (map.containsKey(parAdapter.getSelectId())) {
                list.addAll(map.get(parAdapter.getSelectId()));
            }
            for(int i=0;i<list.size();i++){
                for(int j=0;j<subList.size();j++){
                    if(list.get(i).getId().equals(subList.get(j).getId())){
                        subList.get(j).setSelect(true);
                        break;
                    }
                }
            }
        }
        subAdapter.notifyDataSetChanged();
    }

    /**
     * 获取已选数量
     */
    private int getSelectSize(){
        int size = 0;
        // Totals the picked children over all parents, which is what the four-item limit is
        // checked against.
        if(map.size()>0){
            for(Map.Entry<String,List<SpecialtyBean>> m : map.entrySet()){
                size+= m.getValue().size();
            }
        }
        return size;
    }

    /**
     * 保存选择结果
     */
    private void addMap(){
        // Replaces the current parent's entry with the adapter's selected items, or removes the
        // entry when nothing is selected, so no entry is ever stored with an empty list.
        if(subAdapter.getSelectItem().size()>0){
            if(map.containsKey(parAdapter.getSelectId())){
                map.remove(parAdapter.getSelectId());
                map.put(parList.get(parAdapter.getIndex()).getId(), subAdapter.getSelectItem());
            }else{
                map.put(parList.get(parAdapter.getIndex()).getId(), subAdapter.getSelectItem());
            }
        }else{
            if(map.containsKey(parAdapter.getSelectId())){
                map.remove(parAdapter.getSelectId());
            }
        }
    }

    /**
     * 增加或删除 TAG
     */
    private void manageTag(SpecialtyBean data, boolean flag){
        if(data!=null){
            // A true flag appends the item, and a false flag removes tags whose id matches it.
            if(flag){
                tags.add(data);
            }else{
                for (int i = 0; i < tags.size(); i++) {
                    if (data.getId().equals(tags.get(i).getId())) {
                        tags.remove(i);
                    }
                }
            }
            tagAdapter.notifyDataChanged();
        }
    }


    /**
     * Fills classesIds from the map's parent keys, and diseaseIds and diseaseNames by joining
     * every picked child's id and name with commas.
     */
    private  void ConvertData() {
        if(map != null && map.size() != 0) {
            StringBuffer sb = new StringBuffer(); //二级ID
            Set<String> parentIDlist = map.keySet();
            for(String string : parentIDlist) {
                sb.append(string).append(",");
            }
            // The loop leaves a trailing comma, so keys "a" and "b" first give "a,b," and are
            // trimmed to "a,b".
            if(!StringUtil.isEmpty(sb.toString()) && sb.toString().endsWith(",")) {
                sb.deleteCharAt(sb.length()-1);
            }
            classesIds= sb.toString();
            List<SpecialtyBean> dataList = new ArrayList<>();

            for(Map.Entry<String, List<SpecialtyBean>> m : map.entrySet()) {
                dataList.addAll(m.getValue());
            }

            for (int i = 0; i < dataList.size(); i++) {
                diseaseIds += dataList.get(i).getId();
                diseaseNames += dataList.get(i).getName();
                if (i < dataList.size() - 1) {
                    diseaseIds += ",";
                    diseaseNames += ",";
                }
            }
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    /**************************************** 弹框提示 ***************************************/

    public void ShowTipsDialog(int message) {
        // A one-button tip dialog whose button only closes it.
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void saveDocSuccess() {
        intent = new Intent();
        bundle = new Bundle();
        // Runs after the presenter reports a successful save; ConvertData must come first so that
        // the three strings are filled before they go into the result bundle.
        ConvertData();
        bundle.putSerializable("classesIds",classesIds);
        bundle.putSerializable("diseaseIds",diseaseIds);
        bundle.putSerializable("diseaseNames", diseaseNames);
        bundle.putSerializable("data", tags);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void setPresenter(BeGoodAtContract.presenter presenter) {
        
    }
    
    @Override
    public void showLoading(String msg) {
        // The message is not shown; only the plain loading view appears.
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }
}
