package com.zalratec.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalratec.modal.Book;

/** Opens the author page for an author row, mapped as the other author lists do. */
class AuthorBookItemClickListener implements AdapterView.OnItemClickListener {

	private final RecommendationActivity activity;

	AuthorBookItemClickListener(RecommendationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book.BookMeta author = (Book.BookMeta) parent.getItemAtPosition(position);
		AuthorDetailActivity.start(activity, author.cover, author.name, author.author, author.classify,
				author.description);
	}
}
