/*
 * Builds a recommendation screen with three sections: a "guess you like" grid of suggested books,
 * an editor recommendation list, and a grid of author books. initViews creates each section's
 * adapter over its own list, and must run before loadData. loadData then calls refreshSuggest and
 * asks BookDataManager for the "djzz" list (10 items) and the "xinkeng" list (3 items) through
 * their callbacks. refreshSuggest either requests suggestions when none are held, or shows the
 * next three through fillSuggestList, which rotates through them with suggestOffset. A tap in the
 * suggestion grid or the editor list opens BookIntroPage with the source "SO".
 */
package com.zalratec.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.control.BookDataManager;
import com.zalratec.control.RequestManager;
import com.zalratec.control.UCManager;
import com.zalratec.modal.Book;
import com.zalratec.modal.SuggestBooks;
import com.zalratec.setting.ReadSetting;
import com.zalratec.utils.ImageOptions;
import com.zalratec.utils.StatusBarUtils;
import com.zalratec.view.SuggestGridAdapter;
import com.zalratec.widget.ErrorView;
import com.zalratec.widget.FitSystemWindowsLinearLayout;
import com.zalratec.widget.NoScrollingGridView;
import com.shuqi.contq3.R;
import com.utils.AppUtils;
import com.utils.ImageLoaderHelper;
import com.utils.config.ConfigManager;
import com.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RecommendationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, FitSystemWindowsLinearLayout.FitsListener {

	static final String TAG = RecommendationActivity.class.getName();

	@AutoFind(id = R.id.view_status)
	private View statusView;

	// editor recommendation list
	List<Book.BookMeta> editorBooks;
	View editorLayout;
	ListView editorListView;
	// suggested books grid
	SuggestBooks suggestBooks;
	GridView guessGridView;
	/**
	 * The suggestions currently shown, at most three. The grid adapter holds this list, and
	 * fillSuggestList rebuilds it in place.
	 */
	private List<SuggestBooks.SuggestBook> suggestList;
	View suggestLayout;
	// author books grid
	List<Book.BookMeta> authorBooks;
	SuggestGridAdapter authorBookAdapter;
	View authorBookLayout;
	private NoScrollingGridView authorBookGrid;
	ErrorView errorView;
	
	private View moreView;

	/**
	 * Holds only the suggestion request. The two loadBookList results in loadData are not stored,
	 * so onDestroy cancels only this task.
	 */
	AsyncTask task = null;

	private void loadData() {
		// On the first load, suggestBooks was just created in initViews. Which branch
		// refreshSuggest takes depends only on its getSize().
		refreshSuggest();
		BookDataManager.getInstance().loadBookList("djzz", 0, 10,
				new DjzzBooksCallback(this), 0);
		BookDataManager.getInstance().loadBookList("xinkeng", 0, 3,
				new XinkengBooksCallback(this), 0);

	}
	 
	/**
	 * Index in the suggestion list where the next group of three starts. It wraps back toward 0
	 * once fewer than three remain.
	 */
	private int suggestOffset = 0;

	final void refreshSuggest() {
		Logger.info(TAG, "refreshSuggestData");
		// With no suggestions held, a request is sent; otherwise the next group of the existing
		// suggestions is shown.
		if (suggestBooks.getSize() <= 0) {

			// no suggestions yet: request them for the stored book ids
			String guide = "";
			// Builds a comma-joined id string with each newer id placed in front. The ids a, b, c
			// become "a", then "b,a", then "c,b,a". With no stored ids, guide stays empty.
			for (String bookId : ReadSetting.getInstance().getBookIds()) {
				if (!guide.equals("")) {
					bookId = bookId + "," + guide;
				}
				guide = bookId;
			}
			// The "BOOK_PR_URL" template is filled with the joined ids, the number 30 and the
			// current user id.
			String url = ConfigManager.getInstance().getUrl("BOOK_PR_URL",
					guide, 30, UCManager.getUserId());
			SuggestBooksCallback callback = new SuggestBooksCallback(this);
			task = RequestManager.getInstance().request(url, callback, 300);
			// The request path returns without showing the suggestion layout; only the other
			// branch makes it visible and hides the error view.
			return;

		} else {
			fillSuggestList();

			((BaseAdapter) guessGridView.getAdapter()).notifyDataSetChanged();
			suggestLayout.setVisibility(View.VISIBLE);
			errorView.hide();
		}

	}

	/**
	 * Shows the next three suggested books, wrapping around to the start of the list.
	 */
	final void fillSuggestList() {
		suggestList.clear();
		// Three or fewer suggestions are all shown each time, and the offset is left unchanged.
		if (suggestBooks.getSize() <= 3) {
			suggestList.addAll(suggestBooks.getBookList());
		} else {
			List<SuggestBooks.SuggestBook> books = suggestBooks.getBookList();
			// For example, with 7 books and offset 6, remain is 1, so index 6 is added, the offset
			// becomes 2, and indices 0 and 1 are added. The next call shows indices 2 to 4 and
			// moves the offset to 5. An offset equal to the size gives remain 0, which wraps to
			// indices 0 to 2.
			int remain = books.size() - suggestOffset;
			if (remain < 3) {
				suggestList.addAll(books.subList(suggestOffset, books.size()));
				suggestOffset = 3 - remain;
				suggestList.addAll(books.subList(0, suggestOffset));

			} else {
				suggestList.addAll(books.subList(suggestOffset,
						suggestOffset + 3));
				suggestOffset = suggestOffset + 3;
			}
		}
	}

	/**
	 * Creates every list and adapter that refreshSuggest and the load callbacks use, so it must
	 * run before loadData.
	 */
	protected void initViews() {
		Logger.info(TAG, "initViews()");

		suggestLayout = findViewById(R.id.suggest_layout);
		guessGridView = (GridView) findViewById(R.id.grid_view_guess_you_like);
		suggestBooks = new SuggestBooks();
		suggestList = new ArrayList<SuggestBooks.SuggestBook>();
		// The grid adapter keeps suggestList itself, which is why fillSuggestList clears and
		// refills that list instead of replacing it.
		guessGridView.setAdapter(new SuggestGridAdapter(this, suggestList));
		guessGridView.setOnItemClickListener(this);

		editorLayout = findViewById(R.id.editor_recommendation_layout);
		editorListView = (ListView) findViewById(R.id.list_view_editor_recommendation);
		editorBooks = new ArrayList<Book.BookMeta>();
		// The adapter keeps editorBooks itself, so adding to that list and notifying the adapter
		// shows new rows.
		editorListView.setAdapter(new RecommendationAdapter(this, editorBooks));
		editorListView.setOnItemClickListener(this);

		findViewById(R.id.button_change_recommendation)
				.setOnClickListener(new ChangeRecommendationClickListener(this));

		errorView = new ErrorView(this);
		errorView.setRefreshButtonListener(new RecommendationRefreshListener(this));

		authorBookLayout = findViewById(R.id.author_book_layout);
		authorBookGrid = (NoScrollingGridView) findViewById(R.id.grid_view_author_book_list);
		authorBooks = new ArrayList<Book.BookMeta>();
		authorBookAdapter = new SuggestGridAdapter(this, authorBooks, 0);
		authorBookGrid.setAdapter(authorBookAdapter);
		authorBookGrid
				.setOnItemClickListener(new AuthorBookItemClickListener(this));
		
		moreView = findViewById(R.id.text_view_author_list_more);
		moreView.setOnClickListener(new AuthorListMoreClickListener(this));

	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, R.color.transparent);
		setContentLayout(R.layout.activity_recommendation, false);
		((FitSystemWindowsLinearLayout) findViewById(R.id.main_layout))
				.setFitsListener(this);
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		// Only an unfinished suggestion request is cancelled.
		if (!AppUtils.isTaskFinished(task))
			task.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves both the suggestion grid and the editor list, so it tells them apart
		// by the type of item in the tapped row.
		if (id >= 0) {
			Object o = parent.getAdapter().getItem(position);
			if (o instanceof Book.BookMeta) {
				BookIntroPage.start(this, ((Book.BookMeta) o).getId(), "SO");
			} else if (o instanceof SuggestBooks.SuggestBook) {
				BookIntroPage.start(this, ((SuggestBooks.SuggestBook) o).getId(), "SO");
			}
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

	/**
	 * Adapter for the editor recommendation list.
	 */
	public class RecommendationAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Book.BookMeta> items;
		private Context context;
		
		/**
		 * Keeps the caller's list rather than copying it.
		 */
		public RecommendationAdapter(Context context, List<Book.BookMeta> items) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.items = items;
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
			ViewHolder viewHolder;
			View view;
			// New rows store their child views in a ViewHolder tag, so recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				view = inflater.inflate(R.layout.listview_item_recommendation_list,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.coverView = (ImageView) view
						.findViewById(R.id.image_view_book_cover);
				viewHolder.nameView = (TextView) view
						.findViewById(R.id.text_view_book_name);
				viewHolder.authorView = (TextView) view
						.findViewById(R.id.text_view_book_author);
				viewHolder.descriptionView = (TextView) view
						.findViewById(R.id.text_view_book_description);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			Book.BookMeta bookMeta = (Book.BookMeta) getItem(position);
			viewHolder.nameView.setText(bookMeta.name);
			ImageLoaderHelper.getInstance().displayImage(bookMeta.cover, viewHolder.coverView,
					ImageOptions.COVER_OPTIONS);
			String status = "";
			// Status 0 shows the not-finished text, and any other value shows the finished text.
			if (bookMeta.status == 0) {
				status = context.getString(R.string.book_status_not_finished);
			} else {
				status = context.getString(R.string.book_status_finished);
			}
			// The second line reads author/classify/status, for example "name/genre/finished".
			viewHolder.authorView.setText(String.format("%s/%s/%s"
					, bookMeta.author, bookMeta.classify, status));
			// Every book must have a non-null description, because it is trimmed without a check.
			viewHolder.descriptionView.setText(bookMeta.description.trim());
			return view;
		}
		
		private class ViewHolder {
			ImageView coverView;
			TextView nameView;
			TextView authorView;
			TextView descriptionView;
		}
	}
	
}
