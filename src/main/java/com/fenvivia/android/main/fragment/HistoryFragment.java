/*
 * Shows the saved scan history and lets the user open or delete entries. initData loads all
 * records through HistoryDao: with none it shows the empty view, otherwise it builds the adapter
 * and wires up the list and buttons. The edit button starts a selection mode in which taps toggle
 * items in selectedItems. The delete button opens a confirmation dialog whose listeners, in this
 * package, read and change historyList, selectedItems, adapter, emptyView and editButton directly.
 * reloadData refreshes the list in place and builds the adapter only if the first load was empty.
 */
package com.fenvivia.android.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivia.android.R;
import com.fenvivia.android.common.image.ImageLoader;
import com.fenvivia.android.common.view.dialog.ConfirmDialog;
import com.fenvivia.android.main.activity.BrowerActivity;
import com.fenvivia.android.main.activity.QRCodeResultActivity;
import com.fenvivia.android.main.database.HistoryDao;
import com.fenvivia.android.main.history.HistoryAdapter;
import com.fenvivia.android.main.model.ScanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描历史界面
 *
 */

public final class HistoryFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * 编辑扫描历史按钮
     */
    TextView editButton = null;

    /**
     * 取消编辑按钮
     */
    private TextView cancelEditButton = null;

    /**
     * 删除扫描历史按钮
     */
    private TextView deleteButton = null;

    /**
     * 历史记录显示部分
     */
    private ListView listView = null;

    /**
     * 列表适配器
     */
    HistoryAdapter adapter = null;

    /**
     * 历史记录条目
     */
    List<ScanInfo> historyList = null;

    /**
     * 当历史记录为0条的时候显示的界面
     */
    RelativeLayout emptyView = null;

    /**
     * 是否处于编辑状态
     */
    private boolean editing = false;

    /**
     * 被用户选中的历史记录项
     */
    List<ScanInfo> selectedItems = null;

    /**
     * 是否有历史记录
     */
    private boolean hasData = false;


    @Override
    protected final int getLayoutId(){
        return R.layout.fragment_history_layout;
    }

    @Override
    protected final void initViews(){
        editButton = (TextView)rootView.findViewById(R.id.fragment_history_layout_edit_tv);
        deleteButton = (TextView)rootView.findViewById(R.id.fragment_history_layout_delete_tv);
        cancelEditButton = (TextView)rootView.findViewById(R.id.fragment_history_layout_cancle_edit_tv);
        listView = (ListView)rootView.findViewById(R.id.fragment_history_layout_listview);
        emptyView = (RelativeLayout)rootView.findViewById(R.id.fragment_history_layout_no_history_rl);
    }

    @Override
    protected final void initData(){
        // loadAll returns null, not an empty list, when there are no rows.
        historyList = HistoryDao.loadAll();
        if(historyList == null || historyList.size() == 0)
        {
            hasData = false;
            //没有历史数据
            emptyView.setVisibility(View.VISIBLE);
            // On this path no click listeners are attached; reloadData attaches them later if rows
            // appear.
            editButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            //有历史数据
            hasData = true;

            imageLoader = new ImageLoader();
            adapter = new HistoryAdapter(historyList,imageLoader);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            cancelEditButton.setOnClickListener(this);
        }
    }

    /**
     * Created together with each adapter and passed to it. reloadData replaces it when it builds
     * the adapter.
     */
    private ImageLoader imageLoader;


    @Override
    public final void onItemClick(AdapterView<?> parent,View view,int position,long id){
        try
        {
            ScanInfo info = (ScanInfo)adapter.getItem(position);
            if(editing)
            {
                //编辑状态
                if(selectedItems.contains(info))
                {
                    // Tapping a selected item deselects it. contains and remove find the item
                    // through ScanInfo.equals.
                    selectedItems.remove(info);
                }
                else
                {
                    selectedItems.add(info);
                }
                // The changed selection is passed to the adapter again after every toggle.
                adapter.setSelectedItems(selectedItems);
            }
            else
            {
                //非编辑状态
                if(info == null)
                {
                    return;
                }
                String codeType = info.getCodeType();
                // codeType is compared directly, so a null codeType throws NullPointerException,
                // which the outer catch prints. Types other than "barcode" and "qrcode" do
                // nothing.
                if(codeType.equals("barcode"))
                {
                    //条码扫描历史
                    String url = info.getDetailPageUrl();
                    // Barcode history opens the browser with the detail page URL.
                    Intent intent = new Intent(activity,BrowerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url",url);
                    intent.putExtras(bundle);
                    activity.launchActivity(intent,false);
                }
                else if(codeType.equals("qrcode"))
                {
                    //二维码扫描历史
                    Intent intent = new Intent();
                    // The whole ScanInfo goes into the intent under "historyInfo", which putExtra
                    // accepts only because ScanInfo is Serializable or Parcelable.
                    intent.putExtra("historyInfo",info);
                    intent.setClass(activity,QRCodeResultActivity.class);
                    activity.launchActivity(intent,false);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 检查当前是否处于编辑状态
     * 
     * @return true表示处于编辑状态
     */
    public final boolean isEditing(){
        return editing;
    }

    /**
     * 退出编辑状态
     */
    public final void exitEditMode(){
        // Does nothing when not editing, so both the cancel button and the confirm listener can
        // call it safely.
        if(editing)
        {
            editing = false;
            editButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            cancelEditButton.setVisibility(View.GONE);
            adapter.setEditMode(false);
            if(selectedItems != null)
            {
                selectedItems.clear();
                selectedItems = null;
            }
        }
    }

    @Override
    public final void onClick(View v){
        switch (v.getId())
        {
        //进入编辑状态
            case R.id.fragment_history_layout_edit_tv :
                editing = true;
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                cancelEditButton.setVisibility(View.VISIBLE);
                // Each time edit mode starts, the adapter gets a fresh list, the same object that
                // later taps change.
                selectedItems = new ArrayList<>();
                adapter.setSelectedItems(selectedItems);
                adapter.setEditMode(editing);
                break;

            //退出编辑状态
            case R.id.fragment_history_layout_cancle_edit_tv :
                exitEditMode();
                break;

            //删除历史条目
            case R.id.fragment_history_layout_delete_tv :
                // The delete button is visible only while editing, when selectedItems is non-null.
                // Which prompt appears depends only on whether the selection is empty, and this
                // matches ConfirmClickListener deleting everything in that case.
                if(selectedItems.size() == 0)
                {
                    showConfirmDialog("\u786e\u5b9a\u8981\u5220\u9664\u6240\u6709\u7684\u5386\u53f2\u8bb0\u5f55\u5417\uff1f");
                }
                else
                {
                    showConfirmDialog("\u786e\u5b9a\u8981\u5220\u9664\u9009\u4e2d\u7684\u5386\u53f2\u8bb0\u5f55\u5417\uff1f");
                }
                break;
        }
    }

    /**
     * 显示删除历史记录确认对话框
     * 
     * @param message 对话框消息
     */
    private void showConfirmDialog(String message){
        // A new dialog is built on every delete tap. Each button listener gets this fragment and
        // the dialog so it can cancel it.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelButtonListener(new CancelClickListener(this,dialog));
        dialog.setConfirmButton(R.string.sure,new ConfirmClickListener(this,dialog));
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.show();
    }

    /**
     * 重新加载数据
     */
    public final void reloadData(){
        List<ScanInfo> list = HistoryDao.loadAll();
        // With no rows, the current list and views are left as they are.
        if(list == null || list.size() == 0)
        {
            return;
        }
        else
        {
            if(historyList != null)
            {
                // The list is refilled in place, so historyList stays the same object that was
                // given to the adapter.
                historyList.clear();
                historyList.addAll(list);
            }
            else
            {
                historyList = list;
            }

            // hasData records whether initData or an earlier reload has already created the
            // adapter and listeners.
            if(hasData)
            {
                // Visibility is reset because a delete-all left the empty view shown and the edit
                // button gone.
                emptyView.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
            else
            {
                // The first load had no rows, so the adapter and listeners are created here, once.
                hasData = true;
                emptyView.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);

                imageLoader = new ImageLoader();
                adapter = new HistoryAdapter(historyList,imageLoader);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);

                editButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
                cancelEditButton.setOnClickListener(this);
            }
        }
    }
}
