package com.tencent.qqlive.mediaplayer.capture;

import android.graphics.Bitmap;

/**
 * 给视频截图
 * 
 */
public interface ImageCapture {
    /**
     * Implementations report results here. SysPlayerImageCapture calls both methods from its own
     * capture thread, so receivers must not assume they run on the caller's thread. requestId
     * matches the value returned by captureImageAtPosition.
     */
    public interface CaptureCallback {
        /**
         * 截图成功后的回调方法
         * @param requestId - 请求的ID
         * @param bmp - Bitmap对象
         * @param costTime - 本次操作所需要的时间
         */
        public void onCaptureSucceed(int requestId, long seqNumber, int position, int ptshSeconds, Bitmap bmp, int costTime);

        /**
         *  截图失败
         * @param requestId 请求的ID
         * @param ret       失败的错误码
         */
        public void onCaptureFailed(int requestId, int ret);

    }

    /**
     * 从视频的某个位置截取小图
     * @param callback     回调参数，用来记录回调视频的回调函数
     * @param path         视频的路径
     * @param seqNumber    - 序列号, 外部指定的
     * @param positionSecs 希望开始截图的位置
     * @param newWidth     返回期望图片宽度, 单位像素
     * @param newHeight    返回期望图片高度, 单位像素
     * @param screenCapOpt 截图选项
     * @return 用来唯一标记当前的请求task。错误码可以是负数，正数（返回requestId）
     *
     */
    public int captureImageAtPosition(CaptureCallback callback, String path, int seqNumber, long positionSecs,
            int newWidth, int newHeight, int screenCapOpt);

    /**
     * 终止运行中的截图操作。
     */
    public int stopCapture();
    
}
