/*
 * Shows a paged list of books, or of authors, for a query passed in a nested Intent bundle.
 * onCreate reads the query, title and list-type flags, and then setupViews picks either an
 * AuthorListAdapter or a BookListAdapter over the shared books list. setupViews also requests the
 * first page. loadMore asks BookDataManager for 10 more items starting at the current list size,
 * but only when no earlier request is still running. Pull-to-refresh calls loadMore again while
 * fewer than totalCount books are held. A tap opens either a book page or an author page,
 * depending on isAuthorList.
 */
package com.zalratec.activity;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalratec.control.BookDataManager;
import com.zalratec.modal.Book;
import com.zalratec.utils.StatusBarUtils;
import com.zalratec.view.AuthorListAdapter;
import com.zalratec.view.BookListAdapter;
import com.zalratec.widget.ErrorView;
import com.zalratec.widget.FitSystemWindowsLinearLayout;
import com.zalratec.widget.SimpleActionBar;
import com.zalratec.widget.UpdateListView;
import com.shuqi.contq3.R;
import com.utils.AppUtils;
import com.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BookListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, FitSystemWindowsLinearLayout.FitsListener,
		UpdateListView.OnRefreshListener {

	static final String TAG = BookListActivity.class.getName();
	@AutoFind(id = R.id.book_list_list_view)
	UpdateListView listView;

	@AutoFind(id = R.id.view_status)
	private View statusView;

	ErrorView errorView;

	/**
	 * Starts at 0. onRefresh compares books.size() with it, so while it stays 0 a refresh only
	 * ends the refresh indicator.
	 */
	int totalCount = 0;
	/**
	 * Shared with the list adapter; its size is the offset for the next page request.
	 */
	List<Book.BookMeta> books;

	private boolean isAuthorList;
	private boolean isPublishList;
	private String query;

	private String title;
	/**
	 * The page request in flight; loadMore skips while it is unfinished, and onDestroy cancels it.
	 */
	private AsyncTask task;

	private void setupViews() {

		SimpleActionBar actionbarHead = (SimpleActionBar) findViewById(R.id.actionbar_head);
		actionbarHead.setText(title);

		books = new ArrayList<Book.BookMeta>();
		// The first page is requested before the adapter is attached; both use the same books
		// list.
		loadMore();

		if (isAuthorList) {
			listView.setAdapter(new AuthorListAdapter(this, books));
		} else {
			BookListAdapter adapter = new BookListAdapter(this, books);
			// Update info is shown for every book list except publish lists.
			adapter.setShowUpdateInfo(!isPublishList);
			listView.setAdapter(adapter);
		}
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		errorView = new ErrorView(this);
		errorView.setRefreshButtonListener(new BookListRefreshListener(this));
	}

	final void loadMore() {

		// This guard stops overlapping requests from asking for the same offset twice. With 20
		// books loaded, the next call requests offset 20 and count 10.
		if (AppUtils.isTaskFinished(task)) {

			showLoading();
			task = BookDataManager.getInstance().loadBookList(query, books.size(), 10,
					new BookListLoadCallback(this), 0);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, R.color.transparent);
		setContentLayout(R.layout.activity_book_list, false);
		((FitSystemWindowsLinearLayout) findViewById(R.id.main_layout))
				.setFitsListener(this);

		// Callers must put a nested Bundle under "bundle" with non-null "query" and "name" values,
		// because both are used without null checks.
		Bundle bundle = getIntent().getExtras();

		bundle = bundle.getBundle("bundle");
		query = bundle.getString("query");
		title = bundle.getString("name");
		isPublishList = bundle.getBoolean("isPublishList");
		isAuthorList = bundle.getBoolean("isAuthorList");

		// Either the "author" query or one specific title forces the author list, whatever the
		// isAuthorList flag says.
		if(query.equals("author") || title.equals("\u5927\u795e\u699c")){
			isAuthorList = true;
		}

		Logger.info(TAG, "onCreate with query:" + query + ", name:" + title
				+ ",mIsPublishList:" + isPublishList + ",mIsAuthorList:"
				+ isAuthorList);

		setupViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(task);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.info(TAG, "onItemSelected, position=" + position + " id:" + id);
		// Rows with a negative id are skipped. The item is looked up through the parent using the
		// raw position.
		if (id >= 0) {
			Book.BookMeta bookMeta = (Book.BookMeta) parent.getItemAtPosition(position);
			if (!isAuthorList) {
				BookIntroPage.start(this, bookMeta.getId(), bookMeta.getSrcInfo());
			} else {
				// For author rows, the BookMeta fields are passed as the author data: cover as
				// head image, name, author as real name, classify as masterpiece, and description.
				AuthorDetailActivity.start(this, bookMeta.cover, bookMeta.name,
						bookMeta.author, bookMeta.classify,
						bookMeta.description);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Loads the next page only while the list is shorter than totalCount; otherwise it ends
		// the refresh at once. If loadMore finds a request still running, it does nothing.
		if (books.size() < totalCount) {
			loadMore();
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onFitSystemWindows(Rect rect) {
		if (statusView != null) {
			ViewGroup.LayoutParams lp = statusView.getLayoutParams();
			if (lp != null) {
				lp.height = rect.top;
				statusView.setLayoutParams(lp);
			}
		}
		return true;
	}
}
