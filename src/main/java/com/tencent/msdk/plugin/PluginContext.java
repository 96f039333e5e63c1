/*
 * A context wrapper that exposes an external apk as its resources, assets, class loader, layout
 * inflater, theme and package name. The constructor stores the apk path and package name, builds a
 * native-library search path, and then calls initResources. initResources creates an AssetManager
 * pointed at the apk and a Resources object over it. The class loader, inflater and theme are
 * created on first request and cached in fields. The theme is built from the apk-backed Resources.
 */
package com.tencent.msdk.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.os.Build;
import android.view.LayoutInflater;

import com.tencent.msdk.tools.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于加载AppContext
 */
public class PluginContext extends ContextWrapper {

	/**
	 * Set once by initResources. It stays null if the reflective addAssetPath call throws.
	 */
	AssetManager assetManager = null;
	Resources resources = null;
	LayoutInflater layoutInflater = null;
	Theme theme = null;
    ClassLoader classLoader = null;
    String packageName = "com.example.test.wegame";
    String dexPath = "/data/data/com.example.wegame/app_dex/MSDKTest.apk";
    String nativeLibPath = null;
    
	/**
	 * 此处packageName为assets目录下的apk的包名
	 * @param baseContext 用于加载资源的base context
	 * @param _packageName
	 */
	public PluginContext(Context baseContext, String _packageName, String _dexPath) {
		super(baseContext);
		packageName = _packageName;
		dexPath = _dexPath;
        // The native library search list: the apk's own directory, where its libraries are
        // extracted, then the app's library directory, joined with File.pathSeparator.
        nativeLibPath = new File(dexPath).getParent() + File.pathSeparator;// so文件路径一定要加
        nativeLibPath = nativeLibPath + baseContext.getApplicationInfo().nativeLibraryDir;
		initResources();
	}

	protected void initResources() {
		
		try {
			// AssetManager is created reflectively and then given the apk through its addAssetPath
			// method, looked up by name.
			AssetManager manager = AssetManager.class.newInstance();
			Method addAssetPathMethod = manager.getClass().getMethod(
					"addAssetPath", String.class);
			addAssetPathMethod.invoke(manager, dexPath);//指定外置apk的位置
			// Assigned only after addAssetPath succeeds, so any failure above leaves the field
			// null.
			assetManager = manager;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// super.getResources() returns the base context's resources. The override below would
		// return the field still being built.
		Resources res = super.getResources();
		resources = new Resources(assetManager,
				res.getDisplayMetrics(), res.getConfiguration());
	}

	@Override
	public Resources getResources() {
		return resources;
	}

	@Override
	public AssetManager getAssets() {
		return assetManager;
	}

	@Override
	public ClassLoader getClassLoader() {
		if (classLoader == null) {
			// getDir creates or opens a private "app_dex" directory, which DexClassLoader uses as
			// its optimized-dex output.
			File outputDir = PluginContext.this.getDir("dex", 0);
			// With the host's loader as parent, classes the host can already see are resolved
			// there before the apk is searched.
			classLoader = new DexClassLoader(dexPath, // 外置apk的路径
					outputDir.getAbsolutePath(), // 解压dex文件存放目录
					nativeLibPath, // 外置apk的jni目录，用于直接加载apk里的so文件
					super.getClassLoader());// 父加载器
            Logger.d("Wegame_plugin", "so add from nativeLibFolderPath:" + nativeLibPath);
		}
		return classLoader;
	}

	@Override
	public Object getSystemService(String name) {
    	if ("layout_inflater".equals(name)) {
        	// Build.VERSION.SDK is the API level as a string, for example "23".
        	int sysVersion = Integer.parseInt(Build.VERSION.SDK);  
        	if (layoutInflater == null) {
			    try {
	            	// From API 23 on, PhoneLayoutInflater is constructed with this wrapper. Below
	            	// that, PolicyManager.makeNewLayoutInflater is called. Both are
	            	// platform-internal classes reached by reflection, and both receive this
	            	// wrapper as their context.
	            	if(sysVersion>=23){
						Class<?> clazz = Class.forName("com.android.internal.policy.PhoneLayoutInflater");
						Constructor<?> constructor = clazz.getConstructor(Context.class);
						layoutInflater = (LayoutInflater) constructor.newInstance(this);
						Logger.d("Wegame_plugin", "sysVersion>=23");
					}else{
						Class<?> policyManager = Class.forName("com.android.internal.policy.PolicyManager");
						Method makeNewLayoutInflater = policyManager.getMethod("makeNewLayoutInflater",Context.class);
						layoutInflater = (LayoutInflater) makeNewLayoutInflater.invoke(null, this);
						Logger.d("Wegame_plugin", "sysVersion<23");
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

          	}
		  	// If reflection failed, the field stays null. A later call tries again, and meanwhile
		  	// the base context's service is returned.
		  	if(layoutInflater!=null)
		  		return layoutInflater;
		}

	    return super.getSystemService(name);
	}

	@Override
	public Theme getTheme() {
		if(theme != null)
			return theme;
		// Created once from the apk-backed Resources. No style is applied to it here.
		theme = resources.newTheme();
		return theme;
	}
	
	@Override
	public String getPackageName() {
		return packageName;
	}
}
