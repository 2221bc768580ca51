/*
 * Singleton front for voice and video calls that forwards call control (dial, answer, reject,
 * release, DTMF, media switch) to an IVoIPService binder and audio, camera and ring settings to an
 * IVoIPSetup binder. Each remote call catches RemoteException and returns a default such as null,
 * false, 0 or -1. It also keeps the local video wiring in two maps, one of surfaces and one of GL
 * renders, keyed by call id, called number or a fixed self-preview key; every view setter fills
 * these maps and then applyVideoViews hands the capture views to the VideoController and tells the
 * setup service about the remote view. Video works only after setVideoController, because
 * isVideoSupported checks nothing but that field. Preview frames flow from the controller into
 * onPreviewFrame and the self render, while frameListener carries frames from attached renders
 * back into the controller.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.CallResult;
import com.yuntongxun.ecsdk.core.VideoController;
import com.yuntongxun.ecsdk.core.callback.IVoIPService;
import com.yuntongxun.ecsdk.core.callback.VoipServiceCallback;
import com.yuntongxun.ecsdk.core.callback.IVoIPSetup;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.dispatch.CallbackHelper;
import com.yuntongxun.ecsdk.core.util.StringUtil;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.video.FrameListener;
import com.yuntongxun.ecsdk.core.video.VideoCallback;
import com.yuntongxun.ecsdk.core.video.VideoRender;
import com.yuntongxun.ecsdk.core.video.VideoSurfaceHolder;
import com.yuntongxun.ecsdk.voip.video.CallSetupAware;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.HashMap;

/**
 * VoIP 能力接口管理器。提供音视频接口的操作<br>
 * 1. 视频通话需要在拨打电话或者接听电话之前调用 {@link #setVideoView(android.view.SurfaceView)}<br>
 * 2. 呼叫操作则调用 {@link #makeCall(com.yuntongxun.ecsdk.ECVoIPCallManager.CallType, String)} <br>
 * 3. 呼叫失败时回调 {@link ECVoIPCallManager.OnVoIPListener#onCallEvents(ECVoIPCallManager.VoIPCall)}
 */
public class VoIPManager implements ECVoIPCallManager , ECVoIPSetupManager , VideoCallback , VideoSurfaceHolder.VideoSurfaceListener {

    final static String TAG = Logger.getTag(VoIPManager.class);
    /**
     * Shared instance, created lazily by getInstance and set back to null by release so that a
     * later getInstance builds a fresh manager.
     */
    private static VoIPManager instance = null;
    // 依赖服务模块管理
    private IVoIPService voIPService;

    /**
     * Receives onCallEvents for the service's call events (through CallbackStub) and when makeCall
     * fails before a call id is returned; set by setOnVoIPCallListener and cleared by release.
     */
    ECVoIPCallManager.OnVoIPListener voIPListener;

    // 视频通讯功能相关接口
    private IVoIPSetup setupService;

    /**
     * 视频渲染
     */
    SurfaceView remoteView;

    /**
     * Camera preview surface handed to the controller. setCaptureView stores any SurfaceView here,
     * but setPreviewView stores only non-GL views (or null) here and routes ECOpenGlView into the
     * maps instead.
     */
    SurfaceView captureView;

    /**
     * Texture-based capture view, set by setCaptureView(TextureView) and setNewVideoView, and
     * always passed to the controller together with captureView.
     */
    private TextureView captureTextureView;

    // 视频SDK操作句柄 ， 由 {@link #setVideoController(VideoController)} 设置
    VideoController videoController;

    // 需要渲染的GL模块
    HashMap<String , VideoRender> renders = new HashMap<String , VideoRender>();

    // 需要渲染的窗口
    HashMap<String , SurfaceView> captureViews = new HashMap<String , SurfaceView>();

    boolean initialized = false;

    // 是否允许视频采集预览图
    boolean previewEnabled = true;


    /**
     * The same stub instance must be kept, because release unregisters exactly this object from
     * the service.
     */
    private final VoipServiceCallback callback = new CallbackStub(this);

