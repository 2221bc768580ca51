/*
 * Listener for the statistics request that SendPacketFragment starts; it keeps that fragment,
 * passes success on to the empty onStatistics hook and ignores errors.
 */
package com.ralnebex.redpacketui.ui.change;

import com.ralnebex.redpacketsdk.RPValueCallback;

class StatisticsCallback implements RPValueCallback<String> {

   final SendPacketFragment fragment;

   StatisticsCallback(SendPacketFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void onSuccess(String result) {
      onStatistics(result);
   }

   public void onStatistics(String threshold) {
   }

   @Override public void onError(String error, String errorMsg) {
   }
}
