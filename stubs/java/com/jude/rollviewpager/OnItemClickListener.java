/*
 * Stand-in for the RollPagerView library (com.jude:rollviewpager), which no registry serves: the members the app
 * calls, written for this project.
 */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
