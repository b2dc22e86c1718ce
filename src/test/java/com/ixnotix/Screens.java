package com.ixnotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.apiserver.ApiServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: the API stand-in, waiting for answers on the main looper, and what a screen shows. */
public final class Screens {

	private Screens() {
	}

	public static ApiServer server() {
		return ApiServer.start();
	}

	/** Runs the main looper, as the app's network callbacks arrive, until the condition holds (15 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the screen did not get there in 15 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the next activity that the given one asked for, as the system would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static String text(Activity activity) {
		StringBuilder sb = new StringBuilder();
		if (activity != null) {
			collect(activity.getWindow().getDecorView(), sb, "");
		}
		return sb.toString();
	}

	/** The shown text of a view tree, one line a text, lists and grids row by row through their adapters. */
	public static void collect(View view, StringBuilder sb, String indent) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append(indent).append(t.toString().trim().replace('\n', ' ')).append('\n');
			}
		} else if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				sb.append(indent).append("[").append(i + 1).append("]\n");
				collect(adapter.getView(i, null, (ViewGroup) view), sb, indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb, indent);
			}
		}
	}
}
