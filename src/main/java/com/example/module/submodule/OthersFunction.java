/*
 * Defines the "other functions" module, with one group of three buttons. FuncBlockView finds each
 * button's target by the method-name string in its MsdkApi and calls it through reflection.
 * callGame, callPV and callPurchase take no parameter and return nothing, so FuncBlockView asks
 * for no input and shows no dialog; each one just hands off to GameDemo.
 */
package com.example.module.submodule;

import android.widget.LinearLayout;

import com.example.module.BaseModule;
import com.example.module.MsdkApi;
import com.example.wegame.MainActivity;
import com.example.wegame.appearance.FuncBlockView;

import java.util.ArrayList;

/**
 * 其他功能: 游戏阶段上报
 */
public class OthersFunction extends BaseModule {

	public OthersFunction() {
		name = "其他功能";
	}

	@Override
	public void init(LinearLayout parentLayout, MainActivity mainActivity) {
		mMainActivity = mainActivity;
		FuncBlockView othersView = new FuncBlockView(parentLayout, this);

		// The first MsdkApi argument must match a public no-argument method of this class exactly,
		// because FuncBlockView looks it up by that name.
		ArrayList<MsdkApi> report = new ArrayList<MsdkApi>();
		report.add(new MsdkApi("callGame", "WGStartGameStatus", "游戏过程上报", "依次上报准备、进行和结算三个阶段。"));
		report.add(new MsdkApi("callPV", "WGStartGameStatus", "PV过程上报", "依次上报PV的准备、进行和结算三个阶段。"));
		report.add(new MsdkApi("callPurchase", "WGStartGameStatus", "购买过程上报", "上报一次道具购买。"));
		othersView.addView(mMainActivity, "游戏阶段上报", report);
	}

	public void callGame() {
		GameDemo.game();
	}

	public void callPV() {
		GameDemo.pv();
	}

	public void callPurchase() {
		GameDemo.purchase();
	}
}
