package com.belrozo.nydus;

import java.io.Serializable;

/**
 * A size and frame rate a camera can capture at.
 */
public class VideoCapCapability implements Serializable {

    private static final long serialVersionUID = 1L;

    public int width;
    public int height;
    public int fps;
}
