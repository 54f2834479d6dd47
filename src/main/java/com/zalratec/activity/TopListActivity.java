/*
 * Shows one category of ranked lists. Each row holds a titled grid of book covers and a "more"
 * link. The "label" Intent extra chooses the header title and is the list key passed to
 * BookDataManager, whose result goes to TopListLoadCallback. The row adapter starts with no
 * category and shows no rows until setCategory supplies one. In each row, a tap on a book opens
 * either its book page, or the author detail page for list type "1".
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
import com.zalratec.utils.ImageOptions;
import com.zalratec.utils.StatusBarUtils;
import com.zalratec.widget.ErrorView;
import com.zalratec.widget.FitSystemWindowsLinearLayout;
import com.zalratec.widget.SimpleActionBar;
import com.shuqi.contq3.R;
import com.utils.AppUtils;
import com.utils.ImageLoaderHelper;

import java.util.List;

import proto.TopListMessage;

public class TopListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, FitSystemWindowsLinearLayout.FitsListener {

	@AutoFind(id = R.id.view_status)
	private View statusView;
	protected ListView listView = null;
	TopListCategoryAdapter categoryAdapter;

	/**
	 * Never assigned in this class, so the adapter built in onCreate starts with no category.
	 */
	TopListMessage.TopListCategory category;
	/**
	 * The default is always replaced in onCreate by the "label" extra.
	 */
	String label = "nanshengxiang";
	/**
	 * The list request; onDestroy cancels it if it has not finished.
	 */
	AsyncTask<Object, Object, TopListMessage.TopListCategory> task = null;

	ErrorView errorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, R.color.transparent);
		setContentLayout(R.layout.activity_top_list, false);
		((FitSystemWindowsLinearLayout) findViewById(R.id.main_layout))
				.setFitsListener(this);
		// The "label" extra must be present, because a null label would fail at the equals call.
		label = getIntent().getStringExtra("label");
		// Each of the two known labels gets its own fixed title, and any other label gets a third
		// title.
		if (label.equals("nanshengxiang")) {
			SimpleActionBar actionbarHead = (SimpleActionBar) findViewById(R.id.actionbar_head);
			actionbarHead.setText("男频推荐");
		} else if (label.equals("nvshengxiang")) {
			SimpleActionBar actionbarHead = (SimpleActionBar) findViewById(R.id.actionbar_head);
			actionbarHead.setText("女频推荐");
		} else {
			SimpleActionBar actionbarHead = (SimpleActionBar) findViewById(R.id.actionbar_head);
			actionbarHead.setText("最热出版");
		}
		listView = (ListView) findViewById(R.id.list_view);
		// The adapter gets the still-null category here, so getCount returns 0 until setCategory
		// is called.
		categoryAdapter = new TopListCategoryAdapter(TopListActivity.this, category);
		listView.setAdapter(categoryAdapter);

		errorView = new ErrorView(this);
		errorView.setRefreshButtonListener(new TopListRefreshListener(this));
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This activity is the click listener for the inner grids, not for listView. The parent is
		// therefore a grid backed by BookGridAdapter, and its items are BookInfo.
		TopListMessage.BookInfo bookInfo = (TopListMessage.BookInfo) parent.getItemAtPosition(position);
		BookIntroPage.start(this,  bookInfo.getId(),"SO");
	}
	

	final void loadData() {

		// Requests the list for the current label, with offset 0 and count 0.
		task = BookDataManager.getInstance().loadBookList(label, 0, 0,
				new TopListLoadCallback(this), 0);
	}

	@Override
	protected void onDestroy() {
		if(!AppUtils.isTaskFinished(task))
			task.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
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
	 * Adapter for the top lists of a category; each row holds a grid of books.
	 */
	public class TopListCategoryAdapter extends BaseAdapter {

		Context context;
		private LayoutInflater inflater;
		private TopListMessage.TopListCategory category;

		public TopListCategoryAdapter(Context context,
				TopListMessage.TopListCategory category) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.category = category;

		}

		@Override
		public int getCount() {

			// A null category gives zero rows, so getTopList is never reached without one.
			return category == null ? 0 : category.getToplistsCount();
		}

		public TopListMessage.TopList getTopList(int position) {

			return category.getToplistsList().get(position);
		}

		@Override
		public Object getItem(int position) {
			return getTopList(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			TopListViewHolder viewHolder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.listview_item_top_list, parent,
						false);
				viewHolder = new TopListViewHolder();
				viewHolder.listTypeView = (TextView) view
						.findViewById(R.id.top_list_text_list_type);
				viewHolder.gridView = (GridView) view
						.findViewById(R.id.top_list_grid_view);
				viewHolder.moreLayout = view.findViewById(R.id.top_list_layout_more);
				viewHolder.moreView = (TextView) view
						.findViewById(R.id.top_list_text_view_more);
				viewHolder.divider = view.findViewById(R.id.top_divider);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (TopListViewHolder) view.getTag();
			}

			TopListMessage.TopList topList = getTopList(position);
			List<TopListMessage.BookInfo> books = topList.getBooksList();
			String listname = topList.getListname();
			final String listid = topList.getListid();
			viewHolder.listTypeView.setText(listname);
			// A fresh grid adapter is set on every bind, because a recycled row may still be
			// showing a different list.
			viewHolder.gridView.setAdapter(new BookGridAdapter(context, books));

			// list type "1" opens the author detail page instead of the book page
			if (!"1".equals(topList.getListtype())) {
				// A listener is set in both branches, so a recycled grid never keeps the previous
				// row's click behaviour.
				viewHolder.gridView.setOnItemClickListener(TopListActivity.this);
			}
			else
			{				
				viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TopListMessage.BookInfo book = (TopListMessage.BookInfo) parent.getAdapter().getItem(position);
						// The book's fields fill the author page: cover as head image, name,
						// author as real name, classify as masterpiece, and description.
						AuthorDetailActivity.start(context, book.getCover(), book.getName(), book.getAuthor(), book.getClassify(), book.getDescription());
					}
				});
			}

			viewHolder.moreView.setText(R.string.toplist_label_more);
			// Rebuilt on every bind so the link carries this row's list name, id and data.
			viewHolder.moreLayout.setOnClickListener(new TopListMoreClickListener(this,listname,listid,topList));
			return view;
		}

		/**
		 * Only swaps the reference; the ListView shows the new rows after notifyDataSetChanged is
		 * called.
		 */
		public void setCategory(TopListMessage.TopListCategory category) {
			this.category = category;
		}

	
		/**
		 * ViewHolder
		 */
		private class TopListViewHolder {
			TextView listTypeView;
			GridView gridView;
			View moreLayout;
			TextView moreView;
			View divider;
		}

	}

	/**
	 * Adapter for the books shown in one top list.
	 */
	private class BookGridAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<TopListMessage.BookInfo> books;

		/**
		 * Keeps the list from the TopList without copying it; one adapter serves one row's grid.
		 */
		public BookGridAdapter(Context context, List<TopListMessage.BookInfo> books) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.books = books;
		}

		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public Object getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			// Cells are inflated once and then reuse their ViewHolder tag when recycled.
			if (convertView == null) {
				view = inflater.inflate(R.layout.gridview_item_top_list,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) view
						.findViewById(R.id.top_list_book_name_in_grid_view);
				viewHolder.coverView = (ImageView) view
						.findViewById(R.id.top_list_cover_in_grid_view);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			// Each bind sets the book's name and loads its cover through ImageLoaderHelper with
			// the cover options.
			TopListMessage.BookInfo book = (TopListMessage.BookInfo) getItem(position);
			viewHolder.nameView.setText(book.getName());
			ImageLoaderHelper.getInstance().displayImage(book.getCover(), viewHolder.coverView,
					ImageOptions.COVER_OPTIONS);
			return view;
		}

		private class ViewHolder {
			ImageView coverView;
			TextView nameView;

		}
	}
}
