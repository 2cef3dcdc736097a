/*
 * Declares only the nested EventHandler, through which an RTMP client reports each connection and
 * streaming stage as a text message, its measured fps and bitrates as doubles, and any exceptions.
 */
package io.privobex.android.sdk.streaming.base.rtmp;

/**
 * An RTMP client and the events it reports.
 */
public interface RtmpClient {

    interface EventHandler {
        void onRtmpConnecting(String msg);

        void onRtmpConnected(String msg);

        void onRtmpVideoStreaming(String msg);

        void onRtmpAudioStreaming(String msg);

        void onRtmpStopped(String msg);

        void onRtmpDisconnected(String msg);

        void onRtmpOutputFps(double fps);

        void onRtmpVideoBitrate(double bitrate);

        void onRtmpAudioBitrate(double bitrate);

        void onRtmpException(Exception e);
    }
}
