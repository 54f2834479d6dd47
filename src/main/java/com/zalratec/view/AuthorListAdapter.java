/*
 * Shows authors in the book list row layout. The inherited adapter inflates and recycles the rows,
 * and this bind fills them from author records carried in book metadata.
 */
package com.zalratec.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuqi.contq3.R;
import com.utils.ImageLoaderHelper;
import com.zalratec.modal.Book;
import com.zalratec.utils.ImageOptions;

import java.util.List;

/** Author rows, travelling as book rows: cover = head image, author = real name, classify = masterpiece. */
public class AuthorListAdapter extends BookListAdapter {

	public AuthorListAdapter(Context context, List<Book.BookMeta> books) {
		super(context, books);
	}

	/**
	 * Uses the avatar placeholder and shows author/classify with no status part. It ignores
	 * showUpdateInfo and never touches the update text view, so that view stays as the layout
	 * inflates it.
	 */
	@Override
	protected void bind(View view, Book.BookMeta author) {
		ImageLoaderHelper.getInstance().displayImage(author.cover,
				(ImageView) view.findViewById(R.id.image_view_book_cover), ImageOptions.AVATAR_OPTIONS);
		((TextView) view.findViewById(R.id.text_view_book_name)).setText(author.name);
		((TextView) view.findViewById(R.id.text_view_book_author)).setText(author.author + "/" + author.classify);
		((TextView) view.findViewById(R.id.text_view_book_description)).setText(author.description.trim());
	}
}
