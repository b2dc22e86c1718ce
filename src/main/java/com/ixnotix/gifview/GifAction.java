package com.ixnotix.gifview;

/**
 * Gif解析回调
 */
public interface GifAction {
    /**
     * 
     * @param parseStatus
     *            true 表示解析成功
     * @param frameIndex
     *            已经解析好的帧数量
     */
    void parseOk(boolean parseStatus, int frameIndex);
}
