/*
 * Loads a test plugin apk into the host activity when the configured API domain contains "test".
 * schedulePluginLoad posts StartLoaderTask to the main looper after five seconds. That task starts
 * a thread running PluginLoadTask, which prepares the apk directory, builds pluginContext and
 * fills testClass through loadTestClass. PluginLoadTask then messages handler, and
 * PluginInstanceCallback constructs the test class on the main thread. The DexClassLoader lives in
 * a static field, so the directory passed on the first call is used for every instance.
 */
package com.tencent.msdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.tools.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TestPluginLoader {

	public static boolean pluginEnabled = false;
	private final String pluginDirName = "msdk_test_plugin";
	private final String mainClassName = "com.example.test.wegame.TestMainPanel";

	/**
	 * Written on the worker thread and read on the main thread by PluginInstanceCallback. It is
	 * null when the class was not found.
	 */
	Class<?> testClass = null;

	PluginContext pluginContext = null;
	Activity activity = null;
	Handler handler = null;

	public TestPluginLoader(Activity activity) {
		Logger.d("wegame_plugin", "start tester...");
		this.activity = activity;
		// PluginHandler binds to the main looper, so the constructor can run on any thread.
		handler = new PluginHandler();
	}

	/**
	 * Shared by all instances and guarded by the class lock. Once set, it is never replaced.
	 */
	private static DexClassLoader dexLoader = null;

	private DexClassLoader getDexClassLoader(String apkPath) {
		synchronized (TestPluginLoader.class) {
			if (dexLoader != null) {
				Logger.d("wegame_plugin",
						"!=null get TestClassLoader:" + dexLoader.toString());
				return dexLoader;
			}
			// The apk is expected at apkPath/MSDKTest.apk. apkPath serves as both the
			// optimized-dex output and the native library directory, which is where
			// extractLibsFromApk puts the extracted files.
			dexLoader = new DexClassLoader(apkPath + "/MSDKTest.apk",
					apkPath, apkPath, activity.getApplication()
							.getClassLoader());
			Logger.d("wegame_plugin",
					"get TestClassLoader:" + dexLoader.toString());
			return dexLoader;
		}
	}

	/**
	 * Returns false when WeGame has no current activity. The match is a case-sensitive substring
	 * test: "api-test" passes, "API-TEST" does not.
	 */
	public static boolean isTestDomain() {
		boolean showPlugin = false;
		Logger.d("start check testplugin...");
		Activity curActivity = WeGame.getInstance().getActivity();
		if (curActivity != null) {
			String domain = ConfigManager.getApiDomain(curActivity).trim();
			Logger.d("domain:" + domain);
			if (domain.contains("test"))
				showPlugin = true;
			else {
				Logger.d("domian not right:test");
			}
		}
		return showPlugin;
	}

	/**
	 * Expects MSDKTest.apk to be in the files directory already and copies nothing. It returns the
	 * directory even if extraction throws, so the caller still goes on to load.
	 */
	final String extractNativeLibs() {

		final String dexOutputDir = activity.getFilesDir()
				.getAbsolutePath();
		final String dexOutputPath = dexOutputDir + "/MSDKTest.apk";

		final File extractFile = new File(dexOutputPath);
		Logger.d("wegame_plugin", "dexOutputDir:" + dexOutputDir);
		try {
			String cpu = Build.CPU_ABI.toLowerCase();
			Logger.d("wegame_plugin", "Build.CPU_ABI:" + cpu);
			// Substring matching: every ARM ABI (armeabi, armeabi-v7a, arm64-v8a) uses entries
			// containing "armeab", and every other ABI uses "x86".
			if (cpu.contains("arm")) {
				extractLibsFromApk(extractFile, dexOutputDir, "armeab");
			} else {
				extractLibsFromApk(extractFile, dexOutputDir, "x86");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return dexOutputDir;
	}

	/**
	 * Copies MSDKTest.apk from assets into the private msdk_test_plugin directory, then extracts
	 * native libraries for the device ABI next to it. Returns null only when the asset is missing
	 * or the copy fails. A failed extraction is printed, and the directory is still returned.
	 */
	final String copyApkFromAssets() {

		final String dexOutputDir = activity
				.getDir(pluginDirName, Context.MODE_PRIVATE)
				.getAbsolutePath();
		final String dexOutputPath = dexOutputDir + "/MSDKTest.apk";

		final File extractFile = new File(dexOutputPath);

		InputStream is;
		try {
			is = activity.getAssets().open("MSDKTest.apk");
		} catch (IOException e) {
			Logger.e("testplugin apk not exists...");
			return null;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(extractFile);
			byte buffer[] = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			fos.close();
			is.close();
			Logger.d("copy testplugin apk complete... ");
		} catch (IOException e) {
			Logger.e("copy testplugin apk failed... ");
			e.printStackTrace();
			// Both streams are closed on this path. The output file can be left partly written.
			try {
				is.close();
				if (fos != null)
					fos.close();
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
			return null;
		}

		Logger.d("wegame_plugin", "dexOutputDir:" + dexOutputDir);
		try {
			String cpu = Build.CPU_ABI.toLowerCase();
			Logger.d("wegame_plugin", "Build.CPU_ABI:" + cpu);
			if(cpu.contains("arm")){
				extractLibsFromApk(extractFile, dexOutputDir, "armeab");
			}else{
				extractLibsFromApk(extractFile, dexOutputDir, "x86");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return dexOutputDir;
	}

	/**
	 * Does nothing outside a test domain. The 5000 ms delay and StartLoaderTask run on the main
	 * looper whatever thread calls this.
	 */
	public void schedulePluginLoad() {
		if (isTestDomain()) {
			new Handler(Looper.getMainLooper()).postDelayed(
					new StartLoaderTask(this), 1000 * 5);
		}
	}
	
	/**
	 * Loads the fixed main class through the shared DexClassLoader. Returns null when the class is
	 * not found, after printing the stack trace.
	 */
	final Class<?> loadTestClass(final String dexOutputDir) {

		Class<?> testClz = null;

		Logger.d("wegame_plugin", "testclass:" + mainClassName);
		Logger.d("wegame_plugin", "apkPath:" + dexOutputDir + "/" + mainClassName);

		DexClassLoader testDexClassLoader = getDexClassLoader(dexOutputDir);
		Logger.d("wegame_plugin", "testDexClassLoader addr:" + testDexClassLoader);
		
		try {
			testClz = testDexClassLoader.loadClass(mainClassName);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		Logger.d("wegame_plugin", "testClz:" + testClz);
		
		return testClz;		
	}

	class PluginHandler extends Handler {

		/**
		 * The main looper makes PluginInstanceCallback run on the UI thread, even though the
		 * message is sent from the worker thread.
		 */
		PluginHandler() {
			super(Looper.getMainLooper(), new PluginInstanceCallback(
					TestPluginLoader.this));
		}
	}
	

	/**
	 * 将内置apk里的so文件抽取到指定的目录下
	 * 
	 * @param apkFile
	 *            内置apk文件
	 * @param outputDir
	 *            抽取so文件后的输出目录
	 */
	public static ArrayList<File> extractLibsFromApk(File apkFile,
			String outputDir, String cpuType) throws IOException {

		// Collects each written file in zip entry order.
		ArrayList<File> soFileList = new ArrayList<File>();

		File outputDirFile = new File(outputDir);

		if (!outputDirFile.exists())
			outputDirFile.mkdir();

		ZipFile zipFile = new ZipFile(apkFile);
		try {
		for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries
				.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
			// Every entry whose full path contains cpuType is extracted, not only .so files. For
			// example, "armeab" matches lib/armeabi/a.so and lib/armeabi-v7a/a.so.
			if (entry.getName().contains(cpuType)) {
				InputStream is = zipFile.getInputStream(entry);

				String outputFilePathTmp = outputDir + File.separator
						+ entry.getName();
				// The path's characters are encoded as ISO-8859-1 bytes and then decoded as
				// GB2312.
				String outputFilePath = new String(
						outputFilePathTmp.getBytes("8859_1"), "GB2312");
				// Subdirectories are flattened. With outputDir /d, "/d/lib/armeabi/libfoo.so"
				// becomes "/d/libfoo.so". Two matching entries with the same file name therefore
				// write to one file, and the later entry wins.
				int lastIndex = outputFilePath.lastIndexOf("/");
				
				if (lastIndex != -1)// 去除子目录保存
					outputFilePath = outputDir + File.separator + outputFilePath.substring(lastIndex+1);
				
				Logger.d("Wegame_plugin", "cpu:" + outputFilePath);
				
				File soFile = new File(outputFilePath);

				// 创建不存在的文件
				if (!soFile.exists()) {
					File parentDir = soFile.getParentFile();
					if (!parentDir.exists())// 存在多级目录
						parentDir.mkdirs();
					soFile.createNewFile();
				}

				// FileOutputStream truncates an existing file, so each run replaces earlier
				// copies.
				OutputStream os = new FileOutputStream(soFile);
				try {
				int len;
				// A new 1 MiB buffer is allocated for each matching entry.
				byte buffer[] = new byte[1 * 1024 * 1024];
				while ((len = is.read(buffer)) > 0) {
					os.write(buffer, 0, len);

				}
				} finally {
				// Both streams close even if the copy throws. The exception still propagates, ends
				// the loop, and the outer finally closes the zip.
				is.close();
				os.close();
				}

				soFileList.add(soFile);
			}
		}
		} finally {
			zipFile.close();
		}

		return soFileList;
	}
}
