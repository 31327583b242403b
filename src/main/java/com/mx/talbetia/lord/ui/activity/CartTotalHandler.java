/*
 * Rebuilds the cart's bottom bar on message 0. It syncs the select-all box with
 * AppState.checkedItems and sums price, integral, count and balance over the rows whose index is
 * in AppState.selectedItems. It also saves the count of all rows in preferences and shows or hides
 * the price and integral rows. CartFragment and CartSelectAllListener send the message after
 * changing the selection maps; any other message code does nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.store53071.R;

import data.AppState;

class CartTotalHandler extends Handler {

    final CartFragment cartFragment;

    CartTotalHandler(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // If no row is checked, including an empty map, the box is unticked; if all rows are
            // checked it is ticked; a mix unticks it, which CartSelectAllListener sees but ignores
            // because a false value remains.
            case 0:
                // 判断全选状态
                if (!AppState.checkedItems.containsValue(true)) {
                    cartFragment.selectAllBox.setChecked(false);
                } else if (!AppState.checkedItems.containsValue(false)) {
                    cartFragment.selectAllBox.setChecked(true);
                } else if (AppState.checkedItems.containsValue(false)) {
                    cartFragment.selectAllBox.setChecked(false);
                }

                //判断价格和积分的显示形式
                cartFragment.totalPrice = 0;
                // All four totals restart from zero on every message, so they reflect only the
                // current selection.
                cartFragment.totalCount = 0;
                cartFragment.totalIntegral = 0;
                cartFragment.totalBalance = 0;

                // 数量无效时沿用上一件商品的数量
                int currentCount = 0;
                int allCount = 0;
                float currentPrice = 0f;
                int currentIntegral = 0;
                int currentBalance = 0;

                // A null or empty cart skips the sums, leaving every total and allCount at 0.
                if (AppState.cartGoods != null && AppState.cartGoods.size() != 0) {

                    for (int i = 0; i < AppState.cartGoods.size(); i++) {
                        // A present count string replaces currentCount; otherwise the previous
                        // row's value is reused, which is 0 for the first row.
                        if (AppState.cartGoods.get(i).get("count") != null && AppState.cartGoods.get(i).get("count").length() != 0 && !AppState.cartGoods.get(i).get("count").equals(""))
                            currentCount = Integer.valueOf(AppState.cartGoods.get(i).get("count"));

                        // allCount adds every row, selected or not, and it is the value saved to
                        // preferences below.
                        allCount = allCount + currentCount;

                        // Selection is looked up by value, using the row index as a string.
                        boolean isSelected = AppState.selectedItems.containsValue(String.valueOf(i));
                        if (isSelected) {
                            // A row that is neither kind adds nothing but its count.
                            currentPrice = 0f;
                            currentIntegral = 0;
                            currentBalance = 0;
                            // For jifen parsed as 0 ("0" or "0.0"), the price is dprice when
                            // present and non-zero, otherwise price, times the count. Balance is
                            // the balance value times the count, cut to an int. Example: count 2,
                            // dprice "5.5", balance "3.7" gives price 11.0 and balance 7.
                            if (AppState.cartGoods.get(i).get("jifen") != null && AppState.cartGoods.get(i).get("jifen").length() != 0 && (Float.parseFloat(AppState.cartGoods.get(i).get("jifen")) == 0f)) {
                                if (AppState.cartGoods.get(i).get("dprice") != null && (Float.valueOf(AppState.cartGoods.get(i).get("dprice")) != 0f)) {//如果有dprice就作dprice计算价格用的项
                                    currentPrice = Float.valueOf(AppState.cartGoods.get(i).get("dprice")) * currentCount;
                                } else {
                                    currentPrice = Float.valueOf(AppState.cartGoods.get(i).get("price")) * currentCount;
                                }
                                if (AppState.cartGoods.get(i).get("balance") != null && !AppState.cartGoods.get(i).get("balance").equals("") && !AppState.cartGoods.get(i).get("balance").equals("0"))
                                    currentBalance = (int) (Float.valueOf(AppState.cartGoods.get(i).get("balance")) * currentCount);
                                else
                                    currentBalance = 0;
                                currentIntegral = 0;
                            }

                            // For jifen parsed as 1, the balance value times the count, cut to an
                            // int, becomes the integral, and a price is added only when non-zero.
                            // Example: count 3, balance "20", price "0" gives integral 60 and
                            // price 0.
                            if (((AppState.cartGoods.get(i).get("jifen") != null) && (AppState.cartGoods.get(i).get("jifen").length() != 0) && Float.parseFloat(AppState.cartGoods.get(i).get("jifen")) == 1f)) {
                                currentIntegral = (int) (Float.valueOf(AppState.cartGoods.get(i).get("balance")) * currentCount);

                                if ((AppState.cartGoods.get(i).get("price") != null) && (Float.valueOf(AppState.cartGoods.get(i).get("price")) != 0f))
                                    currentPrice = Float.valueOf(AppState.cartGoods.get(i).get("price")) * currentCount;
                                else
                                    currentPrice = 0f;
                                currentBalance = 0;
                            }
                            cartFragment.totalPrice = cartFragment.totalPrice + currentPrice; //计算总的金额
                            cartFragment.totalIntegral = cartFragment.totalIntegral + currentIntegral; //计算总的积分
                            cartFragment.totalCount = cartFragment.totalCount + currentCount;
                            cartFragment.totalBalance = cartFragment.totalBalance + currentBalance;
                        }
                    }
                }
                // The preference key is the saved phone_account string, or "" when none is saved.
                String phoneNumber = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
                // The count of all rows is written with commit; an empty cart writes 0.
                if (allCount != 0) {
                    PrefsManager.getInstance().getEditor().putInt(phoneNumber, allCount).commit();
                } else {
                    PrefsManager.getInstance().getEditor().putInt(phoneNumber, 0).commit();
                }

                // Shows the selected item count, for example "(3)".
                cartFragment.buyCountText.setText("(" + cartFragment.totalCount + ")");
                // With no price and no integral, both rows are hidden and the buy button turns
                // gray, even when zero-priced items are selected.
                if (cartFragment.totalPrice == 0 && cartFragment.totalIntegral == 0) {
                    cartFragment.shopCarPriceRow.setVisibility(View.GONE);
                    cartFragment.integralRow.setVisibility(View.GONE);
                    cartFragment.buyButton.setBackgroundColor(Color.LTGRAY);
                } else {
                    cartFragment.buyButton.setBackgroundColor(cartFragment.getResources().getColor(R.color.little_red_color));
                    cartFragment.sumPriceTitle.setTextColor(cartFragment.getResources().getColor(R.color.little_red_color));
                    cartFragment.sumPriceText.setTextColor(cartFragment.getResources().getColor(R.color.little_red_color));
                    cartFragment.sumIntegralTitle.setTextColor(cartFragment.getResources().getColor(R.color.little_red_color));
                    cartFragment.sumIntegralText.setTextColor(cartFragment.getResources().getColor(R.color.little_red_color));
                    cartFragment.shopCarPriceRow.setVisibility(View.VISIBLE);
                    cartFragment.integralRow.setVisibility(View.VISIBLE);
                    // When only one total is non-zero, only its row stays visible. Prices use the
                    // "0.00" pattern, so 11 shows as the currency symbol followed by 11.00.
                    if (cartFragment.totalPrice != 0f && cartFragment.totalIntegral == 0) {
                        cartFragment.integralRow.setVisibility(View.GONE);
                        cartFragment.sumPriceText.setText(
                                cartFragment.getResources().getString(R.string.currency_symbol)
                                        + cartFragment.priceFormat.format(cartFragment.totalPrice));
                    } else if (cartFragment.totalPrice == 0 && cartFragment.totalIntegral != 0) {
                        cartFragment.shopCarPriceRow.setVisibility(View.GONE);
                        cartFragment.sumIntegralText.setText(
                                String.valueOf(
                                        String.valueOf(cartFragment.totalIntegral)) + "");
                    } else {
                        cartFragment.sumPriceText.setText(
                                cartFragment.getResources().getString(R.string.currency_symbol)
                                        + cartFragment.priceFormat.format(cartFragment.totalPrice));
                        cartFragment.sumIntegralText.setText(
                                String.valueOf(
                                        String.valueOf(cartFragment.totalIntegral)) + "");
                    }
                }
                // An empty cart replaces the list, the editor button and the bottom bar with the
                // empty-cart layout.
                if (AppState.cartGoods.size() == 0) {
                    cartFragment.editorButton.setVisibility(View.GONE);
                    cartFragment.cartList.setVisibility(View.GONE);
                    cartFragment.bottomBar.setVisibility(View.GONE);
                    cartFragment.noShoppingLayout
                            .setVisibility(View.VISIBLE);
                }
        }
    }
}
