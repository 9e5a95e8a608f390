package com.weltetro.helper;

import android.app.Activity;
import android.os.Bundle;

import com.weltetro.MyApplication;

public abstract class BaseActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every created activity takes over the network receiver; onDestroy clears it again if it
		// still holds it.
		MyApplication.setCurrentActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The activity back in front takes the receiver again, such as the home screen after the
		// player.
		if (MyApplication.getCurrentActivity() != this)
			MyApplication.setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (MyApplication.getCurrentActivity() == this)
			MyApplication.setCurrentActivity(null);
		super.onDestroy();
	}

}
