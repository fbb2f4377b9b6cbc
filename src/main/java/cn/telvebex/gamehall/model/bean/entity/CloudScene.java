/*
 * Scene id and extra info parsed from the scene-change JSON.
 */
package cn.telvebex.gamehall.model.bean.entity;

/**
 * 云游戏场景变化（onSceneChanged 的 JSON）
 */
public class CloudScene {

    public String sceneId;
    public String extraInfo;
}
