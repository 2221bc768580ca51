package com.fenlatro.patient.model;

/**
 * A node of a comment tree; only a parameter type of OnItemDataClickListener.
 */
public class Comment {
}
