/*
 * Groups a list of BIInfo event records under one object; the list starts null.
 */
package cn.telvebex.gamehall.model.bean.BI;

import java.util.ArrayList;

public class LocationLogEvent {
    public ArrayList<BIInfo> location;
}
