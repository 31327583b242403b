/*
 * Fills the address edit screen from a loaded AddressInfoResponse. On success the "receiver",
 * "phone" and "address" values from response.addressInfo go into the activity's three text fields,
 * and the default box is ticked when "isdefault" is "1". On failure a short failed_get_address
 * toast is shown.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store53071.R;

import callback.ResponseCallback;
import address.AddressInfoResponse;

/**
 * 加载 电话/姓名/地址的回调类
 */
class AddressEditLoadCallback implements ResponseCallback {

    final AddressEditActivity activity;

    private final AddressInfoResponse response;

    AddressEditLoadCallback(AddressEditActivity addressEditActivity,
                            AddressInfoResponse response) {
        this.activity = addressEditActivity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // A null addressInfo leaves every field as it was.
        if (response.addressInfo != null) {
            activity.receiverName
                    .setText(response.addressInfo.get("receiver"));
            activity.receiverPhone
                    .setText(response.addressInfo.get("phone"));
            activity.receiverAddress
                    .setText(response.addressInfo.get("address"));
            // This only ever ticks the box; any other value, such as "0", leaves its current state
            // unchanged.
            if (response.addressInfo.get("isdefault").equals("1")) {
                activity.defaultCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.failed_get_address),
                Toast.LENGTH_SHORT).show();
    }
}
