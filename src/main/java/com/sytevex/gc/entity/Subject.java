/*
 * Plain holder for one content entry parsed from the list replies. The JSON keys written by
 * MockApi.page (img_s, msg_num, videolink and so on) match these field names. Only the vote
 * counts, love and playing have setters, because the app changes these after an entry has loaded.
 */
package com.sytevex.gc.entity;

/**
 * 内容条目: type 1 image, 2 video, 3 text, 4 GIF. love (the user's vote) and playing are kept by
 * the app, not sent by the server.
 */
public class Subject {

    private int id;
    private String title;
    private String info;
    private int type;
    /**
     * A width of 0 is what the tests use for a video of unknown size.
     */
    private int width;
    private int height;
    private String img;
    private String img_s;
    private int goodpost;
    private int badpost;
    private int love;
    /**
     * Comment count, shown in the row's comment_tv.
     */
    private int msg_num;
    private boolean playing;
    private String videolink;
    private String video_local;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImg() {
        return img;
    }

    public String getImg_s() {
        return img_s;
    }

    public int getGoodpost() {
        return goodpost;
    }

    public int getBadpost() {
        return badpost;
    }

    public int getLove() {
        return love;
    }

    public int getMsg_num() {
        return msg_num;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getVideolink() {
        return videolink;
    }

    public String getVideo_local() {
        return video_local;
    }

    /**
     * After a successful up-vote the shown count goes up by one, for example from 10 to 11.
     */
    public void setGoodpost(int goodpost) {
        this.goodpost = goodpost;
    }

    public void setBadpost(int badpost) {
        this.badpost = badpost;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