    /**
     * A null service throws IllegalArgumentException out of the constructor, since only
     * RemoteException is caught. A RemoteException during registration is only printed; both
     * services are assigned before registration, so they are set either way.
     */
    private VoIPManager(IVoIPService iVoIPService, IVoIPSetup iVoIPSetup) {
        try {
            voIPService = iVoIPService;
            setupService = iVoIPSetup;
            if(voIPService != null) {
                this.voIPService.registerCallback(callback);
            } else {
                throw new IllegalArgumentException("IVoIPService null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized lazy creation. The arguments are used only when no instance exists; later calls
     * return the existing manager unchanged until release resets it.
     */
    public static synchronized VoIPManager getInstance(IVoIPService iVoIPService , IVoIPSetup iVoIPSetup) {
        if(instance == null) {
            instance = new VoIPManager(iVoIPService, iVoIPSetup);
        }
        return instance;
    }

    /**
     * GL views register their render and the view under the self-preview key, so that
     * onPreviewFrame can draw local frames into them. Any other view, null included, replaces
     * captureView.
     */
    private void setPreviewView(SurfaceView surface) {
        if(surface != null && surface instanceof ECOpenGlView) {
            ECOpenGlView v = (ECOpenGlView) surface;
            ECOpenGlRender iRender = v.getRender();
            if(iRender != null) {
                renders.put("com.yuntongxun.glRender_self" , iRender);
            }
            // The view is stored even when getRender returned null, so captureViews can hold the
            // self key while renders does not.
            captureViews.put("com.yuntongxun.glRender_self" , surface);
        } else {
            captureView = surface;
        }
    }

    /**
     * 删除指定Key的采集窗口
     */
    final boolean delCaptureView(String key) {
        // Returns false without changes for an empty key or an empty map, and true only when a
        // view was actually removed. Any render under the same key stays in renders;
        // delCaptureRender removes it.
        if(StringUtil.isEmpty(key) || captureViews == null || captureViews.isEmpty()) {
            return false;
        }
        if(captureViews.remove(key) == null) {
            Logger.e(TAG , "del capture view error , view null by %s" , key);
            return false;
        }
        Logger.d(TAG , "del capture view by %s" , key);
        return true;
    }

    /**
     * remoteView is always updated so that makeCall can bind it later. It is also keyed to the
     * current remote party right away, but only when the service reports one, for example during
     * an ongoing call.
     */
    private void setInnerRemoteView(SurfaceView surface) {
        remoteView = surface;
        String user = getCurrentUser();
        Logger.d(TAG , "setInnerRemoteView user %s " , user);
        if(StringUtil.isEmpty(user)) {
            return ;
        }
        setDisplayView(user , surface);

    }

    /**
     * 删除并释放指定Key的采集渲染
     */
    final boolean delCaptureRender(String key) {
        // Unlike delCaptureView, this also calls release on the removed render, so the caller must
        // not reuse that render afterwards.
        if(StringUtil.isEmpty(key) || renders == null || renders.isEmpty()) {
            return false;
        }
        VideoRender iRender = renders.remove(key);
        if(iRender == null) {
            Logger.e(TAG , "del capture render error , iRender null by %s" , key);
            return false;
        }
        iRender.release();
        Logger.d(TAG , "del capture render by %s" , key);
        return true;
    }

    /**
     * Returns null when the binder throws, which setInnerRemoteView treats the same as having no
     * current remote party.
     */
    private String getCurrentUser() {
        String user = null;
        try {
            user = voIPService.getCallRemoter();
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on getCallRemoter");
        }
        return user;
    }

    /**
     * Callers check isVideoSupported first, so videoController is non-null here. A GL capture view
     * is given to the controller without a texture view, and this becomes the preview callback so
     * that frames reach onPreviewFrame. Otherwise, a CallSetupAware capture view gets this as its
     * setup service, with the SurfaceView checked before the TextureView so at most one of them
     * gets it, and both views go to the controller.
     */
    private String applyVideoViews() {
        String res = null;
        if(isVideoSupported()) {
            if(captureView instanceof ECOpenGlView) {
                videoController.setCaptureView(captureView , null);
                videoController.setPreviewCallback(this);
            } else {
                if(captureView instanceof CallSetupAware) {
                    ((CallSetupAware)captureView).setCallSetupService(this);
                } else if(captureTextureView instanceof CallSetupAware) {
                    ((CallSetupAware)captureTextureView).setCallSetupService(this);
                }

                videoController.setCaptureView(captureView, captureTextureView);
            }
        }
        
        
        // A GL render under the self key also makes this the preview callback, even when the
        // capture view itself is not a GL view.
        VideoRender render = renders.get("com.yuntongxun.glRender_self");
        if(render == null) {
            Logger.e(TAG , "onPreviewFrame error , iRender null by %s" , "com.yuntongxun.glRender_self");
        } else if(render instanceof ECOpenGlRender){
            videoController.setPreviewCallback(this);
        }

            try {
                // Tells the setup service whether a remote view exists and whether it is GL. Its
                // string reply is returned, or null on RemoteException.
                res = setupService.setVideoView(remoteView != null, ECOpenGlView.isOpenGlView(remoteView));
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on setVideoView");
            }
        return res;
    }

    /**
     * 清除所有采集视图列表
     */
    final void clearViews() {
        // Only the view map is emptied; renders are left to clearRenders.
        if(captureViews != null && !captureViews.isEmpty()) {
            captureViews.clear();
        }
    }

    /**
     * 清除所有采集渲染列表
     */
    final void clearRenders() {
        // Renders are dropped without release being called on them, unlike delCaptureRender. The
        // size is read after clear, so the log always shows 0.
        if(renders != null && !renders.isEmpty()) {

            renders.clear();

            int size = renders.size();

            Logger.d(TAG, "delAllCaptureRender size %d ", size);
        }
    }

    /**
     * 将指定Key的Render标识绑定
     * 至@FrameListener
     */
    public final int attachRender(String key) {
        // For a known key whose render is a VideoSurfaceHolder, the view stored under the same key
        // is attached together with frameListener, so that its frames are fed to videoController.
        // The return value is the number of renders whatever the key, e.g. 2 when the self render
        // and one call render are stored, and 0 only when the map is null.
        int res = 0;
        if(renders == null) {
            return res;
        }
        if(renders.containsKey(key)) {
            VideoRender iRender = renders.get(key);
            if(null != iRender) {
                if(iRender instanceof VideoSurfaceHolder) {
                    ((VideoSurfaceHolder)iRender).attachSurface(captureViews.get(key) , frameListener);
                }
            }
            renders.put(key , iRender);
        }
        res = renders.size();
        return res;
    }

    /**
     * SDK相机管理器
     */
    public final void selectCameraInternal(int width , int height , int index , Rotate rotate , boolean flip, boolean byId) {
        // Does nothing when no VideoController is set.
        if(!isVideoSupported()) {
            Logger.e(TAG, "selectCamera fail, not support video");
            return;
        }

        // Defaults to ROTATE_AUTO because rotate.name() is sent to the service below and a null
        // would throw.
        if(rotate == null) {
            rotate = Rotate.ROTATE_AUTO;
        }

        try{
            // When selecting by index and the capture view is an ECCaptureView, the view gets the
            // parameters directly. The controller capture is then reset before the service is told
            // to switch cameras.
            if(!byId && captureView instanceof ECCaptureView) {
                ((ECCaptureView)captureView).setCaptureParams(width , height , index , rotate);
            }
            if(videoController != null) {
                videoController.resetCapture();
            }
            setupService.selectCamera(width, height, index, rotate.name(), flip);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on selectCamera");
        }
    }

    /**
     * 拒绝接听当前来电
     */
    public final void rejectCallByIntent(PendingIntent pendingIntent) {
        try {
            // Rejects the current incoming call by way of the given PendingIntent. A binder
            // failure is only logged.
            voIPService.rejectCall(pendingIntent);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on rejectCall");
        }
    }

    /**
     * 设置视频控制器
     */
    public final void setVideoController(VideoController controller) {
        // This reference is the only switch for video. Until it is set, every video setter does
        // nothing and makeCall for VIDEO fails.
        videoController = controller;
    }


    @Override
    public final void changeDestRect(String callId , Rect rect) {
        try {
            // Forwards the new destination rectangle for the given call to the service; failures
            // are only logged.
            voIPService.changeDestRect(callId ,  rect);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on changeDestRect");
        }
    }

    @Override
    public final void onPreviewFrame(byte[] data, int width, int height , int angle) {

        // Cleared by setGlDisplayWindow while the maps are being rewired, so frames that arrive
        // during that window are dropped.
        if(!previewEnabled) {
            return ;
        }
        if(null == data) {
            Logger.e(TAG , "onPreviewFrame error , data null");
            return ;
        }

        // Only an ECOpenGlRender under the self key draws the frame; data.length is passed as the
        // buffer size.
        VideoRender iRender = renders.get("com.yuntongxun.glRender_self");
        if(iRender == null) {
            Logger.e(TAG , "onPreviewFrame error , iRender null by %s" , "com.yuntongxun.glRender_self");
        } else if(iRender instanceof ECOpenGlRender){
            ((ECOpenGlRender)iRender).renderFrame(data, width, height, data.length, angle);
        }
    }

    public final boolean isVideoSupported() {
        // Logs the result on every call. Many methods rely on this check before they touch
        // videoController.
        boolean isSupport = videoController != null;
        Logger.d(TAG , " isSupport video %b " , isSupport);
        return isSupport;
    }

    /**
     * Replaces any view under callId. A GL view also registers its render under callId, while a
     * non-GL view leaves any earlier render for that key in place. The view must be a SurfaceView
     * or null because of the cast below, and the method always returns true.
     */
    public final boolean setDisplayView(String callId , View view) {
        if(captureViews.containsKey(callId)) {
            captureViews.remove(callId);
        }
        if(ECOpenGlView.isOpenGlView(view)) {
            ECOpenGlView v = (ECOpenGlView) view;
            ECOpenGlRender iRender = v.getRender();
            if(iRender != null) {
                renders.put(callId , iRender);

                Logger.d(TAG , "setDisplayView init glRender %s , size %d " , iRender , renders.size());

            }
        }
        captureViews.put(callId, (SurfaceView) view);
        return true;
    }

    /**
     * Same mapping as setDisplayView, but the typed parameter needs no cast.
     */
    public final boolean setGlDisplayView(String callId , ECOpenGlView openGLView) {
        if(captureViews.containsKey(callId)) {
            captureViews.remove(callId);
        }
        if(ECOpenGlView.isOpenGlView(openGLView)) {
            ECOpenGlRender iRender = openGLView.getRender();
            if(null != iRender) {
                renders.put(callId, iRender);
            }
        }
        captureViews.put(callId , openGLView);
        return true;
    }

    @Override
    public void acceptCall(String callId) {
        try {
            // Answers the incoming call with this id; a binder failure is only logged.
            voIPService.acceptCall(callId);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on acceptCall");
        }
    }

    /**
     * Empties both maps, then unregisters the same callback object. voIPService is nulled only if
     * unregistering succeeded, because that assignment sits inside the try block. Finally the
     * static instance is cleared; videoController, captureView and captureTextureView stay on this
     * object.
     */
    public final void release() {
        clearRenders();
        clearViews();
        if(voIPService != null){
            try {
                voIPService.unregisterCallback(callback);
                voIPService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        voIPListener = null;
        setupService = null;
        remoteView = null;
        instance = null;
    }

    @Override
    public int enableLoudSpeaker(boolean enable) {
        // -1 is returned when the binder throws; otherwise the service's own result is returned.
        int eRet = -1;
        try {
            eRet = setupService.enableLoudSpeaker(enable);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on enableLoudSpeaker");
        }
        return eRet;
    }

    @Override
    public boolean getAudioConfig(AudioType type) {
        // Returns false for a null type or a binder failure, and both paths log the failure.
        boolean isEnable = false;
        if(type != null) {
            try {
                return setupService.getAudioConfig(type.name());
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on getAudioConfig");
            }
        }
        Logger.e(TAG, "get audio config mode fail type %s ", type);
        return isEnable;
    }

    @Override
    public AudioMode getAudioConfigMode(AudioType type) {
        // Returns null for a null type, an empty mode name from the service, or a binder failure.
        // A name that matches no AudioMode makes valueOf throw IllegalArgumentException.
        AudioMode mode = null;
        if(type != null) {
            try {
                String modeName = setupService.getAudioConfigMode(type.name());
                if(StringUtil.isEmpty(modeName)) {
                    return mode;
                } else {
                    return AudioMode.valueOf(modeName);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on getAudioConfigMode");
            }
        }
        Logger.e(TAG, "get audio config mode fail type %s ", type);
        return mode;
    }

    @Override
    public CallStatisticsInfo getCallStatistics(String callId , boolean isVideo) {
        // Null for an empty callId or a binder failure; otherwise whatever the service returns.
        if(!StringUtil.isEmpty(callId)) {
            try {
                return setupService.getCallStatistics(callId , isVideo);
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on getCallStatistics");
            }
        }
        Logger.e(TAG, "get call statistics fail callid %s isVideo %b" , callId , isVideo);
        return null;
    }

    @Override
    public CallType getCallType(String callId) {
        // Null on an empty reply or a binder failure. An unknown name makes CallType.valueOf
        // throw.
        CallType type = null;
        try {
            String ct = setupService.getCallType(callId);
            if(!StringUtil.isEmpty(ct)) {
                type = CallType.valueOf(ct);
            }
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on getCallType");
        }
        return type;
    }

    @Override
    public CameraInfo[] getCameraInfos() {
        // Returns an empty array instead of asking the service when no controller is set, and also
        // when the binder throws.
        if(isVideoSupported()) {
            try {
                return setupService.getCameraInfos();
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on getCameraInfos");
            }
        }
        return new CameraInfo[0];
    }

    @Override
    public boolean getCodecEnabled(Codec codec) {
        // Returns false for a null codec or a binder failure; otherwise the service's answer.
        boolean isEnable = false;
        if(codec != null) {
            try {
                return setupService.getCodecEnabled(codec.name());
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on getCodecEnabled");
            }
        }
        Logger.e(TAG, "get codec enable fail codec %s ", codec);
        return isEnable;
    }

    @Override
    public String getCurrentCall() {
        // Null when the binder throws; otherwise the service's current call id.
        String currCallId = null;
        try {
            currCallId = setupService.getCurrentCall();
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on getCurrentCall");
        }
        return currCallId;
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        // Defaults to false when the binder throws.
        boolean speakerStatus = false;
        try {
            speakerStatus = setupService.getLoudSpeakerStatus();
        } catch (RemoteException e) {
           Logger.e(TAG , e , "get RemoteException on getLoudSpeakerStatus");
        }
        return speakerStatus;
    }

    @Override
    public boolean getMuteStatus() {
        // Defaults to false when the binder throws.
        boolean isMute = false;
        try {
            isMute = setupService.getMuteStatus();
        } catch (RemoteException e) {
            Logger.e(TAG , e , "get RemoteException on getMuteStatus");
        }
        return isMute;
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String callId) {
        if(!StringUtil.isEmpty(callId)) {
            try {
                return setupService.getNetworkStatistic(callId);
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on getNetworkStatistic");
            }
        }
        Logger.e(TAG, "get network statistics fail callid %s " , callId);
        return null;
    }

    @Override
    public int getStreamType() {
        // Defaults to 0 when the binder throws.
        int type = 0;
        try {
            type = setupService.getStreamType();
        } catch (RemoteException e) {
            Logger.e(TAG , e , "get RemoteException on getStreamType");
        }
        return type;
    }

    @Override
    public boolean isDisconnectSoundEnabled() {
        return false;
    }

    @Override
    public boolean isIncomingSoundEnabled() {
        return false;
    }

    @Override
    public boolean isOutgoingSoundEnabled() {
        return false;
    }

    @Override
    public String makeCall(CallType callType, String called) {
        // A failure call with code 170002 is built up front and covers a null type, an empty
        // called number and a binder failure. Video without a controller swaps in code 171005
        // instead.
        VoIPCall voipCall = VoIPCall.createCall(callType, called, "", 170002);
        if(callType != null && !StringUtil.isEmpty(called)) {
            if(callType == CallType.VIDEO && !isVideoSupported()) {
                voipCall = VoIPCall.createCall(callType, called, "", 171005);
                Logger.e(TAG, "make call fail , not support %s" , callType);
            } else {
                try {
                    // A remote view set before dialing is keyed under the called number, because
                    // no call id exists yet.
                    if(remoteView != null) {
                        setDisplayView(called , remoteView);
                    }
                    String callId = voIPService.makeCall(callType.name(), called);

                    // On success the service's call id is returned and no listener event fires.
                    return callId;
                } catch (RemoteException e) {
                    Logger.e(TAG, e, "get RemoteException");
                }
            }
        }
        // Every failure path reaches here, notifies the listener if one is set, and returns null.
        Logger.e(TAG , "make call fail called %s callType %s " , called, callType);
        if(voIPListener != null) {
            voIPListener.onCallEvents(voipCall);
        }


        return null;
    }

    @Override
    public void makeCallBack(CallBackEntity callBackEntity, final OnMakeCallBackListener makeCallBackListener) {
        // A null entity is reported with code 170002 and null caller and called, because there is
        // nothing to read them from.
        if(callBackEntity == null) {
            Logger.e(TAG , "make call back fail [callBackEntity null ]");
            if(makeCallBackListener != null) {
                makeCallBackListener.onMakeCallback(StringUtil.buildError(170002) , null , null);
            }
            return;
        }

        // An empty called number also gives 170002, this time with the entity's own parties.
        if(StringUtil.isEmpty(callBackEntity.called)) {
            Logger.e(TAG , "make call back fail [called %s ]" , callBackEntity.called);
            if(makeCallBackListener != null) {
                makeCallBackListener.onMakeCallback(StringUtil.buildError(170002) , callBackEntity.caller , callBackEntity.called);
            }
            return;
        }
        try {
            // The public entity is converted before it crosses the binder, and the service's reply
            // is parsed into a CallResult.
            InnerCallBackEntity callBack = InnerCallBackEntity.from(callBackEntity);
            CallResult result = CallResult.parse(voIPService.makeCallBack(callBack));
            if(result.isSuccess()) {
                // On success the listener is registered with CallbackHelper for a later,
                // asynchronous outcome and is not called now.
                CallbackHelper.register(result, new CallbackHelper.CallbackListener(callBackEntity, makeCallBackListener));
                return ;
            }
            
            // A failed result reports its own code.
            if(makeCallBackListener != null) {
                makeCallBackListener.onMakeCallback(StringUtil.buildError(result.getCode()) ,
                        callBackEntity.caller, callBackEntity.called);
            }
            
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on makeCallBack");
            if(makeCallBackListener != null) {
                // A binder failure is reported with code 170013. The listener may be null at every
                // step.
                makeCallBackListener.onMakeCallback(StringUtil.buildError(170013) ,
                        callBackEntity.caller, callBackEntity.called);
            }
        }
    }

    @Override
    public void rejectCall(String callId, int reason) {
        try {
            // Rejects the call with the given reason code; a binder failure is only logged.
            voIPService.rejectCall(callId, reason);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on rejectCall");
        }
    }

    @Override
    public void releaseCall(String callId) {
        try {
            // Hangs up the call with this id; a binder failure is only logged.
            voIPService.releaseCall(callId);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on releaseCall");
        }
    }

    @Override
    public void requestSwitchCallMediaType(String callId, CallType callType) {
        try {
            // A null callType throws NullPointerException, since only RemoteException is caught.
            voIPService.switchCallMediaType(callId, callType.name());
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on requestSwitchCallMediaType");
        }
    }

    @Override
    public void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction switchMediaTypeAction) {
        try {
            // Uses the same service method as the request, telling them apart only by the name
            // string it sends.
            voIPService.switchCallMediaType(callId, switchMediaTypeAction.name());
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on responseSwitchCallMediaType");
        }
    }

    @Override
    public void selectCamera(int width, int height, int index, Rotate rotate, boolean flip) {
        // The public entry always selects by index, so ECCaptureView parameters are applied.
        selectCameraInternal(width, height, index, rotate, flip, false);
    }

    @Override
    public void sendDTMF(String callId, char num) {
        try {
            // Sends one DTMF digit on the given call; a binder failure is only logged.
            voIPService.sendDTMF(callId, num);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on sendDTMF");
        }
    }

    @Override
    public int setAudioConfigEnabled(AudioType audioType, boolean enable, AudioMode audioMode) {
        // -1 is returned unless both the type and the mode are non-null and the service answered.
        int eRet = -1;
        if(audioType != null && audioMode != null) {
            try {
                return setupService.setAudioConfigEnabled(audioType.name(), enable, audioMode.name());
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on setAudioConfigEnabled");
            }
        }
        Logger.e(TAG, "set audio config enable fail type %s enabled %b mode %s" , audioType , enable ,audioMode);
        return eRet;
    }

    @Override
    public void setBusyRingTone(boolean useDef, String tonePath) {
        try {
            // The kind string ("Disconnect", "InComing", "OutGoing", "Ring_silent") selects which
            // tone the service changes.
            setupService.setRingTone(useDef, "Disconnect", tonePath);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on setBusyRingTone");
        }
    }

    @Override
    public void setCaptureView(SurfaceView surface) {

        // Stores the surface in captureView even for GL views, unlike setVideoView, which routes
        // GL views into the maps.
        if(!isVideoSupported()) {
            return;
        }
        captureView = surface;
        applyVideoViews();
    }

    @Override
    public void setCaptureView(TextureView surface) {
        if(!isVideoSupported()) {
            return;
        }
        // Replaces only the texture capture view; captureView stays as it was for applyVideoViews.
        captureTextureView = surface;
        applyVideoViews();
    }

    @Override
    public void setCodecEnabled(Codec codec, boolean enble) {
        // A successful call returns early, so the failure log runs only for a null codec or a
        // binder failure.
        if(codec != null) {
            try {
                setupService.setCodecEnabled(codec.name(), enble);
                return;
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on getCodecEnabled");
            }
        }
        Logger.e(TAG, "set codec enable fail codec %s enabled %b", codec , enble);
    }

    @Override
    public void setDisconnectSoundEnabled(boolean enabled) {

    }

    @Override
    public void setGlDisplayWindow(ECOpenGlView previewGlView , ECOpenGlView remoteOpenGlView) {
        // Preview drawing is paused while the self and remote GL views are re-registered and
        // re-applied, then turned back on.
        if(!isVideoSupported()) {
            return;
        }
        previewEnabled = false;
        setPreviewView(previewGlView);
        setInnerRemoteView(remoteOpenGlView);
        applyVideoViews();
        previewEnabled = true;
    }

    @Override
    public void setInComingRingUrl(boolean useDef, String tonePath) {
        try {
            setupService.setRingTone(useDef, "InComing", tonePath);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on setInComingRingUrl");
        }
    }

    @Override
    public void setIncomingCallRingSilent() {
        try {
            // Silencing passes useDef false and an empty path.
            setupService.setRingTone(false, "Ring_silent", "");
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on setIncomingCallRingSilent");
        }
    }

    @Override
    public void setIncomingSoundEnabled(boolean enabled) {

    }

    @Override
    public int setMute(boolean muted) {
        // -1 when the binder throws.
        int result = -1;
        try {
            result = setupService.setMute(muted);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on setMute");
        }
        return result;
    }

    @Override
    public void setNeedCapture(boolean needCapture) {
        // Forwarded straight to the controller once video is supported.
        if(!isVideoSupported()) {
            return;
        }
        videoController.setNeedCapture(needCapture);
    }

    @Override
    public void setNewVideoView(SurfaceView remoteGlView , TextureView capture) {
        if(!isVideoSupported()) {
            return;
        }
        captureTextureView = capture;
        setInnerRemoteView(remoteGlView);
        applyVideoViews();
    }

    @Override
    public void setOnVoIPCallListener(OnVoIPListener voIPListener) {
        // Replaces any earlier listener; null stops failure events from makeCall.
        this.voIPListener = voIPListener;
    }

    @Override
    public void setOutGoingRingUrl(boolean useDef, String tonePath) {
        // Sets the outgoing ring tone with the "OutGoing" kind string; failures are only logged.
        try {
            setupService.setRingTone(useDef, "OutGoing", tonePath);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on setOutGoingRingUrl");
        }
    }

    @Override
    public void setOutgoingSoundEnabled(boolean enabled) {

    }

    @Override
    public void setRemoteView(SurfaceView surface) {
        // Rebinds only the remote view and reapplies all views; the capture views keep their
        // current values.
        if(!isVideoSupported()) {
            return;
        }
        setInnerRemoteView(surface);
        applyVideoViews();
    }

    @Override
    public int setSrtpEnabled(boolean enabled, SrtpMode srtpMode, int cryptType, String key) {
        int result = -1;
        // -1 when srtpMode is null or the binder throws. The failure log leaves out the key.
        if(srtpMode != null) {
            try {
                return setupService.setSrtpEnabled(enabled , srtpMode.name() , cryptType , key);
            } catch (RemoteException e) {
                Logger.e(TAG, e, "get RemoteException on setSrtpEnabled");
            }
        }
        Logger.e(TAG , "set srtp enable fail srtp %b srtpMode %s cryptType %d" , enabled , srtpMode , cryptType);
        return result;
    }

    @Override
    public void setVideoBitRates(int rate) {
        if(!isVideoSupported()) {
            return;
        }
        try {
            // Sent only when a controller is set; failures are only logged.
            setupService.setVideoBitRates(rate);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on setVideoBitRates");
        }
    }

    @Override
    public void setVideoView(SurfaceView surface) {
        if(!isVideoSupported()) {
            return;
        }
        // Passing null as the remote view clears remoteView and, during a call, maps the remote
        // party's key to null.
        setVideoView(null , surface);
    }

    @Override
    public void setVideoView(SurfaceView remoteSurface , SurfaceView surface) {
        if(!isVideoSupported()) {
            return;
        }
        // The preview is registered before the remote view so that applyVideoViews sees both.
        setPreviewView(surface);
        setInnerRemoteView(remoteSurface);
        applyVideoViews();
    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo voIPCallUserInfo) {

        // A null info object is logged and ignored instead of being sent.
        if(voIPCallUserInfo == null) {
            Logger.e(TAG , "set call user info fail user info null");
            return ;
        }

        try {
            setupService.setVoIPCallUserInfo(voIPCallUserInfo);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException on setVoIPCallUserInfo");
        }

    }

    /**
     * Handed to VideoSurfaceHolder renders in attachRender. It feeds their frames to the
     * controller, which is the reverse of onPreviewFrame, and drops null data or frames that
     * arrive while no controller is set.
     */
    public final FrameListener frameListener = new FrameListener() {
        @Override
        public void onPreviewFrame(byte[] data, int width, int height) {

            if(data == null || videoController == null) {
                return ;
            }

            videoController.onPreviewFrame(data , width , height);
        }
    };
}
