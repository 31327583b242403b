/*
 * One callback class with two modes, chosen by constructor. Built with GoodsDetailActivity, it
 * toasts the favourite result from AppState; built with MyCollectionActivity, it shows the loaded
 * favourites list. Exactly one of detail and activity is non-null, and onSuccess checks detail
 * first.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store53071.R;

import adapter.CollectionAdapter;
import callback.ResponseCallback;
import collectiontask.CollectionLoadTask;
import data.AppState;

/**
 * Two uses: the answer to "UFA" on GoodsDetailActivity (a toast), and the "UFL" list of
 * MyCollectionActivity (the rows, or the empty button when there are none).
 */
class CollectionCallback implements ResponseCallback {
	final GoodsDetailActivity detail;
	final MyCollectionActivity activity;
	private final CollectionLoadTask task;

	CollectionCallback(GoodsDetailActivity detail) {
		this.detail = detail;
		this.activity = null;
		this.task = null;
	}

	CollectionCallback(MyCollectionActivity activity, CollectionLoadTask task) {
		this.detail = null;
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (detail != null) {
			Toast.makeText(detail, AppState.lastCode == 1000 ? detail.getResources().getString(R.string.centre_collected)
					: AppState.lastMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		// A code other than 1000 counts as empty, so the empty button shows instead of an error;
		// because of the short-circuit, task.list() is only read once the code is 1000.
		boolean empty = task.code != 1000 || task.list().size() == 0;
		activity.emptyButton.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.collectionListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		if (!empty) {
			activity.collectionAdapter = new CollectionAdapter(activity, task.list());
			activity.collectionListView.setAdapter(activity.collectionAdapter);
		}
	}

	@Override
	public void onFailure() {
		// Whichever activity is set supplies the context for the failure toast.
		Toast.makeText(detail != null ? detail : activity, R.string.failure, Toast.LENGTH_SHORT).show();
	}
}
