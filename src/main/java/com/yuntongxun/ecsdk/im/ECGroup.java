package com.yuntongxun.ecsdk.im;

/** A group or discussion; groupId is given by the server on creation. */
public class ECGroup {
    public String groupId;
    public String name;
    public String owner;
    public String declare;
    public boolean discussion;
    /** Members join without the owner's approval. */
    public boolean freeJoin = true;
    public boolean anonymity;
}
