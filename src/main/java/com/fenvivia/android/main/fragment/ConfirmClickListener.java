/*
 * Confirm-button handler for the history delete dialog. It removes the selected records, or every
 * record when none are selected, from both the list and the database. It then leaves edit mode and
 * shows the empty view if nothing remains.
 */
package com.fenvivia.android.main.fragment;

import android.view.View;

import com.fenvivia.android.common.view.dialog.ConfirmDialog;
import com.fenvivia.android.main.database.HistoryDao;

final class ConfirmClickListener implements View.OnClickListener{

    final HistoryFragment fragment;
    private final ConfirmDialog dialog;

    ConfirmClickListener(HistoryFragment fragment,ConfirmDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v){
        dialog.cancel();
        if(fragment.selectedItems.size() == 0)
        {
            // An empty selection means delete everything, so the whole list is copied into the
            // selection first.
            fragment.selectedItems.addAll(fragment.historyList);
        }
        fragment.historyList.removeAll(fragment.selectedItems);
        HistoryDao.delete(fragment.selectedItems);
        fragment.adapter.notifyDataSetChanged();
        // exitEditMode clears selectedItems and sets it to null, so it must run after both the
        // list removal and the database delete.
        fragment.exitEditMode();
        if(fragment.historyList.size() == 0)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.editButton.setVisibility(View.GONE);
        }
    }
}
