package com.ixdetec.bqmmsdk.download;

import java.io.Serializable;
import java.util.List;

/**
 * The frames GifDecoder saved for one GIF: the PNG files, their delays (ms) and the frame count.
 */
public class GifFrames implements Serializable {
    private String name;
    private List<String> paths;
    private List<Integer> delays;
    private int loopCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public List<Integer> getDelays() {
        return delays;
    }

    public void setDelays(List<Integer> delays) {
        this.delays = delays;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }
}
