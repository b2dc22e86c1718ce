/*
 * Packs the preset review phrases into the activity's three shared row lists, then rebuilds
 * sampleLayout from them. The packing loop walks the phrases once, moving a row index forward, and
 * stops as soon as all three rows are used, dropping the rest.
 */
package com.ixnotix.ui;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.ixnotix.R;
import com.ixnotix.utils.BusinessUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The preset phrases of morder/commentpreinstall ({"data":["phrase",...]}) fill at most three
 * rows under the text: two short phrases side by side, a long one alone. A tap on a phrase adds
 * it to the review text.
 */
class PreinstallResponseListener implements Response.Listener<String> {
	/** A phrase longer than this takes a row of its own. */
	private static final int SHORT_PHRASE = 8;

	private OrderEvaluateEditActivity activity;

	PreinstallResponseListener(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		BusinessUtil.stopMyDialog();
		JSONArray phrases;
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getString("code").equals("0000")) {
				BusinessUtil.toastShort(activity, json.getString("msg"));
				return;
			}
			phrases = json.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		activity.sampleTextLines1.clear();
		activity.sampleTextLines2.clear();
		activity.sampleTextLines3.clear();
		List<List<String>> lines = Arrays.asList(activity.sampleTextLines1,
				activity.sampleTextLines2, activity.sampleTextLines3);
		int line = 0;
		// Example: phrases of lengths 3, 12, 4 and 5 give row 1 [3], row 2 [12] and row 3 [4, 5];
		// the 12 moves past the half-filled row 1, which keeps one phrase.
		for (int i = 0; i < phrases.length() && line < lines.size(); i++) {
			String phrase = phrases.optString(i);
			List<String> current = lines.get(line);
			if (phrase.length() > SHORT_PHRASE) {
				if (!current.isEmpty()) {
					line++;
					// A long phrase that would need a fourth row is dropped and packing ends.
					if (line == lines.size()) {
						break;
					}
				}
				lines.get(line).add(phrase);
				line++;
			} else {
				current.add(phrase);
				if (current.size() == 2) {
					line++;
				}
			}
		}

		// Old phrase views are removed first so a repeated response does not stack rows.
		activity.sampleLayout.removeAllViews();
		for (List<String> list : lines) {
			if (list.isEmpty()) {
				continue;
			}
			View row = list.size() == 1 ? activity.createSingleSampleView(list)
					: activity.createDoubleSampleView(list);
			// Every shown phrase gets the tap handler, and tv_sample2 is looked up only in
			// two-phrase rows.
			addPhraseOnTap((TextView) row.findViewById(R.id.tv_sample1));
			if (list.size() == 2) {
				addPhraseOnTap((TextView) row.findViewById(R.id.tv_sample2));
			}
			activity.sampleLayout.addView(row);
		}
	}

	private void addPhraseOnTap(final TextView sample) {
		sample.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = activity.contentEdit.getText().toString();
				String phrase = sample.getText().toString();
				// Joins with a full-width comma unless the text is empty, so "好" followed by "干净"
				// gives "好，干净".
				activity.contentEdit.setText(text.length() == 0 ? phrase : text + "，" + phrase);
				// Moves the cursor to the end, since setText puts it back at the start.
				activity.contentEdit.setSelection(activity.contentEdit.getText().length());
			}
		});
	}
}
