package unnamed;

/** 视频播放监听 */
public interface VideoAdListener extends AdListener4 {

  /** 视频准备完毕 */
  void onAdReady(DrawVideoAdController ad);

  /** 视频播放结束 */
  void onVideoComplete();

  /** 视频播放出错 */
  void onVideoError();

  /** 视频暂停播放 */
  void onVideoPause();

  /** 视频开始播放 */
  void onVideoPlay();
}
