/*
 * Read by LocalImageLoader each time a worker picks its next task.
 */
package com.drasato.cjpc.common.album.imageselected.tools;

/**
 * 加载任务的排队方式：先进先出，或后进先出（最后请求的先加载）
 */
public enum QueueType {
    FIFO, LIFO
}
