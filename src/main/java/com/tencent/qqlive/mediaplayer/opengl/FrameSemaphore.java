/*
 * Wraps a counting Semaphore that paces frames: the producer blocks in acquirePermit until a draw
 * or the view releases a permit, and an interrupt ends the wait without taking one.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import java.util.concurrent.Semaphore;

public class FrameSemaphore {
    Semaphore semaphore = null;

    public FrameSemaphore(int permits) {
        this.semaphore = new Semaphore(permits);
    }

    public void releasePermit() {
        this.semaphore.release();
    }

    public void acquirePermit() {
        try {
            this.semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
