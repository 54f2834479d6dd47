/*
 * Fetches BOOK_INFO_URL for the book id and source in the Intent, acting as its own request
 * callback. The loading indicator shows until the reply arrives; a failed or empty page shows the
 * error view, otherwise the first row is bound into the existing book row view through
 * BookListAdapter.
 */
package com.zalratec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.shuqi.contq3.R;
import com.utils.config.ConfigManager;
import com.zalratec.control.RequestManager;
import com.zalratec.modal.Book;
import com.zalratec.view.BookListAdapter;
import com.zalratec.widget.ErrorView;

/** A book's intro page: cover, name, "author/classify/status" and description, fetched by id. */
public class BookIntroPage extends BaseActivity implements RequestManager.Callback<Book> {

	private ErrorView errorView;

	public static void start(Context context, String bookId, String src) {
		context.startActivity(new Intent(context, BookIntroPage.class).putExtra("bookId", bookId)
				.putExtra("src", src));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.listview_item_recommendation_list, true);
		errorView = new ErrorView(this);
		// Both extras are strings, so getUrl URL-encodes them; a cache time of 0 means each open
		// fetches afresh.
		String url = ConfigManager.getInstance().getUrl("BOOK_INFO_URL", getIntent().getStringExtra("bookId"),
				getIntent().getStringExtra("src"));
		RequestManager.getInstance().request(url, this, 0);
	}

	@Override
	public Book parse(byte[] data) throws Exception {
		return Book.parse(data);
	}

	@Override
	public void onResult(Book result) {
		hideLoading();
		if (result == null || result.books.isEmpty()) {
			errorView.show();
			return;
		}
		new BookListAdapter(this, result.books).getView(0, findViewById(R.id.layout_book_row), null);
	}
}
