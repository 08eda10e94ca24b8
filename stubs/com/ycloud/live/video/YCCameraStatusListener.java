/*
 * Stand-in for the live video SDK's camera listener: what YCMedia tells about the camera.
 */
package com.ycloud.live.video;

public interface YCCameraStatusListener {

	void onPreviewCreated(YCVideoPreview videoPreview);

	void onPreviewStartSuccess();

	void onPreviewStartFailed();

	void onPreviewStopped();

	void onOpenCameraFailed();

	void onVideoRecordStarted();

	void onVideoRecordStopped();
}
