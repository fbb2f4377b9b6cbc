/*
 * Wraps a GameResolutionInfo with a name, a display name and a sort key, and its natural ordering
 * is ascending by sort.
 */
package cn.telvebex.gamehall.model.bean;

public class GameShowResolution implements Comparable<GameShowResolution> {
    public String  name;
    public String showName;
    /**
     * 排序,升序排列
     */
    public int sort;

    public GameResolutionInfo gameResolutionInfo;

    @Override
    public int compareTo(GameShowResolution gameShowResolution) {
        // For example, sort 1 against sort 3 gives -2, so the entry with sort 1 comes first; equal
        // keys compare as 0.
        return this.sort - gameShowResolution.sort;
    }
}
