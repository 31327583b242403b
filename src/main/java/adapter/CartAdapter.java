/*
 * Drives the cart list straight from the shared AppState.cartGoods, so the count and rows follow
 * whatever CartLoadTask last stored there. Tick state lives outside the rows, in
 * AppState.checkedItems and selectedItems, keyed by the row position as a String, and every tick
 * change asks totalHandler to recompute. A remove tap builds a UCD request and runs it as a
 * BaseTask. On code 1000 it clears both tick maps before asking the fragment to reload the cart.
 */
package adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.activity.CartFragment;
import com.mx.talbetia.lord.ui.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ResponseCallback;
import data.AppState;
import data.UserInfo;
import model.AddressMap;
import task.BaseTask;

/**
 * The rows of AppState.cartGoods. A row's tick is kept in AppState.checkedItems (index to
 * Boolean) and selectedItems (index to index), and the totals handler is told of each change. In
 * edit mode (editorModes holds "but_List") a row shows a remove button (UCD), after which the
 * cart reloads.
 */
public class CartAdapter extends BaseAdapter {

	private final CartFragment fragment;
	private final Handler totalHandler;
	private final ArrayList<String> editorModes;

	public CartAdapter(CartFragment fragment, Handler totalHandler, ArrayList<String> editorModes) {
		this.fragment = fragment;
		this.totalHandler = totalHandler;
		this.editorModes = editorModes;
	}

	@Override
	public int getCount() {
		// A null cart counts as zero rows, so the list can be attached before the first load.
		return AppState.cartGoods == null ? 0 : AppState.cartGoods.size();
	}

	@Override
	public Object getItem(int position) {
		return AppState.cartGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
		final AddressMap<String, String> goods = AppState.cartGoods.get(position);
		// Positions key the tick maps, so a tick matches its row only while the cart keeps its
		// loaded order. A removal shifts positions, which is why remove clears both maps before
		// the reload.
		final String index = String.valueOf(position);
		ViewHelper.loadImage(goods.get("picture"), (ImageView) row.findViewById(R.id.cart_item_image), ImageView.ScaleType.FIT_CENTER);
		((TextView) row.findViewById(R.id.cart_item_name)).setText(goods.get("name"));
		((TextView) row.findViewById(R.id.cart_item_count)).setText("x" + goods.get("count"));
		// Points goods (jifen "1") show the balance with the points label. Otherwise the discount
		// price is shown unless it parses to 0: dprice "0.00" with price "12" shows the currency
		// symbol and 12. dprice must be present and numeric, or parseFloat throws.
		String price = "1".equals(goods.get("jifen")) ? goods.get("balance") + "\t" + parent.getResources().getString(R.string.the_integral)
				: parent.getResources().getString(R.string.currency_symbol)
						+ (Float.parseFloat(goods.get("dprice")) != 0 ? goods.get("dprice") : goods.get("price"));
		((TextView) row.findViewById(R.id.cart_item_price)).setText(price);

		CheckBox tick = (CheckBox) row.findViewById(R.id.cart_item_check);
		// A position with no entry shows unchecked; the state is applied again on each bind
		// because rows are recycled.
		tick.setChecked(Boolean.TRUE.equals(AppState.checkedItems.get(index)));
		tick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				// checkedItems keeps every touched position's state, while selectedItems holds
				// only the ticked ones: ticking row 2 stores "2"->true and "2"->"2", and unticking
				// it stores "2"->false and drops "2".
				AppState.checkedItems.put(index, checked);
				if (checked) AppState.selectedItems.put(index, index);
				else AppState.selectedItems.remove(index);
				// Message 0 carries no data; the tick state exists only in the AppState maps.
				totalHandler.sendEmptyMessage(0);
			}
		});

		View remove = row.findViewById(R.id.cart_item_delete);
		// editorModes is read on each bind, so a mode change shows only after the list redraws.
		remove.setVisibility(editorModes.contains("but_List") ? View.VISIBLE : View.GONE);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(goods);
			}
		});
		return row;
	}

	/** Sends {"request":"UCD","param":{uid,token,gid,pid}}; on 1000 the cart reloads with fresh ticks. */
	private void remove(AddressMap<String, String> goods) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		// AppState.loginInfo must be set here, since its token is read without a check.
		param.put("token", AppState.loginInfo.get("token"));
		param.put("gid", goods.get("gid"));
		param.put("pid", goods.get("pid"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "UCD");
		request.put("param", param);
		// Runs with an empty loading message and no root view. The task is final so the callback
		// can read its code and message back.
		final BaseTask task = new BaseTask("", fragment.getActivity(), null, JsonUtil.toJson(request));
		task.execute(new ResponseCallback() {
			@Override
			public void onSuccess() {
				// Any other code shows the server's message and leaves the cart and the ticks
				// untouched.
				if (task.code == 1000) {
					AppState.checkedItems.clear();
					AppState.selectedItems.clear();
					fragment.loadCart("", null, false);
				} else {
					Toast.makeText(fragment.getActivity(), task.message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				// A request with no answer shows the generic failure text.
				Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
