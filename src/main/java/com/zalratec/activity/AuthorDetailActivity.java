/*
 * Shows an author's profile as the first row of a list, with that author's books in the rows below
 * it. The static start method packs the profile values into the Intent, and onCreate reads them
 * back and binds them when the header row is first built. onCreate also attaches an adapter over
 * an empty books list and then calls loadBooks, which sends the author's book-list URL to
 * RequestManager with an AuthorBooksCallback. The adapter shifts every book index by one to make
 * room for the header. onItemClick relies on that shift when it maps a tapped row back to a book.
 */
package com.zalratec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalratec.control.RequestManager;
import com.zalratec.control.UCManager;
import com.zalratec.modal.Book;
import com.zalratec.utils.ImageOptions;
import com.zalratec.utils.StatusBarUtils;
import com.zalratec.view.BookListAdapter;
import com.zalratec.widget.ExpandableTextView;
import com.zalratec.widget.FitSystemWindowsLinearLayout;
import com.shuqi.contq3.R;
import com.utils.AppUtils;
import com.utils.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class AuthorDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, FitSystemWindowsLinearLayout.FitsListener {

	@AutoFind(id = R.id.listview_books)
	private ListView listView;

	@AutoFind(id = R.id.view_status)
	private View statusView;

	/**
	 * Assigned only when the header row is inflated; the description's state listener shows it
	 * while the text is collapsed and hides it while expanded.
	 */
	TextView expandCollapseView;

	// contain author detail information and book list details
	private ImageView headImage;
	private TextView authorNameView;
	private TextView realNameView;
	private TextView masterpieceView;
	private ExpandableTextView descriptionView;
	// values passed in the Intent that starts this Activity
	private String headUrl;
	private String authorName;
	private String realName;
	private String masterpiece;
	private String description;

	/**
	 * Wraps the same books list created in onCreate, so the adapter reads whatever that list
	 * holds.
	 */
	AuthorBookAdapter adapter;
	ArrayList<Book.BookMeta> books;
	/**
	 * The pending book-list request; loadBooks cancels an unfinished one before sending a new
	 * request, and onDestroy cancels it too.
	 */
	private AsyncTask<Object, Object, Boolean> loadTask;

	/**
	 * Stores the five values under the keys "head", "name", "realName", "masterpiece" and "desc",
	 * which onCreate reads back. An Activity context is routed through AppUtils.startActivity, and
	 * any other context uses its own startActivity.
	 */
	public static void start(Context context, String headUrl, String name,
			String realName, String masterpiece, String description) {
		Intent intent = new Intent(context, AuthorDetailActivity.class);
		intent.putExtra("head", headUrl);
		intent.putExtra("name", name);
		intent.putExtra("realName", realName);
		intent.putExtra("masterpiece", masterpiece);
		intent.putExtra("desc", description);
		if (context instanceof Activity) {
			AppUtils.startActivity((Activity) context, intent);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		headUrl = intent.getStringExtra("head");
		authorName = intent.getStringExtra("name");
		realName = intent.getStringExtra("realName");
		masterpiece = intent.getStringExtra("masterpiece");
		description = intent.getStringExtra("desc");
		// With a transparent status bar, the statusView placeholder is sized in onFitSystemWindows
		// to keep the list below it.
		StatusBarUtils.setStatusBarColor(AuthorDetailActivity.this, R.color.transparent);
		setContentLayout(R.layout.activity_author_detail, false);
		((FitSystemWindowsLinearLayout) findViewById(R.id.main_layout))
				.setFitsListener(AuthorDetailActivity.this);
		// The list and adapter are set up before loadBooks runs, so the header row is already
		// shown while the request is pending.
		books = new ArrayList<Book.BookMeta>();
		adapter = new AuthorBookAdapter(this, books);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadBooks();
	}

	/** loading book list */
	private void loadBooks() {
		showLoading();
		// Cancelling a still-running request first keeps two requests from competing for the same
		// list.
		if (!AppUtils.isTaskFinished(loadTask)) {
			AppUtils.cancelTask(loadTask);
		}
		// The "AUTHOR_BOOKS_URL" template is filled with the author name from the Intent and the
		// current user id.
		String url = ConfigManager.getInstance().getUrl("AUTHOR_BOOKS_URL",
				authorName, UCManager.getUserId());
		AuthorBooksCallback callback = new AuthorBooksCallback(this, url);
		loadTask = RequestManager.getInstance().request(url, callback, 60 * 60 * 24);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(loadTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header sits at row 0, and getItemId returns the row position, so only ids of 1 or
		// more are books. For example, tapping row 3 gives id 3, and getBook(3) asks the base
		// adapter for index 2.
		if (id >= 1) {
			Book.BookMeta book = adapter.getBook((int) id);
			BookIntroPage.start(this, book.getId(), book.getSrcInfo());

		}
	}

	/**
	 * Gives the status-bar placeholder the height rect.top. The view is left alone if it or its
	 * layout params are missing.
	 */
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

	/** Adapter for composed data by author detail and book list */
	class AuthorBookAdapter extends BookListAdapter {
		public int getCount() {
			// One extra row for the author header. Five books give six rows, and an empty list
			// still gives one row, so the header is visible before any books arrive.
			return super.getCount() + 1;
		}

		public AuthorBookAdapter(Context context, List<Book.BookMeta> books) {
			super(context, books);
		}

		// position 0 is the author header, so books start at position 1
		@Override
		public Book.BookMeta getBook(int position) {
			return super.getBook(position - 1);
		}

		/**
		 * Returning the raw position is what lets onItemClick treat the id as a row index.
		 */
		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return getBook(position);
		}

		/** showing author detail and book list in a single list */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (position == 0) {
				// The header is built and filled only once. A recycled header view is returned
				// unchanged, because getItemViewType keeps it from being reused for book rows.
				if (convertView == null) {
					// headview of listview, showing author detail
					view = LayoutInflater.from(
							AuthorDetailActivity.this).inflate(
							R.layout.listview_headview_author, parent, false);
					// get view parts
					headImage = (ImageView) view
							.findViewById(R.id.img_view_head);
					authorNameView = (TextView) view
							.findViewById(R.id.text_view_author_name);
					realNameView = (TextView) view
							.findViewById(R.id.text_view_author_real_name);
					masterpieceView = (TextView) view
							.findViewById(R.id.text_view_masterpiece);
					descriptionView = (ExpandableTextView) view
							.findViewById(R.id.textview_book_description);
					expandCollapseView = (TextView) view
							.findViewById(R.id.expand_collapse_view);

					// set values to the view
					ImageLoader.getInstance().displayImage(headUrl, headImage,
							ImageOptions.AVATAR_OPTIONS);
					authorNameView.setText(authorName);
					realNameView.setText(realName);
					masterpieceView.setText(masterpiece);
					descriptionView.setText(description);

					// show or hide "see more" label in collapsable
					// textview
					descriptionView
							.setOnStateChangeListener(new ExpandableTextView.OnStateChangeListener() {
								@Override
								public void onStateChange(boolean isCollapsed) {
									if (isCollapsed) {
										expandCollapseView
												.setVisibility(View.VISIBLE);
									} else {
										expandCollapseView
												.setVisibility(View.GONE);
									}
								}
							});
					view.setBackgroundResource(R.color.white);
				}

			} else {
				// Book rows go to BookListAdapter with the unshifted row position.
				view = super.getView(position, convertView, parent);
			}
			return view;
		}

		/**
		 * Two view types keep the ListView from recycling the header into book rows and book rows
		 * into the header. Position 0 gets type 1, and every other position gets type 0, both
		 * within the required range of 0 to getViewTypeCount() - 1.
		 */
		public int getViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int position) {
			return position == 0 ? 1 : 0;
		}
	}

}
