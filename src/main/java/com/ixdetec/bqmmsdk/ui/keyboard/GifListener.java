package com.ixdetec.bqmmsdk.ui.keyboard;

/**
 * Handed to the default emoji page by the pager; the SDK calls no member of it.
 */
public interface GifListener {
}
