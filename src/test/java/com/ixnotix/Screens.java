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
import com.ixnotix.utils.SharepreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;

/** Test helper: the API stand-in, waiting for answers on the main looper, and what a screen shows. */
public final class Screens {

	private Screens() {
	}

	public static ApiServer server() {
		freshRequestQueue();
		return ApiServer.start();
	}

	/**
	 * Robolectric empties the main looper between tests, so a Volley request whose answer was not yet
	 * delivered when a test ended never finishes, and Volley holds every later request for the same
	 * URL behind it. The app's one queue (SingletonRequestQueue) is therefore dropped once a new test
	 * (a new application) asks for the server.
	 */
	private static void freshRequestQueue() {
		try {
			java.lang.reflect.Field instance = com.ixnotix.net.SingletonRequestQueue.class.getDeclaredField("mInstance");
			java.lang.reflect.Field context = com.ixnotix.net.SingletonRequestQueue.class.getDeclaredField("mContext");
			instance.setAccessible(true);
			context.setAccessible(true);
			Object queue = instance.get(null);
			if (queue != null && context.get(queue) != org.robolectric.RuntimeEnvironment.getApplication()) {
				((com.ixnotix.net.SingletonRequestQueue) queue).getRequestQueue().stop();
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls the API stand-in directly, as another device would (e.g. to fill a travel box): api("mcart/add", "userID", "10001", ...). */
	public static JSONObject api(String action, String... keysAndValues) throws IOException, JSONException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.travel.example/api/" + action).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = c.getInputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
	}

	/** Stores a user of the stand-in (ApiServer.user) as the app's login does (LoginNormalFragment). */
	public static void logIn(android.content.Context context, JSONObject user) throws JSONException {
		SharepreferenceUtil.setUserId(context, user.getString("userID"));
		SharepreferenceUtil.setUserPhone(context, user.getString("phone"));
		SharepreferenceUtil.setUserEmail(context, user.getString("email"));
		SharepreferenceUtil.setUserNickname(context, user.getString("nickname"));
		SharepreferenceUtil.setUserPasswordFlag(context, user.getString("password").isEmpty() ? "0" : "1");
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
