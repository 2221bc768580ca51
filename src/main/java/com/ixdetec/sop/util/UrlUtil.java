/*
 * Joins a string map into key=value pairs separated by &, optionally in sorted key order, and
 * checks strings for emptiness.
 */
package com.ixdetec.sop.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @类   解析和处理url的工具类
 */

public class UrlUtil {


    /**
     * 验证输入字符串是否为空
     *
     * @param value 需要验证的字符串值
     * @return boolean
     */
    public static boolean isEmpty(String value) {
        // Only null and the zero-length string count as empty; a string of spaces does not.
        return value == null || value.length() < 1;
    }

    /**
     * 返回一个map生成的查询字符串
     *
     * @param e map
     * @return 查询字符串
     */
    public static String toQueryString(Map<String, String> e) {
        return toSortedQueryString(e, false);
    }

    /**
     * 返回排序后的参数字符串
     * @param e 参数map
     * @param sorted 是否按照字母顺序排列字段
     * @return 查询字符串
     */
    public static String toSortedQueryString(Map<String, String> e, boolean sorted) {

        if (e == null) {
            return "";
        }

        StringBuilder rlt = new StringBuilder();
        if(sorted){
            List<String> keys=new ArrayList<>();
            // Keys are copied into a list so they can be sorted in natural String order without
            // touching the map; for example {b=2, a=1} gives a=1&b=2.
            keys.addAll(e.keySet());
            Collections.sort(keys);
            for (String key:
                    keys) {
                rlt.append(key + "=" + e.get(key) + "&");
            }
        }else{
            // Unsorted output follows the map's own iteration order, which depends on the Map
            // implementation passed in.
            for (String key : e.keySet()
                    ) {
                rlt.append(key + "=" + e.get(key) + "&");
            }
        }
        // 去掉末尾多余的 "&"
        if (rlt.length() > 0) {
            // Every pair ends with &, so dropping the last character trims only that separator; an
            // empty map skips this step and returns an empty string.
            rlt.delete(rlt.length() - 1, rlt.length());
        }
        return rlt.toString();
    }

}
