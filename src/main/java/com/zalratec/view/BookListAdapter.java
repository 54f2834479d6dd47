/*
 * Adapts a list of book metadata to rows of one layout. A recycled row is reused when the list
 * view offers one, and bind fills it; subclasses override bind to show other records in the same
 * row. The list is stored by reference, so changes to it show once the list view redraws.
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
import com.zalratec.utils.ImageOptions;

import java.util.List;

public class BookListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Book.BookMeta> books;
	/**
	 * Read on every bind, so a change shows only on rows bound after it; rows already on screen
	 * keep their old visibility until rebound.
	 */
	private boolean showUpdateInfo = true;

	public BookListAdapter(Context context, List<Book.BookMeta> books) {
		this.context = context;
		this.books = books;
	}

	public void setShowUpdateInfo(boolean showUpdateInfo) {
		this.showUpdateInfo = showUpdateInfo;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	public Book.BookMeta getBook(int position) {
		return books.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getBook(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row comes from this one layout, so any recycled view can simply be refilled.
		View view = convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(R.layout.listview_item_recommendation_list, parent, false);
		bind(view, getBook(position));
		return view;
	}

	protected void bind(View view, Book.BookMeta book) {
		ImageLoaderHelper.getInstance().displayImage(book.cover,
				(ImageView) view.findViewById(R.id.image_view_book_cover), ImageOptions.COVER_OPTIONS);
		((TextView) view.findViewById(R.id.text_view_book_name)).setText(book.name);
		// Status 0 reads as not finished and any other value as finished. The author line then
		// reads author/classify/status, as in 天蚕豆/玄幻/连载中.
		String status = context.getString(book.status == 0 ? R.string.book_status_not_finished
				: R.string.book_status_finished);
		((TextView) view.findViewById(R.id.text_view_book_author)).setText(String.format("%s/%s/%s",
				book.author, book.classify, status));
		((TextView) view.findViewById(R.id.text_view_book_description)).setText(book.description.trim());
		TextView updateView = (TextView) view.findViewById(R.id.text_view_book_update);
		updateView.setText(book.lastChapter);
		// Visibility is set on every bind because a recycled row keeps whatever its last bind
		// left.
		updateView.setVisibility(showUpdateInfo ? View.VISIBLE : View.GONE);
	}
}
