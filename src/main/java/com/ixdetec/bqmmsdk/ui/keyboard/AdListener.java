package com.ixdetec.bqmmsdk.ui.keyboard;

/**
 * Handed to sticker pages by the pager; the SDK calls no member of it.
 */
public interface AdListener {
}
