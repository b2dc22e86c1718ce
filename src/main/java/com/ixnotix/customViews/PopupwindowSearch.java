/*
 * Builds a full-screen search popup from the popupwindow_search layout and hands its input field,
 * search label, cancel icon and progress bar to callers through public fields, so the search
 * itself is wired up outside this class. A text watcher shows the cancel icon only while the field
 * holds text, and tapping the icon clears the field, which in turn hides the icon. Call
 * showAsDropDown to display the window under an anchor view, and call dismiss to close it.
 */
package com.ixnotix.customViews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.R;

public class PopupwindowSearch {

	private Context mContext;
	private PopupWindow popUpWindow;
	/**
	 * These fields are public so callers can attach adapters and listeners. The constructor sets
	 * all four and never replaces them.
	 */
	public AutoCompleteTextView autoTextView;
	public TextView tvSearch;
	public ImageView imageCancel;
	public ProgressBar progressBar;

	public PopupwindowSearch(Context context) {
		this.mContext = context;
		// The layout is inflated with no parent, so the window's size comes from the PopupWindow
		// constructor below and not from the layout root.
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_search, null);
		autoTextView = (AutoCompleteTextView) view
				.findViewById(R.id.autv_search);
		tvSearch = (TextView) view.findViewById(R.id.tv_search);
		imageCancel = (ImageView) view
				.findViewById(R.id.image_cancel);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// In a new instance the window is always null at this point, so each object builds exactly
		// one window.
		if (popUpWindow == null) {
			popUpWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// A background drawable is set on the window so that it can respond to touches outside
			// its content.
			popUpWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		autoTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// toString never returns null, so only an empty field hides the icon. For example,
				// typing "a" shows the icon and deleting it hides the icon again.
				if ((autoTextView.getText().toString() != null && !autoTextView
						.getText().toString().equals(""))) {
					imageCancel.setVisibility(View.VISIBLE);
				} else {
					imageCancel.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same check runs again once the edit is applied, so the icon always matches
				// the final text.
				if ((autoTextView.getText().toString() != null && !autoTextView
						.getText().toString().equals(""))) {
					imageCancel.setVisibility(View.VISIBLE);
				} else {
					imageCancel.setVisibility(View.GONE);
				}

			}
		});

		imageCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clearing the text fires the watcher above, which then hides this icon.
				autoTextView.setText("");
			}
		});

	}

	public void showAsDropDown(View view) {
		popUpWindow.showAsDropDown(view);
		// Focus and outside touch are set after the window is already showing, so update() is
		// called to apply them to the open window.
		popUpWindow.setFocusable(true);
		popUpWindow.setOutsideTouchable(true);
		popUpWindow.update();
	}

	public void dismiss() {

		// The window is closed but kept, so a later showAsDropDown call can open it again.
		popUpWindow.dismiss();

	}

}
