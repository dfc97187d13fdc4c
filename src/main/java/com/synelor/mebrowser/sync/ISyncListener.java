package com.synelor.mebrowser.sync;

/**
 * Callbacks for one sync run. onSyncEnd gets null when the run succeeded.
 */
public interface ISyncListener {
	
	/**
	 * 同步操作进度更新事件
	 * @param max 进度最大值
	 * @param progress 当前进度值
	 * @param step 当前步骤
	 */
	public void onSyncProgress(int max, int progress, int step);
	
	/**
	 * 同步操作结束事件
	 * @param e 如果过程中出现异常，记录异常，否则为空
	 */
	public void onSyncEnd(Throwable e);
	
	/**
	 * 同步操作取消事件
	 */
	public void onSyncCancelled();

}
