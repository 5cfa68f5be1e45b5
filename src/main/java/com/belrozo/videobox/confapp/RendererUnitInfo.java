package com.belrozo.videobox.confapp;

/**
 * Where a render unit is in its view, in pixels.
 */
public class RendererUnitInfo {

    public int left, top, width, height;

    public RendererUnitInfo(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
