/*
 * Keeps one lazily created manager that owns a task list, a fixed-size executor and a single
 * dispatcher worker. addTask appends under the list's lock and wakes the worker. The worker
 * removes tasks through takeTask and submits them to the executor. The default instance uses FIFO
 * order and four executor threads.
 */
package com.drasato.cjpc.common.utils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

	private PoolWorker worker;
	/**一个线程池中含有的线程数**/
	private int poolSize;
	/**线程池中每次执行的线程数目**/
	private static int DEFAULT_POOL_SIZE = 4;
	/** 0 表示先进先出，否则后进先出 **/
	private int lifoMode;
	ExecutorService executor;
	LinkedList<Runnable> taskQueue;
	private static ThreadPoolManager instance;
	private ThreadPoolManager(int lifoMode, int poolSize){
		// Any nonzero mode becomes 1, so takeTask only ever tests against 0.
		this.lifoMode = lifoMode == 0 ? 0 : 1; 
		this.poolSize = (poolSize < 1) ? 1 : poolSize;
		// The size is clamped to the range 1 to 10. For example, 0 becomes 1, 15 becomes 10, and
		// the default of 4 is kept.
		this.poolSize = (this.poolSize > 10) ? 10 : this.poolSize; //最多10个线程并发
		this.executor = Executors.newFixedThreadPool(this.poolSize);
		this.taskQueue = new LinkedList<Runnable>(); 
		this.startWorker();
	}
	
	public static synchronized ThreadPoolManager getInstance(){
		if(instance == null){
			instance = new ThreadPoolManager(0, DEFAULT_POOL_SIZE);
		}
		return instance;
	}
	
	final Runnable takeTask(){ 
		synchronized (taskQueue) {
			Runnable task = null; 
			if (taskQueue.size() > 0) {
				task = lifoMode == 0 ? taskQueue.removeFirst() : taskQueue.removeLast(); 
			}
			return task;
		} 
	} 
	
	private void startWorker(){
		if(worker == null){
			worker = new PoolWorker(this);
			worker.start();
		}
	}
	
	public void addTask(Runnable task){
		synchronized (taskQueue) {
			taskQueue.addLast(task);
			// notify wakes the single waiting worker so it takes the task just added.
			taskQueue.notify();
		}
	}
}
