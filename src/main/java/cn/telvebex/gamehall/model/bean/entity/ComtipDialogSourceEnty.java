/*
 * Describes a target view by resource ID, with optional text, a background value and a click flag;
 * five constructors fill different subsets and default the rest.
 */
package cn.telvebex.gamehall.model.bean.entity;

public class ComtipDialogSourceEnty {

    public int mViewId = -1;//目标View资源ID
    public CharSequence mViewTextContent;//文本内容
    public int mSourceEntyViewBg = -1;
    public boolean mNeedRegisterClick = false;//是否需要给予点击

    /**
     * Leaves the text null; the background stays -1 and the click flag false.
     */
    public ComtipDialogSourceEnty(int mViewId) {
        this.mViewId = mViewId;
        this.mSourceEntyViewBg = -1;
        this.mNeedRegisterClick = false;
    }

    /**
     * Unlike the single-argument form, sets the text to an empty CharSequence instead of null.
     */
    public ComtipDialogSourceEnty(int mViewId, boolean mNeedRegisterClick) {
        this.mViewId = mViewId;
        this.mViewTextContent = "";
        this.mSourceEntyViewBg = -1;
        this.mNeedRegisterClick = mNeedRegisterClick;
    }

    public ComtipDialogSourceEnty(int mViewId, CharSequence mViewTextContent) {
        this.mViewId = mViewId;
        this.mViewTextContent = mViewTextContent;
        this.mSourceEntyViewBg = -1;
        this.mNeedRegisterClick = false;
    }


    /**
     * Same as the text constructor but with an explicit background; the click flag stays false.
     */
    public ComtipDialogSourceEnty(int mViewId, CharSequence mViewTextContent, int mSourceEntyViewBg) {
        this.mViewId = mViewId;
        this.mViewTextContent = mViewTextContent;
        this.mSourceEntyViewBg = mSourceEntyViewBg;
        this.mNeedRegisterClick = false;

    }
    public ComtipDialogSourceEnty(int mViewId, CharSequence mViewTextContent, int mSourceEntyViewBg, boolean mNeedRegisterClick) {
        this.mViewId = mViewId;
        this.mViewTextContent = mViewTextContent;
        this.mSourceEntyViewBg = mSourceEntyViewBg;
        this.mNeedRegisterClick = mNeedRegisterClick;

    }
}
