package com.ixdetec.bqmmsdk.adapter;

class EmptyMarkerB {
}
