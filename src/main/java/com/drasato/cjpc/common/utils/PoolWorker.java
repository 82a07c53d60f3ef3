/*
 * Runs one background thread that loops, taking tasks from the manager's shared queue under that
 * queue's lock. Each task is passed to the manager's executor; when the queue is empty, the thread
 * waits on the queue until addTask notifies it.
 */
package com.drasato.cjpc.common.utils;

import com.drasato.cjpc.log.Logger;

class PoolWorker extends Thread{
	final ThreadPoolManager pool;
	private boolean running = true;
	PoolWorker(ThreadPoolManager pool) {
		this.pool = pool;
	}
	@Override
	public void run() {
		Runnable r = null;
		while (running) {
			synchronized (pool.taskQueue) {
				// 如果任务队列是空的，那么等待
				r = pool.takeTask();
				if(r != null){
					if(pool.executor != null){
						// execute only submits the task, so the queue lock is held for the
						// hand-off and not while the task runs.
						pool.executor.execute(r);
					}
				}else{
					try {
             Logger.getInstance().log("PoolWorker wait");
						pool.taskQueue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
