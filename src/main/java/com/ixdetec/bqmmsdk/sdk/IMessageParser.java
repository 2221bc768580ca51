package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * Splits a message into its text parts (String) and the known emojis it names (Emoji).
 */
public interface IMessageParser {
    List<Object> parse(String message, List<Emoji> emojis);
}
