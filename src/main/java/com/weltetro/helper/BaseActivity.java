package com.weltetro.helper;

import android.app.Activity;
import android.os.Bundle;

import com.weltetro.MyApplication;

public abstract class BaseActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every created activity takes over the network receiver; onDestroy clears it again.
		MyApplication.setCurrentActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		MyApplication.setCurrentActivity(null);
		super.onDestroy();
	}

}
