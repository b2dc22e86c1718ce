package com.ixnotix.base;

import android.app.Activity;

/**
 * Base of the app's screens that host android.app.Fragment or none.
 */
public class BaseActivity extends Activity {
}
