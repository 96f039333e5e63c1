/*
 * Base for feature modules, each holding a display name and activity, built by init.
 */
package com.example.module;

import android.widget.LinearLayout;

import com.example.wegame.MainActivity;

public abstract class BaseModule {

	public abstract void init(LinearLayout parentLayout, MainActivity mainActivity);
	
	public String name;
	
	protected MainActivity mMainActivity;
	
}
