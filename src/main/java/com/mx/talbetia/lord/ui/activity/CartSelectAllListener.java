/*
 * Applies the select-all box to AppState. Ticking marks every cart row as checked and selected;
 * unticking clears them only when every row was checked. Either way, the totals handler and the
 * adapter are refreshed afterwards.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.CompoundButton;

import data.AppState;

// "全选" 监听
class CartSelectAllListener implements CompoundButton.OnCheckedChangeListener {

    final CartFragment cartFragment;

    CartSelectAllListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button,
                                 boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < AppState.cartGoods.size(); i++) {
                AppState.checkedItems.put(String.valueOf(i), true);
                AppState.selectedItems.put(String.valueOf(i), String.valueOf(i));
            }
        } else {
            // CartTotalHandler also unticks the box when some row is unchecked. The map then still
            // holds a false value, so the other selections are kept.
            if (!AppState.checkedItems.containsValue(false)) {
                for (int i = 0; i < AppState.cartGoods.size(); i++) {
                    AppState.checkedItems.put(String.valueOf(i), false);
                }
                AppState.selectedItems.clear();
            }
        }
        cartFragment.totalHandler.sendEmptyMessage(0);     //处理总计信息
        cartFragment.cartAdapter.notifyDataSetChanged();


    }
}
