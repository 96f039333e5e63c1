/*
 * Posted to the main looper, it starts a new thread running PluginLoadTask, so copying and class
 * loading happen on that thread.
 */
package com.tencent.msdk.plugin;

class StartLoaderTask implements Runnable {

	final TestPluginLoader loader;
	StartLoaderTask(TestPluginLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Thread thread = new Thread(new PluginLoadTask(StartLoaderTask.this));
		thread.start();
	}
}
