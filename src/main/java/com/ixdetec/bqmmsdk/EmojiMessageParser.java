/*
 * Splits a chat message into an ordered list of plain-text strings and Emoji objects. A bracketed
 * token whose inner text equals an emoji's code becomes that Emoji, and the text between matches
 * is kept as strings; an empty message gives an empty list.
 */
package com.ixdetec.bqmmsdk;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.IMessageParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiMessageParser implements IMessageParser {

    @Override
    public List<Object> parse(String messageStr, List<Emoji> emoji) {
        List<Object> objs = new ArrayList<Object>();
        int lastPosition = 0;
        int selectedGroup = 0;

        // splits the message into plain text parts and emojis written as [code]
        Pattern pat = Pattern.compile("\\[([^\\[\\]]+)\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pat.matcher(messageStr);
        while (matcher.find()) {
            for (selectedGroup = 0; selectedGroup < emoji.size(); selectedGroup++) {
                // An unknown code leaves lastPosition where it was, so its brackets stay in the
                // next text chunk: with only "smile" known, "hi[x][smile]" yields "hi[x]" and then
                // the smile Emoji. If two emojis share a code, the first in the list wins because
                // of the break.
                if (matcher.group(1).equals(emoji.get(selectedGroup).getEmoCode())) {
                    // Adjacent emojis such as "[a][b]" have nothing between them, so no empty
                    // string is added.
                    if (!messageStr.substring(lastPosition, matcher.start()).equals("")) {
                        objs.add(messageStr.substring(lastPosition, matcher.start()));
                    }
                    objs.add(emoji.get(selectedGroup));
                    lastPosition = matcher.end();
                    break;
                }
            }
        }
        // Adds the text after the last matched emoji, or the whole message when nothing matched.
        if (lastPosition < messageStr.length())
            objs.add(messageStr.substring(lastPosition));
        return objs;
    }
}
