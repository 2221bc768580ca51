/*
 * Callback for hiding or expanding the children of a Comment node.
 */
package com.fenlatro.patient.interf;

import com.fenlatro.patient.model.Comment;

public interface OnItemDataClickListener {
    public void onHideChildren(Comment node);

    public void onExpandChildren(Comment node);
}
