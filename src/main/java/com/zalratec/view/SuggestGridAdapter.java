/*
 * Fills a grid of covers and names from either suggestion entries or book metadata, held in one
 * untyped list. getView tells the two apart item by item by class and reads name and cover from
 * whichever type it finds. The list is stored by reference, not copied.
 */
package com.zalratec.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuqi.contq3.R;
import com.utils.ImageLoaderHelper;
import com.zalratec.modal.Book;
import com.zalratec.modal.SuggestBooks;
import com.zalratec.utils.ImageOptions;

import java.util.List;

public class SuggestGridAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Typed List<?> so that both element types fit; each consumer casts the items itself.
	 */
	private final List<?> items;

	public SuggestGridAdapter(Context context, List<SuggestBooks.SuggestBook> suggestBooks) {
		this.context = context;
		this.items = suggestBooks;
	}

	/** The int only keeps this constructor apart from the other after erasure. */
	public SuggestGridAdapter(Context context, List<Book.BookMeta> bookMetas, int unused) {
		this.context = context;
		this.items = bookMetas;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All cells share one layout, so a recycled cell is refilled as it is.
		View view = convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(R.layout.gridview_item_top_list, parent, false);
		Object item = getItem(position);
		// Any item that is not a suggestion entry is cast to book metadata, so a list of some
		// third type throws ClassCastException in the lines below.
		boolean suggest = item instanceof SuggestBooks.SuggestBook;
		((TextView) view.findViewById(R.id.top_list_book_name_in_grid_view)).setText(suggest
				? ((SuggestBooks.SuggestBook) item).name : ((Book.BookMeta) item).name);
		ImageLoaderHelper.getInstance().displayImage(suggest ? ((SuggestBooks.SuggestBook) item).cover
				: ((Book.BookMeta) item).cover, (ImageView) view.findViewById(R.id.top_list_cover_in_grid_view),
				ImageOptions.COVER_OPTIONS);
		return view;
	}
}
