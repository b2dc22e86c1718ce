package com.ixnotix.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that page support-library fragments (launch guide, login, order manager).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
