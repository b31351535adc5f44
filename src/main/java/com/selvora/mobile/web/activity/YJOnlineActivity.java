package com.selvora.mobile.web.activity;

import android.app.Activity;

/**
 * (compile-only; filled by the float-view issue)
 */
public class YJOnlineActivity extends Activity {
}
