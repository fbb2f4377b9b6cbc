/*
 * Describes one resolution option. Every field except name is transient, so serializers that skip
 * transient fields carry only name, while the other fields hold values set in memory.
 */
package cn.telvebex.gamehall.model.bean.game;

public class GameResolution {

    public transient String id;
    public String name;
    public transient String resolution;//分辨率

    public transient String bitRate;  //码率
    public transient String peakBitRate; //最高码率
    public transient String close; //0=该分辨率可以切换   1=该分辨率关闭
    public transient String originName;
    public transient String defaultChoice; //0=默认分辨率   非0=非默认分辨率
    public transient int frameRate; //帧率
}
