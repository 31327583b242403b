package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * Goods rows (picture, name, price) over a list of goods maps. A row click opens the goods detail.
 */
public class DiscountAdapter extends BaseAdapter implements View.OnClickListener {

	private final Context context;
	private final List<? extends Map<String, ?>> list;

	public DiscountAdapter(Context context, List<? extends Map<String, ?>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_scrollview_layout_item, parent, false);
			convertView.setOnClickListener(this);
		}
		Map<String, ?> goods = list.get(position);
		MyApplication.getInstance().imageLoader.displayImage(value(goods, "picture"),
				(ImageView) convertView.findViewById(R.id.goods_image), MyApplication.getInstance().displayOptions);
		((TextView) convertView.findViewById(R.id.goods_content)).setText(value(goods, "name"));
		// Points goods (jifen 1) show the points price, money goods the discount price when set.
		String price;
		if (value(goods, "jifen").equals("1")) {
			price = value(goods, "balance") + "\t" + context.getString(R.string.the_integral);
		} else {
			String dprice = value(goods, "dprice");
			price = context.getString(R.string.currency_symbol)
					+ (dprice.length() != 0 && Float.parseFloat(dprice) != 0 ? dprice : value(goods, "price"));
		}
		((TextView) convertView.findViewById(R.id.price)).setText(price);
		convertView.setTag(goods);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("id", value((Map<String, ?>) v.getTag(), "id"));
		intent.putExtra("pid", "");
		context.startActivity(intent);
	}

	static String value(Map<String, ?> map, String key) {
		return map.get(key) == null ? "" : map.get(key).toString();
	}
}
