/*
 * Fills the address screen from an AddressResponse. Code 1000 shows the list, code 1001 shows the
 * empty layout and clears stale rows, and any other code changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.ListHelper;
import com.mx.store53071.R;

import adapter.AddressAdapter;
import address.AddressResponse;
import callback.ResponseCallback;

/**
 * Handle User Address
 */
class AddressLoadCallback implements ResponseCallback
{
	private final AddressResponse task;

	final AddressActivity activity;

	AddressLoadCallback(AddressActivity activity, AddressResponse task)
	{
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess()
	{
		if (task.code == 1000)
		{
			activity.noDataLayout.setVisibility(View.GONE);
			activity.addressListView.setVisibility(View.VISIBLE);
			// Mode "0" gives the adapter selectHandler. Any other mode, including null, builds the
			// plain adapter.
			if (activity.mode != null && activity.mode.equals("0"))
			{
				activity.addressAdapter = new AddressAdapter(activity, task.addressList, activity.selectHandler);
				activity.addressListView.setAdapter(activity.addressAdapter);
			} else
			{
				activity.addressAdapter = new AddressAdapter(activity, task.addressList);
				activity.addressListView.setAdapter(activity.addressAdapter);
			}
		} else if (task.code == 1001)
		{
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.addressListView.setVisibility(View.GONE);

			if (task.addressList != null)
			{
				// Calling removeAll with the list itself empties it. The existing adapter, if any,
				// is then told to redraw.
				task.addressList.removeAll(task.addressList);
			}
			if (activity.addressAdapter != null)
			{
				activity.addressAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure()
	{
		// On failure the list is passed to ListHelper.update with the address_layout id and a null
		// first argument.
		ListHelper helper = new ListHelper();
		helper.update(null, R.id.address_layout, task.addressList, 1);
	}

}
