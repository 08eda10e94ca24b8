/*
 * Tracks the channel's announced video streams and which one the video view is playing, and
 * switches the view and the placeholder to match. Stream notices come in through
 * onVideoStreamInfoNotify, which adds entries to mStreams or removes them, and sets or clears
 * mPlayingStreamId through onVideoStreamArrive or showVideo. Every path that sets mPlayingStreamId
 * also shows the view, and every path that clears it hides the view. destroy empties the list and
 * hides the view.
 */
package com.velroren.ycloudlive;

import android.view.View;

import com.ycloud.live.YCMessage;
import com.ycloud.live.video.YCVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the video streams of the channel and which one plays in the video view: the first
 * stream to arrive, or the one the room names as its anchor. The view shows while a stream
 * plays; the optional placeholder shows while none does.
 */
public class ChannelVideoController {
    private YCVideoView mVideoView;
    private View mPlaceholder;
    /**
     * Only the state-2 path checks for an existing streamId before adding; entries that callers
     * add through getList skip that check.
     */
    private List<YCMessage.VideoStreamInfo> mStreams = new ArrayList<YCMessage.VideoStreamInfo>();
    /**
     * null while no stream plays.
     */
    private Long mPlayingStreamId;

    public ChannelVideoController(YCVideoView videoView, View placeholder) {
        this.mVideoView = videoView;
        this.mPlaceholder = placeholder;
    }

    public boolean isStreamExist(long streamId) {
        return indexOf(streamId) >= 0;
    }

    /**
     * The live list itself; callers add announced streams to it.
     */
    public List<YCMessage.VideoStreamInfo> getList() {
        return mStreams;
    }

    /**
     * State 2: the stream arrived, and plays if nothing else does. State 3: it stopped.
     */
    public void onVideoStreamInfoNotify(YCMessage.VideoStreamInfo info) {
        // For example, a state-2 notice for stream 7 with nothing playing lists stream 7 and
        // starts it; a later state-2 notice for stream 8 only lists stream 8.
        if (info.state == 2) {
            if (!isStreamExist(info.streamId)) {
                mStreams.add(info);
            }
            if (mPlayingStreamId == null) {
                onVideoStreamArrive(info);
            }
        } else if (info.state == 3) {
            int index = indexOf(info.streamId);
            if (index >= 0) {
                mStreams.remove(index);
            }
            // The null test must come first: comparing a null Long with the long streamId would
            // unbox it and throw NullPointerException.
            if (mPlayingStreamId != null && mPlayingStreamId == info.streamId) {
                // No other listed stream takes over here; the view stays hidden until the next
                // state-2 notice arrives.
                mPlayingStreamId = null;
                showVideo(false);
            }
        }
    }

    /**
     * Plays this stream in the view.
     */
    public void onVideoStreamArrive(YCMessage.VideoStreamInfo info) {
        mPlayingStreamId = info.streamId;
        showVideo(true);
    }

    public void destroy() {
        mStreams.clear();
        mPlayingStreamId = null;
        showVideo(false);
    }

    /**
     * A linear scan that returns the first match, or -1 when no stream has this id.
     */
    private int indexOf(long streamId) {
        for (int i = 0; i < mStreams.size(); i++) {
            if (mStreams.get(i).streamId == streamId) {
                return i;
            }
        }
        return -1;
    }

    private void showVideo(boolean playing) {
        // INVISIBLE rather than GONE, so the video view keeps its place in the layout while the
        // placeholder covers the gap.
        mVideoView.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        if (mPlaceholder != null) {
            mPlaceholder.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
    }
}
