// Stand-in for ShareSDK's WeChat message: the media object WeChat hands to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
