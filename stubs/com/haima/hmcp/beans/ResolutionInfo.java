/*
 * Stand-in for the Haima cloud-gaming SDK (com.haima.hmcp), a remote game renderer that can't be
 * had here. Only the members this app calls.
 */
package com.haima.hmcp.beans;

public class ResolutionInfo {

    public String id;
    public String name;
    public String resolution;
    public String peakBitRate;
    public String bitRate;
    public int frameRate;
    public String defaultChoice;
    public String close;
}
