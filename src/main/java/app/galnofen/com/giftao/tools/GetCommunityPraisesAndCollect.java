/*
 * Process-wide holder of string lists for praise, collect, focus and comment data, split into
 * three groups: home page, community topic and community comment. The single instance is created
 * on the first getCommunityPraisesAndCollect call and returned from then on. Callers store lists
 * with the setters and read the same references back with the getters. A list set from one screen
 * can therefore be read by any other code that fetches the instance.
 */
package app.galnofen.com.giftao.tools;

import java.util.List;

public class GetCommunityPraisesAndCollect {


    /**
     * Null until the first accessor call creates it, and kept for as long as the class stays
     * loaded.
     */
    private static GetCommunityPraisesAndCollect getCommunityPraisesAndCollect = null;

    //首页网络数据
    private List<String> findPraises;
    private List<String> findIsPraise;
    private List<String> findCollecs;
    private List<String> findIsCollect;
    private List<String> findComments;
    private List<String> findIsComments;

    // 社区话头网络数据
    private List<String> themeIsPocus;
    private List<String> themePocus;
    private List<String> themeComments;
    //社区评论网络数据
    private List<String> themeCommentPraises;
    private List<String> themeCommentIsPraise;
    private List<String> themeCommentComments;

    /**
     * Private, so the static accessor is the only way to get an instance.
     */
    private GetCommunityPraisesAndCollect() {

    }

    /**
     * The first call creates the instance and every later call returns that same object, so all
     * callers share one set of lists.
     */
    public static GetCommunityPraisesAndCollect getCommunityPraisesAndCollect() {
        if (getCommunityPraisesAndCollect == null) {
            getCommunityPraisesAndCollect = new GetCommunityPraisesAndCollect();
        }
        return getCommunityPraisesAndCollect;
    }

    /**
     * Each setter keeps the caller's list reference without copying it. Later changes the caller
     * makes to that list show through the matching getter.
     */
    public void setFindPraises(List<String> findPraises) {
        this.findPraises = findPraises;
    }

    public void setFindIsPraise(List<String> findIsPraise) {
        this.findIsPraise = findIsPraise;
    }

    public void setFindCollecs(List<String> findCollecs) {
        this.findCollecs = findCollecs;
    }

    public void setFindIsCollect(List<String> findIsCollect) {
        this.findIsCollect = findIsCollect;
    }

    public void setFindComments(List<String> findComments) {
        this.findComments = findComments;
    }

    public void setFindIsComments(List<String> findIsComments) {
        this.findIsComments = findIsComments;
    }

    /**
     * Each getter returns null until its matching setter has been called, so callers must check
     * for null before reading.
     */
    public List<String> getFindIsComments() {
        return findIsComments;
    }

    public List<String> getFindComments() {
        return findComments;
    }

    public List<String> getFindIsCollect() {
        return findIsCollect;
    }

    public List<String> getFindCollecs() {
        return findCollecs;
    }

    public List<String> getFindIsPraise() {
        return findIsPraise;
    }

    public List<String> getFindPraises() {
        return findPraises;
    }

    /**
     * The topic lists are stored and read on their own, apart from the home page lists.
     */
    public void setThemePocus(List<String> themePocus) {
        this.themePocus = themePocus;
    }

    public void setThemeIsPocus(List<String> themeIsPocus) {
        this.themeIsPocus = themeIsPocus;
    }


    public void setThemeComments(List<String> themeComments) {
        this.themeComments = themeComments;
    }


    public List<String> getThemeIsPocus() {
        return themeIsPocus;
    }

    public List<String> getThemePocus() {
        return themePocus;
    }

    public List<String> getThemeComments() {
        return themeComments;
    }
    /**
     * The comment lists follow the same pattern: they are set and read on their own, with no check
     * that their sizes match each other or the other groups.
     */
    public void setThemeCommentIsPraise(List<String> themeCommentIsPraise) {
        this.themeCommentIsPraise = themeCommentIsPraise;
    }

    public void setThemeCommentPraises(List<String> themeCommentPraises) {
        this.themeCommentPraises = themeCommentPraises;
    }

    public void setThemeCommentComments(List<String> themeCommentComments) {
        this.themeCommentComments = themeCommentComments;
    }

    public List<String> getThemeCommentPraises() {
        return themeCommentPraises;
    }

    public List<String> getThemeCommentIsPraise() {
        return themeCommentIsPraise;
    }

    public List<String> getThemeCommentComments() {
        return themeCommentComments;
    }
}
